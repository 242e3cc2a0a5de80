package org.openhealthtools.ihe.xds.metadata;

import org.openhealthtools.ihe.common.hl7v2.CX;

import stubs.oht.Rim;

/**
 * Stand-in for the OpenHealthTools XDS metadata (not served): the XDSSubmissionSet, written as an
 * ebRIM RegistryPackage with its classification.
 */
public class SubmissionSetType {

	public static final String ID = "SubmissionSet01";

	private String sourceId;

	private String uniqueId;

	private CX patientId;

	private String submissionTime;

	private CodedMetadataType contentTypeCode;

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setPatientId(CX patientId) {
		this.patientId = patientId;
	}

	public void setSubmissionTime(String submissionTime) {
		this.submissionTime = submissionTime;
	}

	public void setContentTypeCode(CodedMetadataType contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}

	public void appendTo(StringBuilder rim) {
		rim.append("<rim:RegistryPackage id=\"").append(ID).append("\">");
		Rim.slot(rim, "submissionTime", submissionTime);
		if (contentTypeCode != null) {
			contentTypeCode.appendTo(rim, "urn:uuid:aa543740-bdda-424e-8c96-df4873be8500", ID);
		}
		Rim.externalIdentifier(rim, "urn:uuid:96fdda7c-d067-4183-912e-bf5ee74998a8", ID, uniqueId, "XDSSubmissionSet.uniqueId");
		Rim.externalIdentifier(rim, "urn:uuid:554ac39e-e3fe-47fe-b233-965d2a147832", ID, sourceId, "XDSSubmissionSet.sourceId");
		Rim.externalIdentifier(rim, "urn:uuid:6b5aea1a-874d-4603-a4bc-96a0a7b38446", ID, Rim.cx(patientId), "XDSSubmissionSet.patientId");
		rim.append("</rim:RegistryPackage><rim:Classification classifiedObject=\"").append(ID)
				.append("\" classificationNode=\"urn:uuid:a54d6aa5-d40d-43f9-88c5-b4633d873bdd\" id=\"").append(Rim.uuid()).append("\"/>");
	}
}
