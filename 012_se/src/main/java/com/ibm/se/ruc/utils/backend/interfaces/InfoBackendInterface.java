package com.ibm.se.ruc.utils.backend.interfaces;

import java.util.Map;

/**
 * Backend reached by the InfoAgent: the item information of tags and master data. Every method ends with the system properties and the agent's properties.
 */
public interface InfoBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** @return one map per tag, in the order of the tags (null where a tag has none), or null */
	public Map<String, Object>[] getItemInfo(String[] tags, Map<String, String> systemProperties, Map<String, String> agentProperties);

	/** @return the master data of that field for that key, or null */
	public Map<String, Object> getMasterData(String masterDataField, String masterDataKey, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
