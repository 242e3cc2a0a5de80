package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 StrucDocText (stand-in, see CDAR2Package).
 */
public interface StrucDocText extends EObject {
	default EList getTable() {
		return (EList) Model.get(this, "table");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements StrucDocText {
	}
}
