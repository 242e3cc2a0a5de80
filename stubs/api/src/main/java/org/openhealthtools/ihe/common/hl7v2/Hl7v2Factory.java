package org.openhealthtools.ihe.common.hl7v2;

import stubs.oht.Model;

/**
 * Creates HL7 v2 objects of Hl7v2Package (stand-in).
 */
public interface Hl7v2Factory {

	Hl7v2Factory eINSTANCE = new Hl7v2Factory() {
	};

	default CX createCX() {
		return (CX) Model.create(Hl7v2Package.eINSTANCE, "CX");
	}
}
