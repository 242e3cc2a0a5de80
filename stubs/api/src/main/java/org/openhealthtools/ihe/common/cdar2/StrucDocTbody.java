package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 StrucDocTbody (stand-in, see CDAR2Package).
 */
public interface StrucDocTbody extends EObject {
	default EList getTr() {
		return (EList) Model.get(this, "tr");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements StrucDocTbody {
	}
}
