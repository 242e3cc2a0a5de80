/*
 * Single-field bean that enableResource returns in an array; its description stays null unless
 * set.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType;

/**
 * Answer to enabling a SSCC resource.
 */
public class SSCCEnableResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
