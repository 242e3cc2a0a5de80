package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EObject;
import stubs.oht.Model;

/**
 * CDA R2 POCDMT000040Author (stand-in, see CDAR2Package).
 */
public interface POCDMT000040Author extends EObject {
	/**
	 * Only setTime exists here, while the library's Author also has getTime.
	 */
	default void setTime(TS1 value) {
		Model.set(this, "time", value);
	}

	class Impl extends Model.Obj implements POCDMT000040Author {
	}
}
