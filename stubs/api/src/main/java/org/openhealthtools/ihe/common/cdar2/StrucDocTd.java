package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import stubs.oht.Model;

/**
 * CDA R2 StrucDocTd (stand-in, see CDAR2Package).
 */
public interface StrucDocTd extends EObject {
	default FeatureMap getMixed() {
		return (FeatureMap) Model.get(this, "mixed");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements StrucDocTd {
	}
}
