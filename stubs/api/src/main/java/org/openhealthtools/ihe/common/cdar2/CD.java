package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 CD (stand-in, see CDAR2Package).
 */
public interface CD extends ANY {
	default void setCode(String value) {
		Model.set(this, "code", value);
	}

	/**
	 * Only code has a getter here, unlike the library's CD.
	 */
	default String getCode() {
		return (String) Model.get(this, "code");
	}

	default void setCodeSystem(String value) {
		Model.set(this, "codeSystem", value);
	}

	default void setCodeSystemName(String value) {
		Model.set(this, "codeSystemName", value);
	}

	default void setDisplayName(String value) {
		Model.set(this, "displayName", value);
	}

	class Impl extends Model.Obj implements CD {
	}
}
