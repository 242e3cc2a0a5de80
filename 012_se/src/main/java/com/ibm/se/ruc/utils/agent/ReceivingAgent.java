package com.ibm.se.ruc.utils.agent;

import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

/**
 * Agent of the Receiving component: the orders a dock door (the source) receives. An order is
 * added with its orderId and the tags it expects; receiving an order is started, fed with the tags
 * the door reads and stopped; its result tells the expected tags not received and the tags received
 * that the order does not expect (see ExpectedTagsAgent). An event names its order with the payload
 * value orderId; without one it is about the order under way.
 */
public class ReceivingAgent extends ExpectedTagsAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public ReceivingAgent(String sourceId) {
		super("ReceivingAgent", sourceId, "orderId", "receivedTags", "received"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public void addOrder(SensorEvents event) throws ReusableComponentException {
		add(document(event));
	}

	public void removeOrder(SensorEvents event) throws ReusableComponentException {
		remove(id(event));
	}

	public void startReceiving(SensorEvents event) throws ReusableComponentException {
		start(id(event));
	}

	public void receiveEvent(SensorEvents event) throws ReusableComponentException {
		read(values(event).tags);
	}

	public void stopReceiving(SensorEvents event) throws ReusableComponentException {
		stop(id(event));
	}

	public Map getReceivingResult(SensorEvents event) throws ReusableComponentException {
		return result(id(event));
	}

	public void publishReceivingResult(SensorEvents event) throws ReusableComponentException {
		publishResult(id(event));
	}

	public void addOrder(ISensorEvent event) throws ReusableComponentException {
		add(document(event));
	}

	public void removeOrder(ISensorEvent event) throws ReusableComponentException {
		remove(id(event));
	}

	public void startReceiving(ISensorEvent event) throws ReusableComponentException {
		start(id(event));
	}

	public void receiveEvent(ISensorEvent event) throws ReusableComponentException {
		read(values(event).tags);
	}

	public void stopReceiving(ISensorEvent event) throws ReusableComponentException {
		stop(id(event));
	}

	public Map getReceivingResult(ISensorEvent event) throws ReusableComponentException {
		return result(id(event));
	}

	public void publishReceivingResult(ISensorEvent event) throws ReusableComponentException {
		publishResult(id(event));
	}

	/** @param values the orderId, the expected tags (com.ibm.premises.reusable.taglist) and any other values */
	public void addOrder(Map values) throws ReusableComponentException {
		add(values);
	}

	/** @param values holding the orderId */
	public void removeOrder(Map values) throws ReusableComponentException {
		remove(values == null || values.get("orderId") == null ? null : String.valueOf(values.get("orderId"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Map getOrder(String id) throws ReusableComponentException {
		return get(id);
	}

	public Map[] getOrders() throws ReusableComponentException {
		return getAll();
	}

	public void startOrder(String id) throws ReusableComponentException {
		start(id);
	}

	public void stopOrder(String id) throws ReusableComponentException {
		stop(id);
	}

	/** @return a copy of the order under way at this agent's source, or null */
	public Object getOnGoingOrder() {
		return ongoing();
	}
}
