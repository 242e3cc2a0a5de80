/*
 * EnGiven is not an ANY here, unlike in the library.
 */
package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import stubs.oht.Model;

/**
 * CDA R2 EnGiven (stand-in, see CDAR2Package).
 */
public interface EnGiven extends EObject {
	default FeatureMap getMixed() {
		return (FeatureMap) Model.get(this, "mixed");
	}

	class Impl extends Model.Obj implements EnGiven {
	}
}
