package com.ibm.se.api.client.system.access;

import com.ibm.se.cmn.utils.properties.PropertiesUtility;

/**
 * The server's system settings as its components read them.
 */
public class WSESystemAccess {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	WSESystemAccess() {
	}

	/**
	 * @return the system property name (see PropertiesUtility), or null when it is not set
	 */
	public String getSystemAgentValue(String name) {
		return PropertiesUtility.singleton().getPropertyFromDB(PropertiesUtility.SYSTEM_AGENT, name);
	}
}
