/*
 * Nested bean under a pedigree status's success child; messageId and message take the trimmed text
 * of same-named child elements, or stay null when those children are absent.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

/**
 * Code and text of a pedigree status.
 */
public class PedigreeStatusMessage implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String messageId;
	private String message;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
