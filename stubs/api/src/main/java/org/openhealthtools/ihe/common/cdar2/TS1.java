package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 TS1 (stand-in, see CDAR2Package).
 */
public interface TS1 extends ANY {
	default void setValue(String value) {
		Model.set(this, "value", value);
	}

	default String getValue() {
		return (String) Model.get(this, "value");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements TS1 {
	}
}
