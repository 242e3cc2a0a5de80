/*
 * Declares the business methods of the EPCIS connector component, shared by its remote and local
 * views. Each of the generate, queue and outbound operations accepts an event of the SDO form, an
 * event of the ISE form, or its XML document as a String. It also accepts a Map of payload values,
 * with or without an event type and source id. The generate methods return a String, and the
 * publish methods return nothing.
 */
package com.ibm.se.ruc.epcis.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.sql.SQLException;
import java.util.Map;

/**
 * Business methods of the EPCIS connector component, shared by its remote and local views.
 */
public interface EPCIS {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String generateEPCISXMLEvent(SensorEvents sensor_event) throws ReusableComponentException;

	public String generateEPCISXMLEvent(ISensorEvent sensor_event) throws ReusableComponentException;

	public String generateEPCISXML(String sensor_event_xml) throws ReusableComponentException;

	public void publishToEPCISQueueEvent(SensorEvents sensor_event) throws ReusableComponentException;

	public void publishToEPCISQueueEvent(ISensorEvent sensor_event) throws ReusableComponentException;

	public void publishToEPCISQueue(String sensor_event_xml) throws ReusableComponentException;

	public void publishToEPCISOutboundEvent(SensorEvents sensor_event) throws ReusableComponentException;

	public void publishToEPCISOutboundEvent(ISensorEvent sensor_event) throws ReusableComponentException;

	public void publishToEPCISOutbound(String sensor_event_xml) throws ReusableComponentException;

	/**
	 * Only this method declares SQLException rather than ReusableComponentException, and only the
	 * ISE form has this operation.
	 */
	public void publishToEPCIS(ISensorEvent sensor_event) throws SQLException;

	/**
	 * The raw Map accepts any key and value types; the shorter overload carries no event type or
	 * source id.
	 */
	public String generateEPCISXMLMap(Map event_payload_map) throws ReusableComponentException;

	public String generateEPCISXMLMap(Map event_payload_map, String event_type, String source_id) throws ReusableComponentException;

	public void publishToEPCISQueueMap(Map event_payload_map) throws ReusableComponentException;

	public void publishToEPCISQueueMap(Map event_payload_map, String event_type, String source_id) throws ReusableComponentException;

	public void publishToEPCISOutboundMap(Map event_payload_map) throws ReusableComponentException;

	public void publishToEPCISOutboundMap(Map event_payload_map, String event_type, String source_id) throws ReusableComponentException;
}
