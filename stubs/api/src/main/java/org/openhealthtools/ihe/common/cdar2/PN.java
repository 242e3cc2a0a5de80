package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.common.util.EList;
import stubs.oht.Model;

/**
 * CDA R2 PN (stand-in, see CDAR2Package).
 */
public interface PN extends ANY {
	/**
	 * PN extends ANY directly here, while the library's PN extends EN.
	 */
	default EList getFamily() {
		return (EList) Model.get(this, "family");
	}

	default EList getGiven() {
		return (EList) Model.get(this, "given");
	}

	default EList getSuffix() {
		return (EList) Model.get(this, "suffix");
	}

	class Impl extends Model.Obj implements PN {
	}
}
