package com.ibm.sensorevent.model;

import com.ibm.sensorevent.model.generic.IGenericGroup;

/**
 * The payload of a sensor event: attributes at its root and groups, one of them named after the
 * event type.
 */
public interface IPayload extends IGenericGroup {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
}
