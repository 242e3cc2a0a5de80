package org.openhealthtools.ihe.xds.document;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the OpenHealthTools XDS document (not served): the document's bytes, read at once,
 * and its kind.
 */
public class Document {

	private final byte[] content;

	private final DocumentDescriptor descriptor;

	public Document(InputStream in, DocumentDescriptor descriptor) throws IOException {
		this.content = in.readAllBytes();
		this.descriptor = descriptor;
	}

	public byte[] getContent() {
		return content;
	}

	public DocumentDescriptor getDescriptor() {
		return descriptor;
	}
}
