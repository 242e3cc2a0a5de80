package com.ibm.sensorevent.model;

import java.io.Serializable;

/**
 * A sensor event in its object form: a header, the payload metadata and the payload. It is
 * Serializable, so it can travel in an ObjectMessage.
 */
public interface ISensorEvent extends Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public IHeader getHeader();

	public IPayloadMetaData getPayloadMetaData();

	public IPayload getPayload();

	public String getVersion();
}
