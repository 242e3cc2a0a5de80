/*
 * Collects tags into aggregation profiles or single aggregation events and passes the finished
 * events to the backend bean named by the agent property backend.jndi.name. The addToAggregation
 * overloads pull the tags and event time from either event model into add. The aggregate overloads
 * hand a whole event to single. The base class calls back send and failure.
 */
package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.AggregationBackendInterface;
import com.ibm.se.ruc.utils.exceptions.AggregationRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.naming.NamingException;

/**
 * Agent of the Aggregation component: tags packed into a parent, stored by the backend bean of the
 * agent property backend.jndi.name, either as one event or as a profile started with a parent, added
 * to tag by tag and stopped (see {@link AbstractAggregationAgent}).
 */
public class AggregationAgent extends AbstractAggregationAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * The agent name selects the store shared with other AggregationAgent instances and the agent
	 * properties read by send.
	 */
	public AggregationAgent() {
		super("AggregationAgent"); //$NON-NLS-1$
	}

	/**
	 * The source id becomes the source of a profile's stop event when start or the first add
	 * records it.
	 */
	public AggregationAgent(String sourceId) {
		this();
		setSourceid(sourceId);
	}

	public void addToAggregation(String profileId, SensorEvents event) throws SensorEventException, NamingException, ReusableComponentException {
		add(profileId, getAllEPCsFromPayload(event), event.getEventTimeLong());
	}

	public void addToAggregation(String profileId, ISensorEvent event) throws SensorEventException, NamingException, ReusableComponentException {
		add(profileId, getAllEPCsFromPayload(event), event.getHeader().getDateTime());
	}

	public void aggregate(SensorEvents event) throws ReusableComponentException {
		single(event);
	}

	public void aggregate(ISensorEvent event) throws ReusableComponentException {
		single(event);
	}

	/**
	 * Receives stop's event, of type rucaction/aggregation/aggregation (the class name without
	 * "Agent", in lower case), or a single event with its parentId set.
	 */
	protected void send(ISensorEvent event) throws ReusableComponentException {
		try {
			getTargetBackend(AggregationBackendInterface.class).aggregate(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new AggregationRUCException(e);
		}
	}

	protected void send(String sensorEventsXML) throws ReusableComponentException {
		try {
			getTargetBackend(AggregationBackendInterface.class).aggregate(sensorEventsXML, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new AggregationRUCException(e);
		}
	}

	/**
	 * When a message is given, the cause is dropped; stop and single pass a null message with the
	 * caught exception.
	 */
	protected ReusableComponentException failure(String message, Throwable cause) {
		return message != null ? new AggregationRUCException(message) : new AggregationRUCException(cause);
	}
}
