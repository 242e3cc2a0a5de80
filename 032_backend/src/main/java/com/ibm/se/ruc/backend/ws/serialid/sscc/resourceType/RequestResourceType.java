/*
 * Identifies one SSCC resource by company prefix, encoding format and extension digit for
 * enableResource, which takes an array of these. The two strings stay null until set; the
 * extension digit is an int that reads 0 until set, and its range is not checked.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType;

/**
 * Names a SSCC resource.
 */
public class RequestResourceType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private String encodingFormat;
	private int extensionDigit;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getEncodingFormat() {
		return encodingFormat;
	}

	public void setEncodingFormat(String encodingFormat) {
		this.encodingFormat = encodingFormat;
	}

	public int getExtensionDigit() {
		return extensionDigit;
	}

	public void setExtensionDigit(int extensionDigit) {
		this.extensionDigit = extensionDigit;
	}
}
