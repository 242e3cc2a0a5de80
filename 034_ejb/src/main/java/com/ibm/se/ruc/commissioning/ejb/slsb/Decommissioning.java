/*
 * Declares the decommission operations, all returning nothing, with the same five input forms as
 * Commissioning. DecommissioningLocal and DecommissioningRemote extend it without adding methods.
 * CommissioningTest shows these calls stored as DELETE rows, and shows a
 * ReusableComponentException when the configured backend cannot keep events.
 */
package com.ibm.se.ruc.commissioning.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Business methods of the Decommissioning component, shared by its remote and local views.
 */
public interface Decommissioning {
	/**
	 * Legal notice kept as a constant of the interface; no method declared here refers to it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public void decommissionEvent(SensorEvents event) throws ReusableComponentException;

	public void decommissionEvent(ISensorEvent event) throws ReusableComponentException;

	public void decommission(String event_xml) throws ReusableComponentException;

	public void decommissionMap(Map event_payload_map) throws ReusableComponentException;

	/**
	 * Map form where the caller also supplies the event type and source id.
	 */
	public void decommissionMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;
}
