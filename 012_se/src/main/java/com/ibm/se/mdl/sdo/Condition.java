package com.ibm.se.mdl.sdo;

/**
 * The state a sensor event reports: its status, the id of a content item and any further fields (for example AlertName, RuleName).
 */
public class Condition extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "condition"; //$NON-NLS-1$

	public Condition() {
		super(ELEMENT);
	}

	public static Condition create() {
		return new Condition();
	}

	public String getStatus() {
		return getStringField("status"); //$NON-NLS-1$
	}

	public void setStatus(String status) {
		set("status", status); //$NON-NLS-1$
	}

	public String getContentItemId() {
		return getStringField("content_item_id"); //$NON-NLS-1$
	}

	public void setContentItemId(String contentItemId) {
		set("content_item_id", contentItemId); //$NON-NLS-1$
	}
}
