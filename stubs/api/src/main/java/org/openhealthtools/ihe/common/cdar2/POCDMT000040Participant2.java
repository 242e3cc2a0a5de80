package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Participant2 (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Participant2 extends EObject {
	default void setTypeCode(ParticipationTargetDevice value) {
		Model.set(this, "typeCode", value);
	}

	default void setParticipantRole(POCDMT000040ParticipantRole value) {
		Model.set(this, "participantRole", value);
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements POCDMT000040Participant2 {
	}
}
