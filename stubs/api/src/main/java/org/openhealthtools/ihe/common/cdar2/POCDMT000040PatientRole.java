package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040PatientRole (stand-in, see CDAR2Package).
 */
public interface POCDMT000040PatientRole extends EObject {
	default void setPatient(POCDMT000040Patient value) {
		Model.set(this, "patient", value);
	}

	default POCDMT000040Patient getPatient() {
		return (POCDMT000040Patient) Model.get(this, "patient");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements POCDMT000040PatientRole {
	}
}
