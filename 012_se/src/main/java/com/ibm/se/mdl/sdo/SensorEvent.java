package com.ibm.se.mdl.sdo;

import java.util.Date;
import java.util.List;

/**
 * One event of an events document: its id, type, source and time, and what it reports
 * (attachment, condition, location, subjects, user data).
 */
public class SensorEvent extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "sensor_event"; //$NON-NLS-1$

	public SensorEvent() {
		super(ELEMENT);
	}

	/**
	 * A new event with a fresh id and the current time.
	 */
	public static SensorEvent create() {
		SensorEvent event = new SensorEvent();
		event.set("event_id", UUID.createUUID()); //$NON-NLS-1$
		event.set("event_type", null); //$NON-NLS-1$
		event.set("source_id", null); //$NON-NLS-1$
		event.set("originating_event_id", null); //$NON-NLS-1$
		event.set("event_time", new Date()); //$NON-NLS-1$
		return event;
	}

	public String getEventId() {
		return getStringField("event_id"); //$NON-NLS-1$
	}

	public String getEventType() {
		return getStringField("event_type"); //$NON-NLS-1$
	}

	public void setEventType(String eventType) {
		set("event_type", eventType); //$NON-NLS-1$
	}

	public String getSourceId() {
		return getStringField("source_id"); //$NON-NLS-1$
	}

	public void setSourceId(String sourceId) {
		set("source_id", sourceId); //$NON-NLS-1$
	}

	public String getOriginatingEventId() {
		return getStringField("originating_event_id"); //$NON-NLS-1$
	}

	public void setOriginatingEventId(String originatingEventId) {
		set("originating_event_id", originatingEventId); //$NON-NLS-1$
	}

	public Attachment getAttachment() {
		return getChild(Attachment.ELEMENT, Attachment.class);
	}

	public void setAttachment(Attachment attachment) {
		setChild(Attachment.ELEMENT, attachment);
	}

	public Condition getCondition() {
		return getChild(Condition.ELEMENT, Condition.class);
	}

	public void setCondition(Condition condition) {
		setChild(Condition.ELEMENT, condition);
	}

	public Location getLocation() {
		return getChild(Location.ELEMENT, Location.class);
	}

	public void setLocation(Location location) {
		setChild(Location.ELEMENT, location);
	}

	/** The live list of subjects. */
	public List<Subject> getSubjectList() {
		return getChildList(Subject.ELEMENT);
	}

	public void add(Subject subject) {
		addChild(Subject.ELEMENT, subject);
	}

	public UserData getUserDataElement() {
		return getChild(UserData.ELEMENT, UserData.class);
	}
}
