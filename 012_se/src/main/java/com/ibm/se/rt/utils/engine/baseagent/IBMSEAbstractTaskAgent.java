package com.ibm.se.rt.utils.engine.baseagent;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.naming.NamingException;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * Base of the server's task agents (message-driven beans on event topics). onMessage turns a
 * TextMessage holding an event document into the SDO form or the ISE form and hands it to the
 * matching onIBMSensorEvent; any other message goes to onEvent. An agent has a name (its class name unless set), a store shared by
 * every instance of that name in the JVM, and agent properties (see PropertiesUtility).
 * publishOutbound sends an event on to the topic ibmse/&lt;event type&gt;, marked with the message
 * property ibmse_outbound so that agents listening on the same topic can leave it out (selector
 * "ibmse_outbound IS NULL").
 */
public abstract class IBMSEAbstractTaskAgent implements MessageListener {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Message property set on every event published outbound. */
	public static final String OUTBOUND_PROPERTY = "ibmse_outbound"; //$NON-NLS-1$

	private static final Map<String, Map<String, Object>> AGENT_STORES = new ConcurrentHashMap<String, Map<String, Object>>();

	private final AccessorBaseHelper decoder = new AccessorBaseHelper();

	private String agentname = getClass().getSimpleName();

	public IBMSEAbstractTaskAgent() {
	}

	public void setAgentname(String agentname) {
		this.agentname = agentname;
	}

	public void onMessage(Message message) {
		String methodName = "onMessage"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			String xml = message instanceof TextMessage ? ((TextMessage) message).getText() : null;
			if (decoder.isValidSensorEvents(xml)) {
				onIBMSensorEvent(decoder.convertStringToSensorEvents(xml));
			} else if (decoder.isValidISensorEvent(xml)) {
				onIBMSensorEvent(decoder.convertStringToISensorEvent(xml));
			} else {
				onEvent(message);
			}
		} catch (JMSException e) {
			logger.exception(this, methodName, e);
		} catch (SensorEventException e) {
			logger.exception(this, methodName, e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	/**
	 * Receives a message that holds no sensor event (for example an ALE reports document); agents
	 * that take such messages override it. By default it is traced and dropped.
	 */
	public void onEvent(Message message) {
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.trace(this, "onEvent", "not a sensor event: " + message); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	protected abstract void onIBMSensorEvent(SensorEvents sensorEvents);

	protected void onIBMSensorEvent(ISensorEvent event) {
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.trace(this, "onIBMSensorEvent", "not handled: " + event); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @return the store of this agent's name, shared by all its instances in the JVM
	 */
	public Map<String, Object> getAgentStore() throws NamingException {
		Map<String, Object> store = AGENT_STORES.get(agentname);
		if (store == null) {
			AGENT_STORES.putIfAbsent(agentname, Collections.synchronizedMap(new java.util.HashMap<String, Object>()));
			store = AGENT_STORES.get(agentname);
		}
		return store;
	}

	/**
	 * @return the agent property key, or defaultValue when it is not set
	 */
	public String getAgentProperty(String key, String defaultValue) throws NamingException {
		String value = PropertiesUtility.singleton().getPropertyFromDB(agentname, key);
		return value != null ? value : defaultValue;
	}

	/**
	 * Publishes the events on the topic ibmse/&lt;event type&gt;.
	 */
	public void publishOutbound(SensorEvents sensorEvents) throws SensorEventException {
		send(SIBusPublisher.TOPIC_PREFIX + sensorEvents.getEventType(), sensorEvents.toXML(), true);
	}

	/**
	 * Publishes the event on the topic ibmse/&lt;event type&gt;.
	 */
	public void publishOutbound(ISensorEvent event) throws SensorEventException {
		send(SIBusPublisher.TOPIC_PREFIX + event.getHeader().getEventType(),
				WSEResourceLocator.singleton().getEventConverter().toXMLString(event), true);
	}

	/**
	 * Publishes an event document on the topic ibmse/&lt;topic&gt; (topic: the event type).
	 */
	public void publishOutbound(String topic, String xml) throws SensorEventException {
		send(SIBusPublisher.TOPIC_PREFIX + topic, xml, true);
	}

	/**
	 * Publishes the event on the given topic.
	 */
	public void broadCast(String topic, ISensorEvent event) throws SensorEventException {
		send(topic, WSEResourceLocator.singleton().getEventConverter().toXMLString(event), false);
	}

	private void send(String topic, String xml, boolean outbound) throws SensorEventException {
		String methodName = "send"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.trace(this, methodName, agentname + " -> " + topic); //$NON-NLS-1$
		}
		try {
			SIBusPublisher.getInstance().send(false, topic, xml,
					outbound ? Collections.singletonMap(OUTBOUND_PROPERTY, Boolean.TRUE) : null);
		} catch (NamingException e) {
			throw new SensorEventException(topic, e);
		} catch (JMSException e) {
			throw new SensorEventException(topic, e);
		}
	}
}
