package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Observation (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Observation extends EObject {
	/**
	 * Only these accessors exist here, while the library's class also has getCode, getClassCode,
	 * getMoodCode and more.
	 */
	default void setClassCode(ActClassObservationMember3 value) {
		Model.set(this, "classCode", value);
	}

	default void setMoodCode(XActMoodDocumentObservation value) {
		Model.set(this, "moodCode", value);
	}

	default void setCode(CD value) {
		Model.set(this, "code", value);
	}

	default void setEffectiveTime(IVLTS value) {
		Model.set(this, "effectiveTime", value);
	}

	default IVLTS getEffectiveTime() {
		return (IVLTS) Model.get(this, "effectiveTime");
	}

	default EList getValue() {
		return (EList) Model.get(this, "value");
	}

	default EList getParticipant() {
		return (EList) Model.get(this, "participant");
	}

	class Impl extends Model.Obj implements POCDMT000040Observation {
	}
}
