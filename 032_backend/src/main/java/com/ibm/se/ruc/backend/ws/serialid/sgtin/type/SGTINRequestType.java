/*
 * Parameter of createTags: how many tags to make, in which encoding format, whether random or
 * alphanumeric, for which resource and from which request source.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.type;

/**
 * Request for SGTIN tags.
 */
public class SGTINRequestType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String encodingFormat;
	/**
	 * The boolean properties use getIs and setIs accessors, so bean introspection names them
	 * isAlphaNumeric and isRandom; both read false until set.
	 */
	private boolean isAlphaNumeric;
	private boolean isRandom;
	/**
	 * A primitive int, so a quantity that is never set reads as 0, not null.
	 */
	private int quantity;
	private String requestSource;
	/**
	 * Held by reference: changing the ResourceType after setResource changes this request too.
	 */
	private ResourceType resource;

	public String getEncodingFormat() {
		return encodingFormat;
	}

	public void setEncodingFormat(String encodingFormat) {
		this.encodingFormat = encodingFormat;
	}

	public boolean getIsAlphaNumeric() {
		return isAlphaNumeric;
	}

	public void setIsAlphaNumeric(boolean isAlphaNumeric) {
		this.isAlphaNumeric = isAlphaNumeric;
	}

	public boolean getIsRandom() {
		return isRandom;
	}

	public void setIsRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public ResourceType getResource() {
		return resource;
	}

	public void setResource(ResourceType resource) {
		this.resource = resource;
	}
}
