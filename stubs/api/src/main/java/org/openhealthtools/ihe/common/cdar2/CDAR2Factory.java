package org.openhealthtools.ihe.common.cdar2;

import stubs.oht.Model;

/**
 * Creates CDA R2 objects of CDAR2Package (stand-in).
 */
public interface CDAR2Factory {

	/**
	 * Unlike the library's generated factory, this interface does not extend EFactory, so EFactory
	 * calls such as create(EClass) or getEPackage are not available here. It also has create
	 * methods for only these classes, while the library's factory has one for every concrete class
	 * of the package, such as createPOCDMT000040Section.
	 */
	CDAR2Factory eINSTANCE = new CDAR2Factory() {
	};

	default TS1 createTS1() {
		return (TS1) Model.create(CDAR2Package.eINSTANCE, "TS1");
	}

	default II createII() {
		return (II) Model.create(CDAR2Package.eINSTANCE, "II");
	}

	default CE createCE() {
		return (CE) Model.create(CDAR2Package.eINSTANCE, "CE");
	}

	default CD createCD() {
		return (CD) Model.create(CDAR2Package.eINSTANCE, "CD");
	}

	default PQ createPQ() {
		return (PQ) Model.create(CDAR2Package.eINSTANCE, "PQ");
	}

	default PN createPN() {
		return (PN) Model.create(CDAR2Package.eINSTANCE, "PN");
	}

	default EnFamily createEnFamily() {
		return (EnFamily) Model.create(CDAR2Package.eINSTANCE, "EnFamily");
	}

	default EnGiven createEnGiven() {
		return (EnGiven) Model.create(CDAR2Package.eINSTANCE, "EnGiven");
	}

	default EnSuffix createEnSuffix() {
		return (EnSuffix) Model.create(CDAR2Package.eINSTANCE, "EnSuffix");
	}

	default IVLTS createIVLTS() {
		return (IVLTS) Model.create(CDAR2Package.eINSTANCE, "IVLTS");
	}

	default IVXBTS createIVXBTS() {
		return (IVXBTS) Model.create(CDAR2Package.eINSTANCE, "IVXBTS");
	}

	default StrucDocTr createStrucDocTr() {
		return (StrucDocTr) Model.create(CDAR2Package.eINSTANCE, "StrucDocTr");
	}

	default StrucDocTd createStrucDocTd() {
		return (StrucDocTd) Model.create(CDAR2Package.eINSTANCE, "StrucDocTd");
	}

	default POCDMT000040Patient createPOCDMT000040Patient() {
		return (POCDMT000040Patient) Model.create(CDAR2Package.eINSTANCE, "POCDMT000040Patient");
	}

	default POCDMT000040PatientRole createPOCDMT000040PatientRole() {
		return (POCDMT000040PatientRole) Model.create(CDAR2Package.eINSTANCE, "POCDMT000040PatientRole");
	}

	default POCDMT000040Observation createPOCDMT000040Observation() {
		return (POCDMT000040Observation) Model.create(CDAR2Package.eINSTANCE, "POCDMT000040Observation");
	}

	default POCDMT000040Entry createPOCDMT000040Entry() {
		return (POCDMT000040Entry) Model.create(CDAR2Package.eINSTANCE, "POCDMT000040Entry");
	}

	default POCDMT000040Participant2 createPOCDMT000040Participant2() {
		return (POCDMT000040Participant2) Model.create(CDAR2Package.eINSTANCE, "POCDMT000040Participant2");
	}

	default POCDMT000040ParticipantRole createPOCDMT000040ParticipantRole() {
		return (POCDMT000040ParticipantRole) Model.create(CDAR2Package.eINSTANCE, "POCDMT000040ParticipantRole");
	}
}
