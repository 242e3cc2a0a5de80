package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The pack type pages: one pack type of a profile (name, description, encoding, input type, filter value,
 * indicator digit, mixed, company prefix length, default print template). The profile name, the
 * action and the selected child pack types come as their own request parameters.
 */
public class PackType extends ActionForm {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String packName;
	private String description;
	private String encodingType;
	private String inputType;
	private String filterVal;
	private String indicatorVal;
	private String isMixed;
	private String cpLength;
	private String defaultPrintTemplate;

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getdescription() {
		return description;
	}

	public void setdescription(String description) {
		this.description = description;
	}

	public String getencodingType() {
		return encodingType;
	}

	public void setencodingType(String encodingType) {
		this.encodingType = encodingType;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getFilterVal() {
		return filterVal;
	}

	public void setFilterVal(String filterVal) {
		this.filterVal = filterVal;
	}

	public String getindicatorVal() {
		return indicatorVal;
	}

	public void setindicatorVal(String indicatorVal) {
		this.indicatorVal = indicatorVal;
	}

	public String getisMixed() {
		return isMixed;
	}

	public void setisMixed(String isMixed) {
		this.isMixed = isMixed;
	}

	public String getcpLength() {
		return cpLength;
	}

	public void setcpLength(String cpLength) {
		this.cpLength = cpLength;
	}

	public String getDefaultPrintTemplate() {
		return defaultPrintTemplate;
	}

	public void setDefaultPrintTemplate(String defaultPrintTemplate) {
		this.defaultPrintTemplate = defaultPrintTemplate;
	}

}
