package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040DocumentationOf (stand-in, see CDAR2Package).
 */
public interface POCDMT000040DocumentationOf extends EObject {
	/**
	 * There is no setServiceEvent here, unlike in the library's class.
	 */
	default POCDMT000040ServiceEvent getServiceEvent() {
		return (POCDMT000040ServiceEvent) Model.get(this, "serviceEvent");
	}

	class Impl extends Model.Obj implements POCDMT000040DocumentationOf {
	}
}
