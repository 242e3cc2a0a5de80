/*
 * Struts form bean with a single String field, set from the matching request parameter.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The event monitor page: the submitted action.
 */
public class EventMonitor extends ActionForm {
	/**
	 * License notice kept as a string constant; the NON-NLS markers keep externalization tools
	 * from translating it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Fixed id for this Serializable ActionForm subclass.
	 */
	private static final long serialVersionUID = 1L;

	private String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
