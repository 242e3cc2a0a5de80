package com.ibm.se.ruc.utils.backend.interfaces;

import java.util.Map;

/**
 * Backend reached by the ReportingAgent: the observations of a tag or at a location, newest first. Every method ends with the system properties and the agent's properties.
 */
public interface ReportingBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Map<String, Object>[] getLocationTagHistory(String location, String startTime, String endTime, int eventCountLimit, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public Map<String, Object>[] getTagLocationHistory(String tag, String startTime, String endTime, int eventCountLimit, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
