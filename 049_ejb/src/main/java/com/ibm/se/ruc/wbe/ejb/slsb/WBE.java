/*
 * Declares fifteen methods: five input forms for each of three operations, which generate the WBE
 * XML event document as a string, publish it, and publish it outbound. The forms take a
 * SensorEvents, an ISensorEvent, an XML string, a payload map, or a payload map with an event type
 * and a source id. Every method may throw ReusableComponentException.
 */
package com.ibm.se.ruc.wbe.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * The business methods of the WBE component (the business rule engine's event documents), as the remote and local views offer them.
 */
public interface WBE {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String generateWBEXMLEvent(SensorEvents event) throws ReusableComponentException;

	/**
	 * WBETest expects the result to list one tag element per tag, then one field element per other
	 * payload value, with a nested map turned into nested fields.
	 */
	public String generateWBEXMLEvent(ISensorEvent event) throws ReusableComponentException;

	public String generateWBEXML(String event_xml) throws ReusableComponentException;

	public String generateWBEXMLMap(Map event_payload_map) throws ReusableComponentException;

	public String generateWBEXMLMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;

	/**
	 * WBETest expects a publish to arrive as a text message on the topic WBE/send/events.
	 */
	public void publishToWBEEvent(SensorEvents event) throws ReusableComponentException;

	public void publishToWBEEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishToWBE(String event_xml) throws ReusableComponentException;

	public void publishToWBEMap(Map event_payload_map) throws ReusableComponentException;

	public void publishToWBEMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;

	public void publishToWBEOutboundEvent(SensorEvents event) throws ReusableComponentException;

	public void publishToWBEOutboundEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishToWBEOutbound(String event_xml) throws ReusableComponentException;

	public void publishToWBEOutboundMap(Map event_payload_map) throws ReusableComponentException;

	public void publishToWBEOutboundMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;
}
