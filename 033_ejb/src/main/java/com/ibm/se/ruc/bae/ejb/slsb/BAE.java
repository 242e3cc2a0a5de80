/*
 * Declares the BAE operations in two families: generate methods return a document as a String,
 * while publish methods return nothing. Each family takes the same input in five forms: an
 * ISensorEvent, a SensorEvents object, event XML, or a payload map with or without an event type
 * and source id. BAELocal and BAERemote extend this interface without adding methods, so both
 * views offer exactly these operations. BAETest shows that the map-only generate call produces a
 * document whose sourceId is RUCAPICALLER.
 */
package com.ibm.se.ruc.bae.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Business methods of the BAE component (business event documents), shared by its remote and local views.
 */
public interface BAE {
	/**
	 * Legal notice kept as a constant of the interface; no method declared here refers to it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String generateBAEEvent(ISensorEvent event) throws ReusableComponentException;

	public String generateBAEEvent(SensorEvents event) throws ReusableComponentException;

	public String generateBAE(String event_xml) throws ReusableComponentException;

	/**
	 * The map form where the caller names the event type and source id itself.
	 */
	public String generateBAEMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;

	public String generateBAEMap(Map event_payload_map) throws ReusableComponentException;

	public void publishBAEOutboundEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishBAEOutboundEvent(SensorEvents event) throws ReusableComponentException;

	public void publishBAEOutbound(String event_xml) throws ReusableComponentException;

	public void publishBAEOutboundMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;

	public void publishBAEOutboundMap(Map event_payload_map) throws ReusableComponentException;
}
