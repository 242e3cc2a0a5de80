package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 ST (stand-in, see CDAR2Package).
 */
public interface ST extends ANY {
	class Impl extends Model.Obj implements ST {
	}
}
