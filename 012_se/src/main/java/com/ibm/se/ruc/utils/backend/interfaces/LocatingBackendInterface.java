package com.ibm.se.ruc.utils.backend.interfaces;

import java.util.Map;

/**
 * Backend reached by the LocatingAgent: where a tag was seen last. Every method ends with the system properties and the agent's properties.
 */
public interface LocatingBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** @return the newest observation of the tag, or null when it was never observed */
	public Map<String, Object> locate(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
