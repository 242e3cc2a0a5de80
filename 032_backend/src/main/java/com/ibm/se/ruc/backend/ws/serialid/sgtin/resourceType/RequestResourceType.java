/*
 * Identifies one SGTIN resource by company prefix, encoding format and GTIN-14 for enableResource,
 * which takes an array of these. All three fields are plain strings, null until set, and the
 * setters store them without any check on length or digits.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType;

/**
 * Names a SGTIN resource.
 */
public class RequestResourceType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private String encodingFormat;
	private String gtin14;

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

	public String getGtin14() {
		return gtin14;
	}

	public void setGtin14(String gtin14) {
		this.gtin14 = gtin14;
	}
}
