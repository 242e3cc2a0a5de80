package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040StructuredBody (stand-in, see CDAR2Package).
 */
public interface POCDMT000040StructuredBody extends EObject {
	default EList getComponent() {
		return (EList) Model.get(this, "component");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements POCDMT000040StructuredBody {
	}
}
