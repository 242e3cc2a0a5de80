/*
 * Declares the order processing methods shared by the local and remote views: a packing list is
 * started, fed with picks, packed into boxes and stopped, and its pick-pack report is published.
 * Start, pick, stop and report each take a sensor event, SensorEvents or XML text.
 * startPickingList, stopPickingList and packBox take plain ids.
 */
package com.ibm.se.ruc.orderprocessing.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * The business methods of the OrderProcessing component (picking and packing packing lists), as the remote and local views offer them.
 */
public interface OrderProcessing {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public void startPickingEvent(ISensorEvent event) throws ReusableComponentException;

	public void startPickingEvent(SensorEvents event) throws ReusableComponentException;

	public void startPicking(String event_xml) throws ReusableComponentException;

	public void startPickingList(String packingListId, String sourceId) throws ReusableComponentException;

	public void pickEvent(ISensorEvent event) throws ReusableComponentException;

	public void pickEvent(SensorEvents event) throws ReusableComponentException;

	public void pick(String event_xml) throws ReusableComponentException;

	public void stopPickingEvent(ISensorEvent event) throws ReusableComponentException;

	public void stopPickingEvent(SensorEvents event) throws ReusableComponentException;

	public void stopPicking(String event_xml) throws ReusableComponentException;

	/**
	 * Also takes a box EPC, which the test later finds in the published report.
	 */
	public void stopPickingList(String packingListId, String sourceId, String boxEPC) throws ReusableComponentException;

	/**
	 * The box type must be one that getBoxTypes lists for the station; the test shows an unknown
	 * type is refused.
	 */
	public void packBox(String packingListId, String boxType, String sourceId) throws ReusableComponentException;

	public void publishPickPackReportEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishPickPackReportEvent(SensorEvents event) throws ReusableComponentException;

	public void publishPickPackReport(String event_xml) throws ReusableComponentException;

	public String[] getBoxTypes(String sourceId) throws ReusableComponentException;
}
