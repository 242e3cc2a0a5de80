package org.openhealthtools.ihe.xds.source;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.openhealthtools.ihe.utils.OID;
import org.openhealthtools.ihe.xds.document.Document;
import org.openhealthtools.ihe.xds.metadata.DocumentEntryType;
import org.openhealthtools.ihe.xds.metadata.SubmissionSetType;

import stubs.oht.Rim;

/**
 * Stand-in for the OpenHealthTools XDS submission (not served): documents with their entries and
 * the submission set, written as the body of a Provide and Register Document Set-b request.
 */
public class SubmitTransactionData {

	private final Map<String, Document> documents = new LinkedHashMap<String, Document>();

	private final Map<String, DocumentEntryType> entries = new LinkedHashMap<String, DocumentEntryType>();

	private final SubmissionSetType submissionSet = new SubmissionSetType();

	/** Adds the document with a new entry (and a new unique id); returns the entry's UUID. */
	public String addDocument(Document document) {
		String uuid = Rim.uuid();
		documents.put(uuid, document);
		entries.put(uuid, new DocumentEntryType(uuid, document.getDescriptor().getMimeType(), OID.createOIDGivenRoot(null)));
		return uuid;
	}

	public DocumentEntryType getDocumentEntry(String entryUUID) {
		return entries.get(entryUUID);
	}

	public SubmissionSetType getSubmissionSet() {
		return submissionSet;
	}

	/** The ProvideAndRegisterDocumentSetRequest element: ebRIM metadata and the documents inline. */
	String toRequest() {
		StringBuilder s = new StringBuilder("<xdsb:ProvideAndRegisterDocumentSetRequest xmlns:xdsb=\"urn:ihe:iti:xds-b:2007\">"
				+ "<lcm:SubmitObjectsRequest xmlns:lcm=\"urn:oasis:names:tc:ebxml-regrep:xsd:lcm:3.0\">"
				+ "<rim:RegistryObjectList xmlns:rim=\"urn:oasis:names:tc:ebxml-regrep:xsd:rim:3.0\">");
		submissionSet.appendTo(s);
		for (DocumentEntryType entry : entries.values()) {
			entry.appendTo(s);
		}
		for (String uuid : entries.keySet()) {
			s.append("<rim:Association associationType=\"urn:oasis:names:tc:ebxml-regrep:AssociationType:HasMember\" sourceObject=\"")
					.append(SubmissionSetType.ID).append("\" targetObject=\"").append(uuid).append("\" id=\"").append(Rim.uuid()).append("\">");
			Rim.slot(s, "SubmissionSetStatus", "Original");
			s.append("</rim:Association>");
		}
		s.append("</rim:RegistryObjectList></lcm:SubmitObjectsRequest>");
		for (Map.Entry<String, Document> d : documents.entrySet()) {
			s.append("<xdsb:Document id=\"").append(d.getKey()).append("\">").append(Base64.getEncoder().encodeToString(d.getValue().getContent()))
					.append("</xdsb:Document>");
		}
		return s.append("</xdsb:ProvideAndRegisterDocumentSetRequest>").toString();
	}
}
