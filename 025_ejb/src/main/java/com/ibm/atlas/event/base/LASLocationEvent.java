package com.ibm.atlas.event.base;

import com.ibm.sensorevent.model.ISensorEvent;

/**
 * A location report of a tag (tagID, x, y, z ...).
 */
public class LASLocationEvent extends LASEvent {

	public LASLocationEvent(ISensorEvent event) {
		super(event);
	}
}
