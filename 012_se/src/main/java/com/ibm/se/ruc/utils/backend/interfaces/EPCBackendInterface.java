package com.ibm.se.ruc.utils.backend.interfaces;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Backend reached by the EPCAgent: EPCs generated for an event, and an EPC decoded. Every method ends with the system properties and the agent's properties.
 */
public interface EPCBackendInterface {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String[] epcgen(SensorEvents event, Map<String, String> systemProperties, Map<String, String> agentProperties);

	public String[] epcgen(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException;

	public String[] epcgen(ISensorEvent event, Map<String, String> systemProperties, Map<String, String> agentProperties);

	/** @return the fields of the EPC given as hexadecimal value, or null */
	public Map<String, String> epcdecode(String hexEPC, Map<String, String> systemProperties, Map<String, String> agentProperties);
}
