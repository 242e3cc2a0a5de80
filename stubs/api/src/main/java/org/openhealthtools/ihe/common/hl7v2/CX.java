package org.openhealthtools.ihe.common.hl7v2;

import org.eclipse.emf.ecore.EObject;

import stubs.oht.Model;

/**
 * HL7 v2 extended composite id (stand-in, see Hl7v2Package); written in submissions as
 * idNumber^^^&amp;universalId&amp;universalIdType.
 */
public interface CX extends EObject {
	default void setIdNumber(String value) {
		Model.set(this, "idNumber", value);
	}

	default String getIdNumber() {
		return (String) Model.get(this, "idNumber");
	}

	default void setAssigningAuthorityName(String value) {
		Model.set(this, "assigningAuthorityName", value);
	}

	default String getAssigningAuthorityName() {
		return (String) Model.get(this, "assigningAuthorityName");
	}

	default void setAssigningAuthorityUniversalId(String value) {
		Model.set(this, "assigningAuthorityUniversalId", value);
	}

	default String getAssigningAuthorityUniversalId() {
		return (String) Model.get(this, "assigningAuthorityUniversalId");
	}

	default void setAssigningAuthorityUniversalIdType(String value) {
		Model.set(this, "assigningAuthorityUniversalIdType", value);
	}

	default String getAssigningAuthorityUniversalIdType() {
		return (String) Model.get(this, "assigningAuthorityUniversalIdType");
	}

	class Impl extends Model.Obj implements CX {
	}
}
