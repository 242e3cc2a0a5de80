/*
 * Declares the receiving operations that the local and remote views share, and every one of them
 * declares ReusableComponentException. Most operations come in three forms taking the same
 * request: one taking an ISensorEvent, which is marked deprecated, one taking SensorEvents, and
 * one taking the event as an XML string. Orders can also be added or removed as maps, read by
 * source id and order id, and started or stopped by id. ReceivingTest drives them in the order
 * add, start, receive, stop, query, remove.
 */
package com.ibm.se.ruc.receiving.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * The business methods of the Receiving component (receiving orders at a dock door), as the remote and local views offer them.
 */
public interface Receiving {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Deprecated form taking the ISensorEvent model. The SensorEvents and XML string overloads
	 * below take the same request in other forms.
	 */
	@Deprecated
	public void addOrderEvent(ISensorEvent event) throws ReusableComponentException;

	public void addOrderEvent(SensorEvents event) throws ReusableComponentException;

	public void addOrder(String event_xml) throws ReusableComponentException;

	/**
	 * In ReceivingTest the map carries "orderId" and the tag list key, with the tags joined into
	 * one comma-separated string.
	 */
	public void addOrderMap(String sourceId, Map orderMap) throws ReusableComponentException;

	/**
	 * ReceivingTest gets null for an order id that was never added. A known order's map holds keys
	 * such as supplier, receivedTags and status.
	 */
	public Map getOrder(String sourceId, String orderId) throws ReusableComponentException;

	/**
	 * ReceivingTest gets an empty array, not null, once the door's only order is removed.
	 */
	public Map[] getOrders(String sourceId) throws ReusableComponentException;

	@Deprecated
	public Map getReceivingResultEvent(ISensorEvent event) throws ReusableComponentException;

	public Map getReceivingResultEvent(SensorEvents event) throws ReusableComponentException;

	/**
	 * ReceivingTest reads "complete" from this map as a Boolean.
	 */
	public Map getReceivingResult(String event_xml) throws ReusableComponentException;

	@Deprecated
	public void publishReceivingResultEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishReceivingResultEvent(SensorEvents event) throws ReusableComponentException;

	public void publishReceivingResult(String event_xml) throws ReusableComponentException;

	@Deprecated
	public void removeOrderEvent(ISensorEvent event) throws ReusableComponentException;

	public void removeOrderEvent(SensorEvents event) throws ReusableComponentException;

	public void removeOrder(String event_xml) throws ReusableComponentException;

	public void removeOrderMap(String sourceId, Map orderMap) throws ReusableComponentException;

	@Deprecated
	public void receiveEvent(ISensorEvent event) throws ReusableComponentException;

	public void receiveEvent(SensorEvents event) throws ReusableComponentException;

	public void receive(String event_xml) throws ReusableComponentException;

	@Deprecated
	public void startReceivingEvent(ISensorEvent event) throws ReusableComponentException;

	public void startReceivingEvent(SensorEvents event) throws ReusableComponentException;

	public void startReceiving(String event_xml) throws ReusableComponentException;

	/**
	 * ReceivingTest shows that an unknown order id raises an exception whose message contains that
	 * id.
	 */
	public void startReceivingOrder(String sourceId, String orderId) throws ReusableComponentException;

	@Deprecated
	public void stopReceivingEvent(ISensorEvent event) throws ReusableComponentException;

	public void stopReceivingEvent(SensorEvents event) throws ReusableComponentException;

	public void stopReceiving(String event_xml) throws ReusableComponentException;

	/**
	 * ReceivingTest shows the order's status moving from "ongoing" to "received" after this call.
	 */
	public void stopReceivingOrder(String sourceId, String orderId) throws ReusableComponentException;
}
