package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 IVXBTS (stand-in, see CDAR2Package).
 */
public interface IVXBTS extends TS1 {
	class Impl extends Model.Obj implements IVXBTS {
	}
}
