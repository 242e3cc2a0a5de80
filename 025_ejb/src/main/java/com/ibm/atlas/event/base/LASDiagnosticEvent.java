package com.ibm.atlas.event.base;

import com.ibm.sensorevent.model.ISensorEvent;

/**
 * A diagnostic report of the location system.
 */
public class LASDiagnosticEvent extends LASEvent {

	public LASDiagnosticEvent(ISensorEvent event) {
		super(event);
	}
}
