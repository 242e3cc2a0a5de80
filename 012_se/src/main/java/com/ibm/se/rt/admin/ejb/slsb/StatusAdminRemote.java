package com.ibm.se.rt.admin.ejb.slsb;

import javax.ejb.Remote;

/**
 * Remote view of the status bean (bound at ejb/StatusAdmin): the last status reported for a
 * device or location id, as the status agent sets it and the Admin UI reads it.
 */
@Remote
public interface StatusAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String getStatus(String id);

	public void setStatus(String id, String status);
}
