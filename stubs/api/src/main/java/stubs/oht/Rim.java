/*
 * Appends ebRIM Slot, Classification and ExternalIdentifier elements to a StringBuilder, skipping
 * a slot or identifier whose value is null, and gives each classification and identifier a fresh
 * random urn:uuid id.
 */
package stubs.oht;

import org.openhealthtools.ihe.common.hl7v2.CX;

/**
 * Stand-in machinery for the OpenHealthTools XDS source (not served): writes the ebRIM 3.0 parts
 * of an IHE XDS.b Provide and Register Document Set-b request (ITI-41).
 */
public final class Rim {

	private Rim() {
	}

	public static void slot(StringBuilder rim, String name, String value) {
		if (value != null) {
			rim.append("<rim:Slot name=\"").append(name).append("\"><rim:ValueList><rim:Value>").append(Model.escape(value))
					.append("</rim:Value></rim:ValueList></rim:Slot>");
		}
	}

	public static void classification(StringBuilder rim, String scheme, String object, String code, String codingScheme, String displayName) {
		rim.append("<rim:Classification classificationScheme=\"").append(scheme).append("\" classifiedObject=\"").append(object)
				.append("\" nodeRepresentation=\"").append(Model.escape(String.valueOf(code))).append("\" id=\"").append(Rim.uuid()).append("\">");
		slot(rim, "codingScheme", codingScheme);
		if (displayName != null) {
			rim.append("<rim:Name><rim:LocalizedString value=\"").append(Model.escape(displayName)).append("\"/></rim:Name>");
		}
		rim.append("</rim:Classification>");
	}

	public static void externalIdentifier(StringBuilder rim, String scheme, String object, String value, String name) {
		if (value != null) {
			rim.append("<rim:ExternalIdentifier identificationScheme=\"").append(scheme).append("\" registryObject=\"").append(object)
					.append("\" value=\"").append(Model.escape(value)).append("\" id=\"").append(Rim.uuid()).append("\"><rim:Name><rim:LocalizedString value=\"")
					.append(name).append("\"/></rim:Name></rim:ExternalIdentifier>");
		}
	}

	/** A patient id as XDS writes it: idNumber^^^&amp;universalId&amp;universalIdType. */
	public static String cx(CX cx) {
		return cx == null ? null : cx.getIdNumber() + "^^^&" + cx.getAssigningAuthorityUniversalId() + "&" + cx.getAssigningAuthorityUniversalIdType();
	}

	public static String uuid() {
		return "urn:uuid:" + java.util.UUID.randomUUID();
	}
}
