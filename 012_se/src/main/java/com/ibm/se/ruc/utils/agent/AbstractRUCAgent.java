package com.ibm.se.ruc.utils.agent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.JMSException;
import javax.naming.NamingException;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.mdl.sdo.Element;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.mdl.sdo.UserData;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.backend.interfaces.AssetTypeMgmtBackendInterface;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;

/**
 * Base of the reusable components' agents. An agent has a name, the source id of the party it
 * works for, a store shared by every agent of its name in the JVM, agent properties (the settings
 * file META-INF/se-agents/&lt;name&gt;.properties, see PropertiesUtility) and the system properties.
 * Its backend is the bean bound at the JNDI name of its agent property backend.jndi.name.
 * Replies to a component request are events of type rucreply/&lt;component&gt;/&lt;action&gt; (the
 * component is the agent name without "Agent", in lower case) addressed to the source id, whose
 * payload holds the result values, action, status (success or failure) and whose originating
 * event id is the request's; every event goes to the topic ibmse/&lt;event type&gt;.
 */
public abstract class AbstractRUCAgent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Agent property: JNDI name of the agent's backend bean. */
	public static final String BACKEND_JNDI_NAME = "backend.jndi.name"; //$NON-NLS-1$

	/** Agent property: event type (and topic ibmse/&lt;type&gt;) of the reports an agent publishes. */
	public static final String REPORT_EVENT_TYPE = "report.event.type"; //$NON-NLS-1$

	/** Agent property: the supply chain profile the agent works for. */
	public static final String PROFILE_ID = "profileid"; //$NON-NLS-1$

	/** Payload keys of one tag and of a tag list in a component request. */
	public static final String TAG_KEY = "com.ibm.premises.reusable.tag"; //$NON-NLS-1$
	public static final String TAGLIST_KEY = "com.ibm.premises.reusable.taglist"; //$NON-NLS-1$

	public static final String REPLY_TYPE_PREFIX = "rucreply/"; //$NON-NLS-1$

	private static final Map<String, Map<Object, Object>> AGENT_STORES = new ConcurrentHashMap<String, Map<Object, Object>>();

	private final String agentName;

	private String sourceid;

	public AbstractRUCAgent(String agentName) {
		this.agentName = agentName;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getProfileid() {
		return getAgentProp(PROFILE_ID);
	}

	/**
	 * @return the store of this agent's name, shared by all its agents in the JVM
	 */
	public Map getAgentStore() throws NamingException {
		Map<Object, Object> store = AGENT_STORES.get(agentName);
		if (store == null) {
			AGENT_STORES.putIfAbsent(agentName, Collections.synchronizedMap(new HashMap<Object, Object>()));
			store = AGENT_STORES.get(agentName);
		}
		return store;
	}

	public String getAgentProperty(String key, String defaultValue) throws NamingException {
		String value = getAgentProp(key);
		return value != null ? value : defaultValue;
	}

	/**
	 * @return the agent property key, or null when it is not set
	 */
	public String getAgentProp(String key) {
		return PropertiesUtility.singleton().getPropertyFromDB(agentName, key);
	}

	public Map<String, String> getAllAgentProperties() throws NamingException {
		return PropertiesUtility.singleton().getAllProperties(agentName);
	}

	public Map<String, String> getSystemProperties() {
		return PropertiesUtility.singleton().getAllProperties(PropertiesUtility.SYSTEM_AGENT);
	}

	/**
	 * @return the bean bound at the JNDI name of the agent property backend.jndi.name
	 */
	public Object getTargetBackendBean() throws ReusableComponentException {
		String jndiName = getAgentProp(BACKEND_JNDI_NAME);
		if (jndiName == null || jndiName.length() == 0) {
			throw new ReusableComponentException(agentName + ": no agent property " + BACKEND_JNDI_NAME); //$NON-NLS-1$
		}
		try {
			return WSEResourceLocator.singleton().getEJBLocalInterface(jndiName);
		} catch (NamingException e) {
			throw new ReusableComponentException(jndiName, e);
		}
	}

	/**
	 * @return the backend bean (see getTargetBackendBean) as the backend interface the agent works through
	 */
	public <T> T getTargetBackend(Class<T> backendInterface) throws ReusableComponentException {
		Object bean = getTargetBackendBean();
		if (!backendInterface.isInstance(bean)) {
			throw new ReusableComponentException(agentName + ": the backend is no " + backendInterface.getSimpleName() + ": " + bean); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return backendInterface.cast(bean);
	}

	public AssetMgmtBackendInterface getTargetAssetMgmtBackend() throws ReusableComponentException {
		return getTargetBackend(AssetMgmtBackendInterface.class);
	}

	public AssetTypeMgmtBackendInterface getTargetAssetTypeMgmtBackend() throws ReusableComponentException {
		return getTargetBackend(AssetTypeMgmtBackendInterface.class);
	}

	/**
	 * Publishes the event on the topic ibmse/&lt;event type&gt;; a failure is logged.
	 */
	public void broadCast(ISensorEvent event) {
		try {
			publishEvent(SIBusPublisher.TOPIC_PREFIX + event.getHeader().getEventType(), event.getHeader().getEventType(), event);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, "broadCast", e); //$NON-NLS-1$
		}
	}

	/**
	 * Publishes the event, as an event of the given type, on the given topic.
	 */
	public void publishEvent(String topic, String eventType, ISensorEvent event) throws SensorEventException {
		String methodName = "publishEvent"; //$NON-NLS-1$
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(this, methodName, agentName + " -> " + topic); //$NON-NLS-1$
		}
		event.getHeader().setEventType(eventType);
		try {
			SIBusPublisher.getInstance().send(false, topic, WSEResourceLocator.singleton().getEventConverter().toXMLString(event), null);
		} catch (NamingException e) {
			throw new SensorEventException(topic, e);
		} catch (JMSException e) {
			throw new SensorEventException(topic, e);
		}
	}

	/**
	 * Publishes each report as an event of the type of the agent property report.event.type, from
	 * this agent to its source, on the topic ibmse/&lt;type&gt;.
	 */
	@SuppressWarnings("unchecked")
	protected void publishReports(Collection<? extends Map> reports) throws ReusableComponentException {
		String type = getAgentProp(REPORT_EVENT_TYPE);
		if (type == null || type.length() == 0) {
			throw new ReusableComponentException(agentName + ": no agent property " + REPORT_EVENT_TYPE); //$NON-NLS-1$
		}
		try {
			for (Map report : reports) {
				ISensorEvent event = IBMSensorEvent.getInstance(type, report);
				event.getHeader().setSourceId(agentName);
				event.getHeader().setTargetId(sourceid);
				publishEvent(SIBusPublisher.TOPIC_PREFIX + type, type, event);
			}
		} catch (SensorEventException e) {
			throw new ReusableComponentException(e);
		}
	}

	/**
	 * Replies to the request eventId that action succeeded, with the result values.
	 */
	public void publishSuccessReply(Map result, String action, String eventId) {
		publishReply(result, action, eventId, "success"); //$NON-NLS-1$
	}

	/**
	 * Replies to the request eventId that action failed, with the values given.
	 */
	public void publishFailureReply(Map result, String action, String eventId) {
		publishReply(result, action, eventId, "failure"); //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	private void publishReply(Map result, String action, String eventId, String status) {
		String component = agentName.endsWith("Agent") ? agentName.substring(0, agentName.length() - 5) : agentName; //$NON-NLS-1$
		Map<String, Object> values = new HashMap<String, Object>();
		if (result != null) {
			values.putAll(result);
		}
		values.put("action", action); //$NON-NLS-1$
		values.put("status", status); //$NON-NLS-1$
		try {
			ISensorEvent reply = IBMSensorEvent.getInstance(REPLY_TYPE_PREFIX + component.toLowerCase() + "/" + action, values); //$NON-NLS-1$
			reply.getHeader().setSourceId(agentName);
			reply.getHeader().setTargetId(sourceid);
			reply.getHeader().setOriginatingEventId(eventId);
			broadCast(reply);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, "publishReply", e); //$NON-NLS-1$
		}
	}

	/**
	 * @return the first tag of the event (see getAllEPCsFromPayload), or null
	 */
	public static String getSingleEPCFromPayload(SensorEvents events) throws SensorEventException {
		List<String> tags = getAllEPCsFromPayload(events);
		return tags.isEmpty() ? null : tags.get(0);
	}

	public static String getSingleEPCFromPayload(ISensorEvent event) throws SensorEventException {
		List<String> tags = getAllEPCsFromPayload(event);
		return tags.isEmpty() ? null : tags.get(0);
	}

	/**
	 * @return the ids of the subjects of all sensor events; when there are none, the user data's
	 *         tag list (items separated by commas), else its single tag
	 */
	public static List<String> getAllEPCsFromPayload(SensorEvents events) throws SensorEventException {
		List<String> tags = new ArrayList<String>();
		for (Subject s : events.getAllSensorEventSubject()) {
			if (s.getId() != null) {
				tags.add(s.getId());
			}
		}
		UserData userData = events.getUserDataElement();
		if (tags.isEmpty() && userData != null) {
			Element list = userData.getField(TAGLIST_KEY);
			Element single = userData.getField(TAG_KEY);
			if (list != null && list.value != null) {
				for (String tag : String.valueOf(list.value).split(",")) { //$NON-NLS-1$
					if (tag.trim().length() > 0) {
						tags.add(tag.trim());
					}
				}
			} else if (single != null && single.value != null) {
				tags.add(String.valueOf(single.value));
			}
		}
		return tags;
	}

	/**
	 * @return the tag URIs of a tag read payload (one or aggregated); of any other payload, the
	 *         group named after the event type: its LASLocationEvent tag id, then its tag list or,
	 *         when that is empty, its single tag
	 */
	public static List<String> getAllEPCsFromPayload(ISensorEvent event) throws SensorEventException {
		List<String> tags = new ArrayList<String>();
		IPayload payload = event.getPayload();
		Collection<PassiveRFIDTagRead> reads = null;
		if (payload instanceof PassiveRFIDAggregatedTagReadPayload) {
			reads = ((PassiveRFIDAggregatedTagReadPayload) payload).getTagReads();
		} else if (payload instanceof PassiveRFIDTagReadPayload) {
			PassiveRFIDTagRead read = ((PassiveRFIDTagReadPayload) payload).getTagRead();
			reads = read == null ? Collections.<PassiveRFIDTagRead> emptyList() : Collections.singletonList(read);
		}
		if (reads != null) {
			for (PassiveRFIDTagRead read : reads) {
				EPCTag tag = read.getTag();
				if (tag != null && tag.getStringAttributeValue("taguri") != null) { //$NON-NLS-1$
					tags.add(tag.getStringAttributeValue("taguri")); //$NON-NLS-1$
				}
			}
			return tags;
		}
		IGenericGroup group = payload == null ? null : payload.getGroup(event.getHeader().getEventType());
		if (group != null) {
			IGenericGroup location = group.getGroup("LASLocationEvent"); //$NON-NLS-1$
			if (location != null && location.getStringAttributeValue("tagID") != null) { //$NON-NLS-1$
				tags.add(location.getStringAttributeValue("tagID")); //$NON-NLS-1$
			}
			String[] list = group.getStringAttributeArrayValue(TAGLIST_KEY);
			if (list != null && list.length > 0) {
				Collections.addAll(tags, list);
			} else if (group.getStringAttributeValue(TAG_KEY) != null) {
				tags.add(group.getStringAttributeValue(TAG_KEY));
			}
		}
		return tags;
	}

	/**
	 * @return the agent property key, else the system property key, else defaultValue
	 */
	public static String getValueFromProperties(Map<String, String> systemProperties, Map<String, String> agentProperties,
			String key, String defaultValue) {
		String value = agentProperties != null ? agentProperties.get(key) : null;
		if (value == null && systemProperties != null) {
			value = systemProperties.get(key);
		}
		return value != null ? value : defaultValue;
	}

	public static long getLongValueFromProperties(Map<String, String> systemProperties, Map<String, String> agentProperties,
			String key, long defaultValue) {
		try {
			return Long.parseLong(getValueFromProperties(systemProperties, agentProperties, key, String.valueOf(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int getIntValueFromProperties(Map<String, String> systemProperties, Map<String, String> agentProperties,
			String key, int defaultValue) {
		try {
			return Integer.parseInt(getValueFromProperties(systemProperties, agentProperties, key, String.valueOf(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @return the property endpointKey when set; else http://&lt;host&gt;:&lt;port&gt;/&lt;extension&gt; from
	 *         the host, port and extension properties and their defaults
	 */
	public static String getEndpointFromProperties(Map<String, String> systemProperties, Map<String, String> agentProperties,
			String endpointKey, String hostKey, String portKey, String extensionKey,
			String defaultHost, String defaultPort, String defaultExtension) {
		String endpoint = getValueFromProperties(systemProperties, agentProperties, endpointKey, null);
		if (endpoint != null && endpoint.length() > 0) {
			return endpoint;
		}
		String extension = getValueFromProperties(systemProperties, agentProperties, extensionKey, defaultExtension);
		return "http://" + getValueFromProperties(systemProperties, agentProperties, hostKey, defaultHost) + ":" //$NON-NLS-1$ //$NON-NLS-2$
				+ getValueFromProperties(systemProperties, agentProperties, portKey, defaultPort)
				+ (extension.startsWith("/") ? "" : "/") + extension; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
