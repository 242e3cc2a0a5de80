package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * CDA R2 II (stand-in, see CDAR2Package).
 */
public interface II extends ANY {
	default void setRoot(String value) {
		Model.set(this, "root", value);
	}

	default String getRoot() {
		return (String) Model.get(this, "root");
	}

	default void setExtension(String value) {
		Model.set(this, "extension", value);
	}

	default String getExtension() {
		return (String) Model.get(this, "extension");
	}

	default void setAssigningAuthorityName(String value) {
		Model.set(this, "assigningAuthorityName", value);
	}

	default String getAssigningAuthorityName() {
		return (String) Model.get(this, "assigningAuthorityName");
	}

	/**
	 * The library declares no nested class here; its EMF factory creates the instances instead.
	 */
	class Impl extends Model.Obj implements II {
	}
}
