package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 IVLTS (stand-in, see CDAR2Package).
 */
public interface IVLTS extends TS1 {
	default IVXBTS getLow() {
		return (IVXBTS) Model.get(this, "low");
	}

	default void setLow(IVXBTS value) {
		Model.set(this, "low", value);
	}

	default IVXBTS getHigh() {
		return (IVXBTS) Model.get(this, "high");
	}

	default void setHigh(IVXBTS value) {
		Model.set(this, "high", value);
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements IVLTS {
	}
}
