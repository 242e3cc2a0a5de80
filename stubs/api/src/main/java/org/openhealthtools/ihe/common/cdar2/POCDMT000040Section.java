package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Section (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Section extends EObject {
	default CE getCode() {
		return (CE) Model.get(this, "code");
	}

	default StrucDocText getText() {
		return (StrucDocText) Model.get(this, "text");
	}

	default EList getEntry() {
		return (EList) Model.get(this, "entry");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements POCDMT000040Section {
	}
}
