/*
 * Declares the EPC generation and decoding operations that the local and remote views share. Each
 * generation method takes the event in a different form (SDO event list, sensor event object, XML
 * text or payload map) and returns the generated EPCs as strings. Decoding turns one hex EPC into
 * a map of its fields.
 */
package com.ibm.se.ruc.epc.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Business methods of the EPC component (generation and decoding), shared by its remote and local views.
 */
public interface EPC {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String[] epcgenEvent(SensorEvents event) throws ReusableComponentException;

	public String[] epcgenEvent(ISensorEvent event) throws ReusableComponentException;

	public String[] epcgen(String event_xml) throws ReusableComponentException;

	public String[] epcgenMap(Map event_payload_map) throws ReusableComponentException;

	public String[] epcgenMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;

	/**
	 * The test decodes a string returned by generation and reads its tagURI entry, so the epcgen
	 * methods' output is valid input here.
	 */
	public Map epcdecode(String hexEPC) throws ReusableComponentException;
}
