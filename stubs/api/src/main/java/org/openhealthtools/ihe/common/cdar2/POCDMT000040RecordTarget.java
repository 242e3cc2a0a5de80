package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040RecordTarget (stand-in, see CDAR2Package).
 */
public interface POCDMT000040RecordTarget extends EObject {
	default void setPatientRole(POCDMT000040PatientRole value) {
		Model.set(this, "patientRole", value);
	}

	default POCDMT000040PatientRole getPatientRole() {
		return (POCDMT000040PatientRole) Model.get(this, "patientRole");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements POCDMT000040RecordTarget {
	}
}
