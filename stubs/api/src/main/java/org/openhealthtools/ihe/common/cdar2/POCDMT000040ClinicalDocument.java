package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040ClinicalDocument (stand-in, see CDAR2Package).
 */
public interface POCDMT000040ClinicalDocument extends EObject {
	/**
	 * Only these accessors exist here, while the library's class has a getter and a setter for
	 * each feature, such as setId.
	 */
	default II getId() {
		return (II) Model.get(this, "id");
	}

	default void setEffectiveTime(TS1 value) {
		Model.set(this, "effectiveTime", value);
	}

	default EList getAuthor() {
		return (EList) Model.get(this, "author");
	}

	default EList getRecordTarget() {
		return (EList) Model.get(this, "recordTarget");
	}

	default POCDMT000040Component2 getComponent() {
		return (POCDMT000040Component2) Model.get(this, "component");
	}

	default EList getDocumentationOf() {
		return (EList) Model.get(this, "documentationOf");
	}

	class Impl extends Model.Obj implements POCDMT000040ClinicalDocument {
	}
}
