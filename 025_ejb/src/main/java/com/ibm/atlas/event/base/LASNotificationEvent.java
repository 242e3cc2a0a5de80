package com.ibm.atlas.event.base;

import com.ibm.sensorevent.model.ISensorEvent;

/**
 * A notification of the location system.
 */
public class LASNotificationEvent extends LASEvent {

	public LASNotificationEvent(ISensorEvent event) {
		super(event);
	}
}
