package com.ibm.se.ruc.utils.backend.interfaces;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Event store reached by the DisaggregationAgent: tags taken out of a parent. Every method ends with the system properties and the agent's properties.
 */
public interface DisaggregationBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public void disaggregate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public void disaggregate(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public void disaggregate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
