/*
 * Holds an event as a header, payload metadata, payload and version, each set once in the
 * constructor. Every static factory goes through newEvent, which builds the header and metadata
 * and stamps VERSION. getInstance fills a generic payload group from a map through the recursive
 * addValues, while the other factories pass in a ready payload class. Because getInstance names
 * its group after the event type, UserDataFacade, which looks up that group, reads string arrays
 * back joined by commas and child groups back as maps.
 */
package com.ibm.sensorevent.model;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericAttribute;
import com.ibm.sensorevent.model.payload.AlertDebugPayload;
import com.ibm.sensorevent.model.payload.AlertErrorPayload;
import com.ibm.sensorevent.model.payload.AlertInfoPayload;
import com.ibm.sensorevent.model.payload.AlertWarningPayload;
import com.ibm.sensorevent.model.payload.ApplicationPingPayload;
import com.ibm.sensorevent.model.payload.ApplicationPongPayload;
import com.ibm.sensorevent.model.payload.HeartbeatPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;
import com.ibm.sensorevent.model.payload.PortalCommandPayload;
import com.ibm.sensorevent.model.payload.PortalReportPayload;
import com.ibm.sensorevent.model.payload.ReloadPayload;
import com.ibm.sensorevent.model.payload.RestartPayload;
import com.ibm.sensorevent.model.payload.TagReadFeedbackPayload;
import com.ibm.sensorevent.uuid.UUID;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * The sensor event of the object form. The static get...Instance methods make a new event of the
 * given type: a fresh event id, the current time, and an empty payload of the matching class.
 */
public class IBMSensorEvent implements ISensorEvent {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * Every event made by the factories here carries this version; the public constructor accepts
	 * any version string instead.
	 */
	public static final String VERSION = "1.0"; //$NON-NLS-1$

	private final IHeader header;
	private final IPayloadMetaData payloadMetaData;
	private final IPayload payload;
	private final String version;

	/**
	 * Stores the given references without null checks or copies, and the getters hand back the
	 * same objects, so later changes to a passed-in header show in the event.
	 */
	public IBMSensorEvent(IHeader header, IPayloadMetaData payloadMetaData, IPayload payload, String version) {
		this.header = header;
		this.payloadMetaData = payloadMetaData;
		this.payload = payload;
		this.version = version;
	}

	@Override
	public IHeader getHeader() {
		return header;
	}

	@Override
	public IPayloadMetaData getPayloadMetaData() {
		return payloadMetaData;
	}

	@Override
	public IPayload getPayload() {
		return payload;
	}

	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * Shared by all factories: it sets the type, a new event UUID and the current time, then pairs
	 * the header with an empty PayloadMetaData; the payload is used as given.
	 */
	private static ISensorEvent newEvent(String eventType, IPayload payload) {
		Header header = new Header();
		header.setEventType(eventType);
		header.setEventId(UUID.createEventUUID());
		header.setDateTime(System.currentTimeMillis());
		return new IBMSensorEvent(header, new PayloadMetaData(), payload, VERSION);
	}

	/**
	 * An event whose payload group named after the event type holds the map's entries: a String
	 * as a string, a String[] or Collection as a string array, a Boolean, Integer, Long or Date
	 * as such (a Calendar as its Date), a Map as a nested group of the key's name, anything else as its text. Null values
	 * are left out; a null key throws.
	 */
	public static ISensorEvent getInstance(String eventType, Map<String, ?> values) throws SensorEventException {
		// The event type serves twice, as the header's type and as the group's name; the group is
		// filled before it is added to the payload.
		Payload payload = new Payload();
		GenericGroup group = new GenericGroup(eventType);
		addValues(group, values);
		payload.addGroup(group);
		return newEvent(eventType, payload);
	}

	/**
	 * A null map adds nothing and leaves an empty group, rather than failing.
	 */
	private static void addValues(GenericGroup group, Map<String, ?> values) throws SensorEventException {
		if (values == null) {
			return;
		}
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			String name = entry.getKey();
			Object value = entry.getValue();
			// A null value is skipped, so its key is absent and UserDataFacade reads it back as
			// its default value.
			if (value == null) {
				continue;
			}
			// Maps are tested first and become child groups filled by the same method, so nesting
			// of any depth turns into a tree of groups.
			if (value instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, ?> nested = (Map<String, ?>) value;
				GenericGroup child = new GenericGroup(name);
				addValues(child, nested);
				group.addGroup(child);
			} else if (value instanceof String[]) {
				group.addStringArrayAttribute(name, (String[]) value);
			} else if (value instanceof Collection) {
				// Items are turned into text with String.valueOf, so a null item becomes "null";
				// for example, the list of 1 and 2 becomes {"1","2"} and reads back as "1,2".
				Collection<?> items = (Collection<?>) value;
				String[] texts = new String[items.size()];
				int i = 0;
				for (Object item : items) {
					texts[i++] = String.valueOf(item);
				}
				group.addStringArrayAttribute(name, texts);
			} else if (value instanceof Boolean) {
				group.addBooleanAttribute(name, ((Boolean) value).booleanValue());
			} else if (value instanceof Integer) {
				group.addAttribute(new GenericAttribute(name, IGenericAttribute.TYPE_INT, value));
			} else if (value instanceof Long) {
				group.addAttribute(new GenericAttribute(name, IGenericAttribute.TYPE_LONG, value));
			} else if (value instanceof Date) {
				group.addAttribute(new GenericAttribute(name, IGenericAttribute.TYPE_DATE, value));
			} else if (value instanceof java.util.Calendar) {
				group.addAttribute(new GenericAttribute(name, IGenericAttribute.TYPE_DATE, ((java.util.Calendar) value).getTime()));
			} else {
				group.addStringAttribute(name, value.toString());
			}
		}
	}

	public static ISensorEvent getAlertDebugInstance(String eventType) {
		return newEvent(eventType, new AlertDebugPayload(eventType));
	}

	public static ISensorEvent getAlertInfoInstance(String eventType) {
		return newEvent(eventType, new AlertInfoPayload(eventType));
	}

	public static ISensorEvent getAlertWarningInstance(String eventType) {
		return newEvent(eventType, new AlertWarningPayload(eventType));
	}

	public static ISensorEvent getAlertErrorInstance(String eventType) {
		return newEvent(eventType, new AlertErrorPayload(eventType));
	}

	public static ISensorEvent getApplicationPingInstance(String eventType) {
		return newEvent(eventType, new ApplicationPingPayload(eventType));
	}

	public static ISensorEvent getApplicationPongInstance(String eventType) {
		return newEvent(eventType, new ApplicationPongPayload(eventType));
	}

	public static ISensorEvent getHeartbeatInstance(String eventType) {
		return newEvent(eventType, new HeartbeatPayload(eventType));
	}

	/**
	 * This factory and getTagReadInstance are the only ones whose payload is built without the
	 * event type, which then lives only in the header.
	 */
	public static ISensorEvent getAggregatedTagReadInstance(String eventType) {
		return newEvent(eventType, new PassiveRFIDAggregatedTagReadPayload());
	}

	public static ISensorEvent getTagReadInstance(String eventType) {
		return newEvent(eventType, new PassiveRFIDTagReadPayload());
	}

	public static ISensorEvent getPortalCommandInstance(String eventType) {
		return newEvent(eventType, new PortalCommandPayload(eventType));
	}

	public static ISensorEvent getPortalReportInstance(String eventType) {
		return newEvent(eventType, new PortalReportPayload(eventType));
	}

	public static ISensorEvent getReloadInstance(String eventType) {
		return newEvent(eventType, new ReloadPayload(eventType));
	}

	public static ISensorEvent getRestartInstance(String eventType) {
		return newEvent(eventType, new RestartPayload(eventType));
	}

	public static ISensorEvent getTagReadFeedbackInstance(String eventType) {
		return newEvent(eventType, new TagReadFeedbackPayload(eventType));
	}

	@Override
	public String toString() {
		// The header part comes from Header.toString, which is already in brackets, so the output
		// begins like "IBMSensorEvent[eventType=...".
		return "IBMSensorEvent" + header + " metadata=" + payloadMetaData + " payload=" + payload; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
