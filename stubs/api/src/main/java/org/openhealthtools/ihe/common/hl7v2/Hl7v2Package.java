package org.openhealthtools.ihe.common.hl7v2;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import stubs.oht.Model;

/**
 * Stand-in for the OpenHealthTools HL7 v2 data types (not served): the CX identifier an XDS
 * submission names its patient with, as an EMF package (see CDAR2Package for the line form).
 */
public interface Hl7v2Package extends EPackage {

	String[] CLASSES = {
			"CX idNumber=String assigningAuthorityName=String assigningAuthorityUniversalId=String assigningAuthorityUniversalIdType=String" };

	Hl7v2Package eINSTANCE = Model.build(new Impl(), "hl7v2", "http://www.openhealthtools.org/ihe/common/hl7v2", Hl7v2Package.class.getPackage().getName(), CLASSES);

	class Impl extends EPackageImpl implements Hl7v2Package {
	}
}
