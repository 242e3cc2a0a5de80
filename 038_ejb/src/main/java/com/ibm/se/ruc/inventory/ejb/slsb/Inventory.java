/*
 * Declares the Inventory operations that the local and remote views share. Starting, scanning,
 * publishing reports and stopping each come in three forms, taking the event as a sensor event
 * object, an SDO event list or XML text, and they return nothing. getInventoryReports returns the
 * stored reports of one source as maps.
 */
package com.ibm.se.ruc.inventory.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Business methods of the Inventory component, shared by its remote and local views.
 */
public interface Inventory {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * InventoryTest gets one complete report for a source after its stop, and an empty array for a
	 * source that has none.
	 */
	public Map[] getInventoryReports(String sourceId) throws ReusableComponentException;

	public void publishInventoryReportsEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishInventoryReportsEvent(SensorEvents event) throws ReusableComponentException;

	public void publishInventoryReports(String event_xml) throws ReusableComponentException;

	/**
	 * In InventoryTest, a scan sent before its source's inventory is started gets the failure
	 * reply.
	 */
	public void scanEvent(ISensorEvent event) throws ReusableComponentException;

	public void scanEvent(SensorEvents event) throws ReusableComponentException;

	public void scan(String event_xml) throws ReusableComponentException;

	public void startInventoryEvent(ISensorEvent event) throws ReusableComponentException;

	public void startInventoryEvent(SensorEvents event) throws ReusableComponentException;

	public void startInventory(String event_xml) throws ReusableComponentException;

	public void stopInventoryEvent(ISensorEvent event) throws ReusableComponentException;

	public void stopInventoryEvent(SensorEvents event) throws ReusableComponentException;

	public void stopInventory(String event_xml) throws ReusableComponentException;
}
