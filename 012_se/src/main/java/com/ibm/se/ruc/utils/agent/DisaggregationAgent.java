package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.backend.interfaces.DisaggregationBackendInterface;
import com.ibm.se.ruc.utils.exceptions.DisaggregationRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.naming.NamingException;

/**
 * Agent of the Disaggregation component: tags taken out of a parent, stored by the backend bean of the
 * agent property backend.jndi.name, either as one event or as a profile started (with a parent, or
 * none: the children leave whatever parent they have), added to tag by tag and stopped (see
 * {@link AbstractAggregationAgent}).
 */
public class DisaggregationAgent extends AbstractAggregationAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public DisaggregationAgent() {
		super("DisaggregationAgent"); //$NON-NLS-1$
	}

	public DisaggregationAgent(String sourceId) {
		this();
		setSourceid(sourceId);
	}

	public void addToDisaggregation(String profileId, SensorEvents event) throws SensorEventException, NamingException, ReusableComponentException {
		add(profileId, getAllEPCsFromPayload(event), event.getEventTimeLong());
	}

	public void addToDisaggregation(String profileId, ISensorEvent event) throws SensorEventException, NamingException, ReusableComponentException {
		add(profileId, getAllEPCsFromPayload(event), event.getHeader().getDateTime());
	}

	@Override
	protected boolean requiresParent() {
		return false;
	}

	public void disaggregate(SensorEvents event) throws ReusableComponentException {
		single(event);
	}

	public void disaggregate(ISensorEvent event) throws ReusableComponentException {
		single(event);
	}

	protected void send(ISensorEvent event) throws ReusableComponentException {
		try {
			getTargetBackend(DisaggregationBackendInterface.class).disaggregate(event, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new DisaggregationRUCException(e);
		}
	}

	protected void send(String sensorEventsXML) throws ReusableComponentException {
		try {
			getTargetBackend(DisaggregationBackendInterface.class).disaggregate(sensorEventsXML, getSystemProperties(), getAllAgentProperties());
		} catch (NamingException e) {
			throw new DisaggregationRUCException(e);
		}
	}

	protected ReusableComponentException failure(String message, Throwable cause) {
		return message != null ? new DisaggregationRUCException(message) : new DisaggregationRUCException(cause);
	}
}
