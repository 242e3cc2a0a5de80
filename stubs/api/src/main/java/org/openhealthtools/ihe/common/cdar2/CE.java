package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 CE (stand-in, see CDAR2Package).
 */
public interface CE extends CD {
	class Impl extends Model.Obj implements CE {
	}
}
