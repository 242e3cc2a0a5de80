package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 ANY (stand-in, see CDAR2Package).
 */
public interface ANY extends EObject {
	class Impl extends Model.Obj implements ANY {
	}
}
