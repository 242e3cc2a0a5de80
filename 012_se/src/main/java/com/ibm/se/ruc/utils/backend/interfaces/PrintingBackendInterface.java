package com.ibm.se.ruc.utils.backend.interfaces;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Backend reached by the PrintingAgent: labels of an event printed; the print job id. Every method ends with the system properties and the agent's properties.
 */
public interface PrintingBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String print(SensorEvents event, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public String print(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public String print(ISensorEvent event, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
