package org.openhealthtools.ihe.xds.metadata;

import org.openhealthtools.ihe.common.hl7v2.CX;

import stubs.oht.Rim;

/**
 * Stand-in for the OpenHealthTools XDS metadata (not served): the XDSDocumentEntry of one
 * submitted document, written as an ebRIM ExtrinsicObject.
 */
public class DocumentEntryType {

	private final String entryUUID;

	private final String mimeType;

	private final String uniqueId;

	private CX patientId;

	private CX sourcePatientId;

	private CodedMetadataType classCode;

	private CodedMetadataType formatCode;

	private CodedMetadataType healthCareFacilityTypeCode;

	private CodedMetadataType practiceSettingCode;

	public DocumentEntryType(String entryUUID, String mimeType, String uniqueId) {
		this.entryUUID = entryUUID;
		this.mimeType = mimeType;
		this.uniqueId = uniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setPatientId(CX patientId) {
		this.patientId = patientId;
	}

	public void setSourcePatientId(CX sourcePatientId) {
		this.sourcePatientId = sourcePatientId;
	}

	public void setClassCode(CodedMetadataType classCode) {
		this.classCode = classCode;
	}

	public void setFormatCode(CodedMetadataType formatCode) {
		this.formatCode = formatCode;
	}

	public void setHealthCareFacilityTypeCode(CodedMetadataType healthCareFacilityTypeCode) {
		this.healthCareFacilityTypeCode = healthCareFacilityTypeCode;
	}

	public void setPracticeSettingCode(CodedMetadataType practiceSettingCode) {
		this.practiceSettingCode = practiceSettingCode;
	}

	public void appendTo(StringBuilder rim) {
		rim.append("<rim:ExtrinsicObject id=\"").append(entryUUID).append("\" mimeType=\"").append(mimeType)
				.append("\" objectType=\"urn:uuid:7edca82f-054d-47f2-a032-9b2a5b5186c1\">");
		Rim.slot(rim, "sourcePatientId", Rim.cx(sourcePatientId));
		String[] schemes = { "urn:uuid:41a5887f-8865-4c09-adf7-e362475b143a", "urn:uuid:a09d5840-386c-46f2-b5ad-9c3699a4309d",
				"urn:uuid:f33fb8ac-18af-42cc-ae0e-ed0b0bdb91e1", "urn:uuid:cccf5598-8b07-4b77-a05e-ae952c785ead" };
		CodedMetadataType[] codes = { classCode, formatCode, healthCareFacilityTypeCode, practiceSettingCode };
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] != null) {
				codes[i].appendTo(rim, schemes[i], entryUUID);
			}
		}
		Rim.externalIdentifier(rim, "urn:uuid:58a6f841-87b3-4a3e-92fd-a8ffeff98427", entryUUID, Rim.cx(patientId), "XDSDocumentEntry.patientId");
		Rim.externalIdentifier(rim, "urn:uuid:2e82c1f6-a085-4c72-9da3-8640a32e42ab", entryUUID, uniqueId, "XDSDocumentEntry.uniqueId");
		rim.append("</rim:ExtrinsicObject>");
	}
}
