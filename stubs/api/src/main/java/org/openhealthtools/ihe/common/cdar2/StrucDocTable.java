package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 StrucDocTable (stand-in, see CDAR2Package).
 */
public interface StrucDocTable extends EObject {
	default EList getTbody() {
		return (EList) Model.get(this, "tbody");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements StrucDocTable {
	}
}
