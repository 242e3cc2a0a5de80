package com.ibm.se.mdl.sdo;

import com.ibm.se.cmn.utils.exception.SensorEventException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An events document: the header (id, type, source, target, originating event, time, version),
 * its sensor events and sensor commands, and its user data. create(String) reads the XML
 * document that toXML() writes (see SDOHelper).
 */
public class SensorEvents extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = SDOHelper.ROOT;

	public static final String VERSION = "1.0"; //$NON-NLS-1$

	public SensorEvents() {
		super(ELEMENT);
	}

	/**
	 * A new document with a fresh id, the current time and the model version.
	 */
	public static SensorEvents create() {
		SensorEvents events = new SensorEvents();
		events.set("event_id", UUID.createUUID()); //$NON-NLS-1$
		events.set("event_type", null); //$NON-NLS-1$
		events.set("source_id", null); //$NON-NLS-1$
		events.set("target_id", null); //$NON-NLS-1$
		events.set("originating_event_id", null); //$NON-NLS-1$
		events.set("event_time", new Date()); //$NON-NLS-1$
		events.set("version", VERSION); //$NON-NLS-1$
		return events;
	}

	/**
	 * Reads an events document; throws SensorEventException when the text is not one.
	 */
	public static SensorEvents create(String xml) throws SensorEventException {
		if (xml == null) {
			throw new SensorEventException("Input event XML was not a valid event string"); //$NON-NLS-1$
		}
		return SDOHelper.singleton().parseSensorEvents(xml);
	}

	public String toXML() throws SensorEventException {
		return SDOHelper.singleton().toXML(this);
	}

	public String getEventId() throws SensorEventException {
		return getStringField("event_id"); //$NON-NLS-1$
	}

	public String getEventType() throws SensorEventException {
		return getStringField("event_type"); //$NON-NLS-1$
	}

	public void setEventType(String eventType) {
		set("event_type", eventType); //$NON-NLS-1$
	}

	public String getSourceId() throws SensorEventException {
		return getStringField("source_id"); //$NON-NLS-1$
	}

	public void setSourceId(String sourceId) {
		set("source_id", sourceId); //$NON-NLS-1$
	}

	public String getTargetId() throws SensorEventException {
		return getStringField("target_id"); //$NON-NLS-1$
	}

	public void setTargetId(String targetId) {
		set("target_id", targetId); //$NON-NLS-1$
	}

	public String getOriginatingEventId() throws SensorEventException {
		return getStringField("originating_event_id"); //$NON-NLS-1$
	}

	public void setOriginatingEventId(String originatingEventId) {
		set("originating_event_id", originatingEventId); //$NON-NLS-1$
	}

	/** The event time in ISO 8601, or null. */
	public String getEventTimeString() throws SensorEventException {
		return getStringField("event_time"); //$NON-NLS-1$
	}

	/** The event time in milliseconds since 1970; 0 when the document has none. */
	public long getEventTimeLong() throws SensorEventException {
		Date time = getDate("event_time"); //$NON-NLS-1$
		return time == null ? 0L : time.getTime();
	}

	public String getVersion() throws SensorEventException {
		return getStringField("version"); //$NON-NLS-1$
	}

	/** The live list of sensor events. */
	public List<SensorEvent> getSensorEventList() {
		return getChildList(SensorEvent.ELEMENT);
	}

	public void add(SensorEvent sensorEvent) {
		addChild(SensorEvent.ELEMENT, sensorEvent);
	}

	/** The live list of sensor commands. */
	public List<SensorCommand> getSensorCommandList() {
		return getChildList(SensorCommand.ELEMENT);
	}

	public void add(SensorCommand sensorCommand) {
		addChild(SensorCommand.ELEMENT, sensorCommand);
	}

	public UserData getUserDataElement() {
		return getChild(UserData.ELEMENT, UserData.class);
	}

	/**
	 * The user data, added empty when create is true and there is none.
	 */
	public UserData getUserDataElement(boolean create) {
		UserData userData = getUserDataElement();
		if (userData == null && create) {
			userData = UserData.create();
			setChild(UserData.ELEMENT, userData);
		}
		return userData;
	}

	/** The subjects of all sensor events, in order. */
	public List<Subject> getAllSensorEventSubject() {
		List<Subject> subjects = new ArrayList<Subject>();
		for (SensorEvent event : getSensorEventList()) {
			subjects.addAll(event.getSubjectList());
		}
		return subjects;
	}
}
