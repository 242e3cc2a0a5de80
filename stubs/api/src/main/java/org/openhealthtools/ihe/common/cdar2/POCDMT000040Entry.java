package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Entry (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Entry extends EObject {
	/**
	 * getObservation and setOrganizer are absent here, unlike in the library's class.
	 */
	default POCDMT000040Organizer getOrganizer() {
		return (POCDMT000040Organizer) Model.get(this, "organizer");
	}

	default void setTypeCode(XActRelationshipEntry value) {
		Model.set(this, "typeCode", value);
	}

	default void setObservation(POCDMT000040Observation value) {
		Model.set(this, "observation", value);
	}

	class Impl extends Model.Obj implements POCDMT000040Entry {
	}
}
