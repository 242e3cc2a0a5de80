/*
 * Declares the shipping operations that the local and remote views share, and every one of them
 * declares ReusableComponentException. Most operations come as a deprecated ISensorEvent overload,
 * a SensorEvents overload and an XML string form. Load plans can also be added or removed as maps,
 * read by source id and load plan id, and started or stopped by id. ShippingTest drives them in
 * the order add, start, ship, stop, query, remove.
 */
package com.ibm.se.ruc.shipping.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * The business methods of the Shipping component (shipping load plans at a dock door), as the remote and local views offer them.
 */
public interface Shipping {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Deprecated form taking the ISensorEvent model. The SensorEvents and XML string overloads
	 * below take the same request in other forms.
	 */
	@Deprecated
	public void addLoadPlanEvent(ISensorEvent event) throws ReusableComponentException;

	public void addLoadPlanEvent(SensorEvents event) throws ReusableComponentException;

	public void addLoadPlan(String event_xml) throws ReusableComponentException;

	/**
	 * In ShippingTest the map carries "loadPlanId" and the tag list key with the tags as a String
	 * array.
	 */
	public void addLoadPlanMap(String sourceId, Map loadPlanMap) throws ReusableComponentException;

	/**
	 * ShippingTest reads the tags shipped so far from this map under "shippedTags".
	 */
	public Map getLoadPlan(String sourceId, String loadPlanId) throws ReusableComponentException;

	/**
	 * ShippingTest gets an empty array once the door's only plan is removed.
	 */
	public Map[] getLoadPlans(String sourceId) throws ReusableComponentException;

	@Deprecated
	public Map getShippingResultEvent(ISensorEvent event) throws ReusableComponentException;

	public Map getShippingResultEvent(SensorEvents event) throws ReusableComponentException;

	/**
	 * ShippingTest reads "unexpectedTags" and "missingTags" from this map as lists.
	 */
	public Map getShippingResult(String event_xml) throws ReusableComponentException;

	@Deprecated
	public void publishShippingResultEvent(ISensorEvent event) throws ReusableComponentException;

	public void publishShippingResultEvent(SensorEvents event) throws ReusableComponentException;

	public void publishShippingResult(String event_xml) throws ReusableComponentException;

	@Deprecated
	public void removeLoadPlanEvent(ISensorEvent event) throws ReusableComponentException;

	public void removeLoadPlanEvent(SensorEvents event) throws ReusableComponentException;

	public void removeLoadPlan(String event_xml) throws ReusableComponentException;

	/**
	 * ShippingTest shows the handler refusing a second removal of the same plan.
	 */
	public void removeLoadPlanMap(String sourceId, Map loadPlanMap) throws ReusableComponentException;

	@Deprecated
	public void shipEvent(ISensorEvent event) throws ReusableComponentException;

	public void shipEvent(SensorEvents event) throws ReusableComponentException;

	public void ship(String event_xml) throws ReusableComponentException;

	@Deprecated
	public void startShippingEvent(ISensorEvent event) throws ReusableComponentException;

	public void startShippingEvent(SensorEvents event) throws ReusableComponentException;

	public void startShipping(String event_xml) throws ReusableComponentException;

	/**
	 * Starts shipping a plan named by door and id, without an event.
	 */
	public void startShippingLoad(String sourceId, String loadPlanId) throws ReusableComponentException;

	@Deprecated
	public void stopShippingEvent(ISensorEvent event) throws ReusableComponentException;

	public void stopShippingEvent(SensorEvents event) throws ReusableComponentException;

	public void stopShipping(String event_xml) throws ReusableComponentException;

	/**
	 * ShippingTest shows that stopping a plan that is not under way throws, with "not under way"
	 * in the message.
	 */
	public void stopShippingLoad(String sourceId, String loadPlanId) throws ReusableComponentException;
}
