package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040AssignedAuthor (stand-in, see CDAR2Package).
 */
public interface POCDMT000040AssignedAuthor extends EObject {
	class Impl extends Model.Obj implements POCDMT000040AssignedAuthor {
	}
}
