package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040ParticipantRole (stand-in, see CDAR2Package).
 */
public interface POCDMT000040ParticipantRole extends EObject {
	default EList getId() {
		return (EList) Model.get(this, "id");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements POCDMT000040ParticipantRole {
	}
}
