package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 StrucDocTr (stand-in, see CDAR2Package).
 */
public interface StrucDocTr extends EObject {
	default EList getTd() {
		return (EList) Model.get(this, "td");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements StrucDocTr {
	}
}
