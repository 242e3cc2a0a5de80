/*
 * Names the SGTIN resource a tag request draws from: company prefix, filter value and GTIN-14, all
 * strings that stay null until set. It is nested in SGTINRequestType, which carries the encoding
 * format separately.
 */
package com.ibm.se.ruc.backend.ws.serialid.sgtin.type;

/**
 * The SGTIN resource tags are asked from.
 */
public class ResourceType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private String filterValue;
	private String gtin14;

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

	public String getGtin14() {
		return gtin14;
	}

	public void setGtin14(String gtin14) {
		this.gtin14 = gtin14;
	}
}
