/*
 * Struts form bean for the print template pages; each field is set from the request parameter of
 * the same name and read back through its getter.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The print template pages: the submitted action, the template name, its URL, its printer type (a device configuration group) and the search string.
 */
public class DCPrintTemplate extends ActionForm {
	/**
	 * License notice kept as a string constant; the NON-NLS markers keep externalization tools
	 * from translating it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * ActionForm is Serializable; a fixed id keeps stored instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String printTemplateAction;
	private String name;
	/**
	 * Stored as submitted text; nothing here checks that it is a well-formed URL.
	 */
	private String url;
	/**
	 * The printer type is given by a configuration group's name and description kept side by side;
	 * the form does not check that the two belong to the same group.
	 */
	private String configurationGroupName;
	private String configurationGroupDescription;
	private String searchString;

	public String getPrintTemplateAction() {
		return printTemplateAction;
	}

	public void setPrintTemplateAction(String printTemplateAction) {
		this.printTemplateAction = printTemplateAction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getConfigurationGroupName() {
		return configurationGroupName;
	}

	public void setConfigurationGroupName(String configurationGroupName) {
		this.configurationGroupName = configurationGroupName;
	}

	public String getConfigurationGroupDescription() {
		return configurationGroupDescription;
	}

	public void setConfigurationGroupDescription(String configurationGroupDescription) {
		this.configurationGroupDescription = configurationGroupDescription;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

}
