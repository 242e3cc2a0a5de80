package com.ibm.sensorevent.model;

import com.ibm.se.cmn.utils.exception.SensorEventException;

/**
 * The routing and identity fields of a sensor event. The event type names the topic
 * (ibmse/<event type>) and the payload group that holds the event's attributes.
 */
public interface IHeader {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String getEventType() throws SensorEventException;

	public void setEventType(String eventType);

	public String getEventId() throws SensorEventException;

	public void setEventId(String eventId);

	public String getSourceId() throws SensorEventException;

	public void setSourceId(String sourceId);

	public String getTargetId();

	public void setTargetId(String targetId);

	/** Milliseconds since 1970. */
	public long getDateTime();

	public void setDateTime(long dateTime);

	public short getPriority();

	public void setPriority(short priority);

	public String getAssetId();

	public void setAssetId(String assetId);

	public String getGeoLocation();

	public void setGeoLocation(String geoLocation);

	public String getOriginatingEventId();

	public void setOriginatingEventId(String originatingEventId);
}
