package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Patient (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Patient extends EObject {
	default void setId(II value) {
		Model.set(this, "id", value);
	}

	default II getId() {
		return (II) Model.get(this, "id");
	}

	default EList getName() {
		return (EList) Model.get(this, "name");
	}

	default void setAdministrativeGenderCode(CE value) {
		Model.set(this, "administrativeGenderCode", value);
	}

	default void setBirthTime(TS1 value) {
		Model.set(this, "birthTime", value);
	}

	/**
	 * The library declares no nested class here; its EMF factory creates the instances instead.
	 */
	class Impl extends Model.Obj implements POCDMT000040Patient {
	}
}
