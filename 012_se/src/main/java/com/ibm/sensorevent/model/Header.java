/*
 * Mutable IHeader whose getters and setters store values with no checks, so unset strings stay
 * null and dateTime and priority stay 0. IBMSensorEvent.newEvent creates one and fills in only the
 * event type, event id and time; callers set the other fields themselves.
 */
package com.ibm.sensorevent.model;

import java.io.Serializable;

/**
 * The header fields of a sensor event, as plain properties.
 */
public class Header implements IHeader, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * The explicit value fixes the class's serialization identity, so Java does not compute one
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String eventType;
	private String eventId;
	private String sourceId;
	private String targetId;
	/**
	 * newEvent stores System.currentTimeMillis() here, so values are milliseconds since the Unix
	 * epoch; 0 means the time was never set.
	 */
	private long dateTime;
	/**
	 * Being a short, priority can range from -32768 to 32767, and nothing in this class narrows
	 * that range.
	 */
	private short priority;
	private String assetId;
	private String geoLocation;
	private String originatingEventId;

	@Override
	public String getEventType() {
		return eventType;
	}

	@Override
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	@Override
	public String getEventId() {
		return eventId;
	}

	@Override
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	@Override
	public String getSourceId() {
		return sourceId;
	}

	@Override
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	@Override
	public String getTargetId() {
		return targetId;
	}

	@Override
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	@Override
	public long getDateTime() {
		return dateTime;
	}

	@Override
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public short getPriority() {
		return priority;
	}

	@Override
	public void setPriority(short priority) {
		this.priority = priority;
	}

	@Override
	public String getAssetId() {
		return assetId;
	}

	@Override
	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	@Override
	public String getGeoLocation() {
		return geoLocation;
	}

	@Override
	public void setGeoLocation(String geoLocation) {
		this.geoLocation = geoLocation;
	}

	@Override
	public String getOriginatingEventId() {
		return originatingEventId;
	}

	@Override
	public void setOriginatingEventId(String originatingEventId) {
		this.originatingEventId = originatingEventId;
	}

	/**
	 * Prints only the type, the three ids and the time; priority, assetId, geoLocation and
	 * originatingEventId are left out, so headers that differ only in those fields print the same.
	 * For example, a header with only the type "T" set gives "[eventType=T, eventId=null,
	 * sourceId=null, targetId=null, dateTime=0]".
	 */
	@Override
	public String toString() {
		return "[eventType=" + eventType + ", eventId=" + eventId + ", sourceId=" + sourceId + ", targetId=" + targetId //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ ", dateTime=" + dateTime + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
