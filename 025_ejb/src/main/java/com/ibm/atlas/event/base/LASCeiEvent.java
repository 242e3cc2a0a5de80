package com.ibm.atlas.event.base;

import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;

/**
 * An alert of the location system in the form of a common base event (CEI).
 */
public class LASCeiEvent extends LASEvent {

	public LASCeiEvent(ISensorEvent event) {
		super(event);
	}

	/**
	 * @return the alert's attributes by name, for the common base event
	 */
	public HashMap getCeiHash() {
		return new HashMap<String, Object>(getAttributes());
	}
}
