/*
 * Names the SSCC resource a tag request draws from: company prefix, filter value and extension
 * digit, all strings that stay null until set. The extension digit is a String here, while the
 * resourceType classes hold it as an int.
 */
package com.ibm.se.ruc.backend.ws.serialid.sscc.type;

/**
 * The SSCC resource tags are asked from.
 */
public class ResourceType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private String filterValue;
	private String extensionDigit;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public String getExtensionDigit() {
		return extensionDigit;
	}

	public void setExtensionDigit(String extensionDigit) {
		this.extensionDigit = extensionDigit;
	}
}
