package com.ibm.se.rtal.client.model;

/**
 * A request the model could not carry out: the text of the error, its explanation and what the
 * user can do about it (from the server's exception document where the server refused it).
 */
public class ModelException extends Exception {

	public static final String COPYRIGHT = Area.COPYRIGHT;

	private static final long serialVersionUID = 1L;

	private final String explanation;

	private final String response;

	public ModelException(String text, String explanation, String response) {
		super(text);
		this.explanation = explanation;
		this.response = response;
	}

	public ModelException(String text, Throwable cause) {
		super(text, cause);
		this.explanation = String.valueOf(cause);
		this.response = null;
	}

	public String getText() {
		return getMessage();
	}

	public String getExplanation() {
		return explanation;
	}

	public String getResponse() {
		return response;
	}
}
