package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 DocumentRoot (stand-in, see CDAR2Package).
 */
public interface DocumentRoot extends EObject {
	/**
	 * Unlike the library, there is no matching setClinicalDocument here.
	 */
	default POCDMT000040ClinicalDocument getClinicalDocument() {
		return (POCDMT000040ClinicalDocument) Model.get(this, "clinicalDocument");
	}

	class Impl extends Model.Obj implements DocumentRoot {
	}
}
