package com.ibm.se.ruc.utils.backend.interfaces;

import java.util.Map;

/**
 * Backend that answers where a tag stands in the aggregation tree (maps keyed "tag"). Every method ends with the system properties and the agent's properties.
 */
public interface AggregationTreeBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Map<String, Object>[] getImmediateChildren(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public Map<String, Object>[] getLeafChildren(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties);

	/** @return the parent, or null when the tag has none */
	public Map<String, Object> getImmediateParent(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties);

	/** @return the topmost ancestor, or null when the tag has no parent */
	public Map<String, Object> getRootParent(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
