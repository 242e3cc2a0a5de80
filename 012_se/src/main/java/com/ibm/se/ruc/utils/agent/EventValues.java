package com.ibm.se.ruc.utils.agent;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the components that turn an event into another document read from it, the same way for
 * both event forms: header values, tags, payload values and metadata (see UserDataFacade).
 */
class EventValues {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	final String eventType;
	final String eventId;
	final String sourceId;
	/** Milliseconds since 1970; the time of reading when the event has none. */
	final long eventTime;
	final List<String> tags;
	/** Payload values and metadata, sorted by name. */
	final Map<String, Object> payload;
	final Map<String, Object> metadata;

	EventValues(SensorEvents event) throws SensorEventException {
		this(event.getEventType(), event.getEventId(), event.getSourceId(), event.getEventTimeLong(),
				AbstractRUCAgent.getAllEPCsFromPayload(event), new UserDataFacade(event));
	}

	EventValues(ISensorEvent event) throws SensorEventException {
		this(event.getHeader().getEventType(), event.getHeader().getEventId(), event.getHeader().getSourceId(),
				event.getHeader().getDateTime(), AbstractRUCAgent.getAllEPCsFromPayload(event), new UserDataFacade(event));
	}

	private EventValues(String eventType, String eventId, String sourceId, long eventTime, List<String> tags, UserDataFacade values) {
		this.eventType = eventType;
		this.eventId = eventId;
		this.sourceId = sourceId;
		this.eventTime = eventTime > 0 ? eventTime : System.currentTimeMillis();
		this.tags = tags;
		this.payload = new TreeMap<String, Object>(values.getAllPayload());
		this.metadata = new TreeMap<String, Object>(values.getAllMetadata());
	}

	/**
	 * @return the metadata value of the key, its name compared ignoring case and an EPCIS. prefix
	 *         (as the event store reads it), or null
	 */
	String metadata(String key) {
		for (Map.Entry<String, Object> e : metadata.entrySet()) {
			if (e.getValue() != null && plainKey(e.getKey()).equalsIgnoreCase(key)) {
				return String.valueOf(e.getValue());
			}
		}
		return null;
	}

	/** @return the key without its EPCIS. and EXTENSION. prefixes */
	static String plainKey(String key) {
		if (key.toUpperCase().startsWith("EPCIS.")) { //$NON-NLS-1$
			key = key.substring("EPCIS.".length()); //$NON-NLS-1$
		}
		if (key.toUpperCase().startsWith("EXTENSION.")) { //$NON-NLS-1$
			key = key.substring("EXTENSION.".length()); //$NON-NLS-1$
		}
		return key;
	}
}
