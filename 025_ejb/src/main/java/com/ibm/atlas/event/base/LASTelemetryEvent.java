package com.ibm.atlas.event.base;

import com.ibm.sensorevent.model.ISensorEvent;

/**
 * A telemetry report of a tag (battery, speed ...).
 */
public class LASTelemetryEvent extends LASEvent {

	public LASTelemetryEvent(ISensorEvent event) {
		super(event);
	}
}
