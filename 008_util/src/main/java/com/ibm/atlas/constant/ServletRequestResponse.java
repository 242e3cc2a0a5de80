/*
 * Builds the XML answer that data-storing servlets send back: a single response element holding
 * the given text, written as UTF-8. getResponseXML decodes the bytes built by
 * getResponseXMLAsByteArray back into a string.
 */
package com.ibm.atlas.constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The answer document of the servlets that store data: &lt;response&gt;Ok&lt;/response&gt;.
 */
public final class ServletRequestResponse {

	private ServletRequestResponse() {
	}

	public static String getResponseXML(String text) {
		// The bytes were encoded as UTF-8, so decoding with the same charset restores any
		// non-ASCII text unchanged.
		return getResponseXMLAsByteArray(text).toString(StandardCharsets.UTF_8);
	}

	public static ByteArrayOutputStream getResponseXMLAsByteArray(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Raw format adds no indentation between elements, keeping the answer compact.
		Format format = Format.getRawFormat();
		format.setEncoding("UTF-8");
		try {
			new XMLOutputter(format).output(new Document(new Element("response").setText(text)), out);
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		return out;
	}
}
