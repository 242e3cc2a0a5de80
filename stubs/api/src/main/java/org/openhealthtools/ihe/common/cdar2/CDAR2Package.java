package org.openhealthtools.ihe.common.cdar2;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import stubs.oht.Model;

/**
 * Stand-in for the OpenHealthTools CDA R2 model (not served): the part of the HL7 CDA R2 schema
 * the RPM backend fills, as an EMF package built at run time. Each line names a class (with its
 * XML type name after "/" and its super type after ":") and its features in schema order:
 * name=type an attribute, name>Type one contained element, name*Type a list of them, ~ mixed
 * text. Elements and attributes are named as in CDA XML (namespace urn:hl7-org:v3).
 */
public interface CDAR2Package extends EPackage {

	String[] CLASSES = {
			"ANY",
			"II:ANY root=String extension=String assigningAuthorityName=String",
			"CD:ANY code=String codeSystem=String codeSystemName=String displayName=String",
			"CE:CD",
			"TS1/TS:ANY value=String",
			"IVXBTS/IVXB_TS:TS1",
			"IVLTS/IVL_TS:TS1 low>IVXBTS high>IVXBTS",
			"PQ:ANY value=double unit=String",
			"ST:ANY ~",
			"EnFamily ~",
			"EnGiven ~",
			"EnSuffix ~",
			"PN:ANY given*EnGiven family*EnFamily suffix*EnSuffix",
			"StrucDocTd ~",
			"StrucDocTr td*StrucDocTd",
			"StrucDocTbody tr*StrucDocTr",
			"StrucDocTable tbody*StrucDocTbody",
			"StrucDocText table*StrucDocTable",
			"POCDMT000040ParticipantRole id*II",
			"POCDMT000040Participant2 typeCode=Object participantRole>POCDMT000040ParticipantRole",
			"POCDMT000040Observation classCode=Object moodCode=Object templateId*II code>CD effectiveTime>IVLTS value*ANY participant*POCDMT000040Participant2",
			"POCDMT000040Component4 observation>POCDMT000040Observation",
			"POCDMT000040Organizer component*POCDMT000040Component4",
			"POCDMT000040Entry typeCode=Object observation>POCDMT000040Observation organizer>POCDMT000040Organizer",
			"POCDMT000040Section templateId*II code>CE title>ST text>StrucDocText entry*POCDMT000040Entry",
			"POCDMT000040Component3 section>POCDMT000040Section",
			"POCDMT000040StructuredBody component*POCDMT000040Component3",
			"POCDMT000040Component2 structuredBody>POCDMT000040StructuredBody",
			"POCDMT000040ServiceEvent effectiveTime>IVLTS",
			"POCDMT000040DocumentationOf serviceEvent>POCDMT000040ServiceEvent",
			"POCDMT000040AssignedAuthor id*II",
			"POCDMT000040Author time>TS1 assignedAuthor>POCDMT000040AssignedAuthor",
			"POCDMT000040Patient id>II name*PN administrativeGenderCode>CE birthTime>TS1",
			"POCDMT000040PatientRole id*II patient>POCDMT000040Patient",
			"POCDMT000040RecordTarget patientRole>POCDMT000040PatientRole",
			"POCDMT000040ClinicalDocument typeId>II templateId*II id>II code>CE title>ST effectiveTime>TS1 confidentialityCode>CE languageCode>CE recordTarget*POCDMT000040RecordTarget author*POCDMT000040Author documentationOf*POCDMT000040DocumentationOf component>POCDMT000040Component2",
			"DocumentRoot clinicalDocument>POCDMT000040ClinicalDocument"
	};

	CDAR2Package eINSTANCE = Model.build(new Impl(), "cdar2", "urn:hl7-org:v3", CDAR2Package.class.getPackage().getName(), CLASSES);

	class Impl extends EPackageImpl implements CDAR2Package {
	}
}
