package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040ServiceEvent (stand-in, see CDAR2Package).
 */
public interface POCDMT000040ServiceEvent extends EObject {
	default IVLTS getEffectiveTime() {
		return (IVLTS) Model.get(this, "effectiveTime");
	}

	/**
	 * Unlike the library, whose factory creates the instances.
	 */
	class Impl extends Model.Obj implements POCDMT000040ServiceEvent {
	}
}
