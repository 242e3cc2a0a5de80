/*
 * Struts form bean carrying the three fields of a profile request, each set from the matching
 * request parameter.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The profile pages: the submitted action, the profile name and description.
 */
public class EPCProfileConfig extends ActionForm {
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

	/**
	 * Names the operation requested; interpreting it is left to the code that reads the form.
	 */
	private String profileAction;
	private String profileName;
	private String profileDesc;

	public String getProfileAction() {
		return profileAction;
	}

	public void setProfileAction(String profileAction) {
		this.profileAction = profileAction;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}

}
