/*
 * Single-field bean that enableResource returns in an array; its description stays null unless
 * set.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType;

/**
 * Answer to enabling a SGTIN resource.
 */
public class SGTINEnableResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
