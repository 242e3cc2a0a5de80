package com.ibm.sensorevent.model.payload;

/**
 * The payload of an alert at info level: its value.
 */
public class AlertInfoPayload extends ValuePayload {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public AlertInfoPayload(String eventType) {
		super(eventType);
	}
}
