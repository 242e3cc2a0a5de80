/*
 * Struts form bean for the event service pages, with its three String fields set from the matching
 * request parameters.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The event service pages: the submitted action and one event template (name, description).
 */
public class EventService extends ActionForm {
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
	 * Names the operation the page submitted; the form stores it without interpreting it.
	 */
	private String eventServiceAction;
	private String eventTemplateName;
	private String eventTemplateDescription;

	public String getEventServiceAction() {
		return eventServiceAction;
	}

	public void setEventServiceAction(String eventServiceAction) {
		this.eventServiceAction = eventServiceAction;
	}

	public String getEventTemplateName() {
		return eventTemplateName;
	}

	public void setEventTemplateName(String eventTemplateName) {
		this.eventTemplateName = eventTemplateName;
	}

	public String getEventTemplateDescription() {
		return eventTemplateDescription;
	}

	public void setEventTemplateDescription(String eventTemplateDescription) {
		this.eventTemplateDescription = eventTemplateDescription;
	}

}
