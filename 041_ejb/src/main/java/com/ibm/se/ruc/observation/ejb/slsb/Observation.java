/*
 * Declares the observation methods shared by the local and remote views. An event can arrive as
 * SensorEvents, as a sensor event object, as XML text or as a payload map, and every method
 * reports failure through ReusableComponentException.
 */
package com.ibm.se.ruc.observation.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * The business methods of the Observation component (observing events), as the remote and local views offer them.
 */
public interface Observation {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public void observeEvent(SensorEvents event) throws ReusableComponentException;

	@Deprecated
	public void observeEvent(ISensorEvent event) throws ReusableComponentException;

	public void observe(String event_xml) throws ReusableComponentException;

	public void observeMap(Map event_payload_map) throws ReusableComponentException;

	/**
	 * Unlike the one-argument form, this one takes the event type and source id explicitly.
	 */
	public void observeMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;
}
