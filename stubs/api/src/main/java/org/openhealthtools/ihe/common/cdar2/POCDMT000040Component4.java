package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Component4 (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Component4 extends EObject {
	class Impl extends Model.Obj implements POCDMT000040Component4 {
	}
}
