/*
 * Declares the Disaggregation component's operations, which take tags out of a parent in the
 * aggregation tree. Like Aggregation, it offers single-event methods that accept SensorEvents,
 * ISensorEvent, XML text or a payload map, and a profile lifecycle: start names the parent,
 * addToDisaggregation variants collect the tags to remove, and stop applies the removal. Every
 * method returns nothing and reports failure as ReusableComponentException.
 */
package com.ibm.se.ruc.aggregation.ejb.slsb;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Business methods of the Disaggregation component, shared by its remote and local views.
 */
public interface Disaggregation {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public void disaggregateEvent(SensorEvents event) throws ReusableComponentException;

	public void disaggregateEvent(ISensorEvent event) throws ReusableComponentException;

	public void disaggregate(String event_xml) throws ReusableComponentException;

	public void disaggregateMap(Map event_payload_map) throws ReusableComponentException;

	public void disaggregateMap(Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;

	/**
	 * The parent is given either directly by parentTag or by parentTagType and parentTagFilter.
	 */
	public void start(String profileId, String parentTag, String parentTagType, String parentTagFilter) throws ReusableComponentException;

	public void addToDisaggregationEvent(String profileId, SensorEvents event) throws ReusableComponentException;

	public void addToDisaggregationEvent(String profileId, ISensorEvent event) throws ReusableComponentException;

	public void addToDisaggregation(String profileId, String event_xml) throws ReusableComponentException;

	public void addToDisaggregationMap(String profileId, Map event_payload_map) throws ReusableComponentException;

	/**
	 * Takes the event type and source id separately, as the header would hold them.
	 */
	public void addToDisaggregationMap(String profileId, Map event_payload_map, String eventType, String sourceId) throws ReusableComponentException;

	/**
	 * Removes the collected tags from the parent; each one afterwards has no immediate parent.
	 */
	public void stop(String profileId) throws ReusableComponentException;
}
