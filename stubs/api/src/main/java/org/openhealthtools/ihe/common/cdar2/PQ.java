package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 PQ (stand-in, see CDAR2Package).
 */
public interface PQ extends ANY {
	default void setValue(double value) {
		Model.set(this, "value", value);
	}

	default void setUnit(String value) {
		Model.set(this, "unit", value);
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements PQ {
	}
}
