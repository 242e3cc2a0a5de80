package org.openhealthtools.ihe.xds.document;

/**
 * Stand-in for the OpenHealthTools document kinds (not served): a kind and its MIME type.
 */
public class DocumentDescriptor {

	public static final DocumentDescriptor CDA_R2 = new DocumentDescriptor("CDA_R2", "text/xml");

	private final String type;

	private final String mimeType;

	public DocumentDescriptor(String type, String mimeType) {
		this.type = type;
		this.mimeType = mimeType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String toString() {
		return type;
	}
}
