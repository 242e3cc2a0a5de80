package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Component2 (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Component2 extends EObject {
	/**
	 * There is no setStructuredBody here, unlike in the library's class.
	 */
	default POCDMT000040StructuredBody getStructuredBody() {
		return (POCDMT000040StructuredBody) Model.get(this, "structuredBody");
	}

	class Impl extends Model.Obj implements POCDMT000040Component2 {
	}
}
