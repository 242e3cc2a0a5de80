/*
 * Struts form bean: Struts fills each field through the setter whose name matches a request
 * parameter, and the pages read the fields back through the getters.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The configuration group pages: the submitted action, the group type, name, description and category, its metadata values and its agents.
 */
public class ConfigGroup extends ActionForm {
	/**
	 * License notice kept as a string constant; the NON-NLS markers tell string externalization
	 * tools not to translate these literals.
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

	private String action;
	private String type;
	private String name;
	private String description;
	private String category;
	/**
	 * Arrays take every value of a repeated request parameter, such as several selected agents;
	 * the getters return the stored array itself, not a copy.
	 */
	private String[] metadata;
	private String[] agents;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String[] getMetadata() {
		return metadata;
	}

	public void setMetadata(String[] metadata) {
		this.metadata = metadata;
	}

	public String[] getAgents() {
		return agents;
	}

	public void setAgents(String[] agents) {
		this.agents = agents;
	}

}
