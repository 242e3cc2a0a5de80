package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Component3 (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Component3 extends EObject {
	/**
	 * There is no setSection here, unlike in the library's class.
	 */
	default POCDMT000040Section getSection() {
		return (POCDMT000040Section) Model.get(this, "section");
	}

	class Impl extends Model.Obj implements POCDMT000040Component3 {
	}
}
