package com.ibm.atlas.event.base;

import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A location-awareness (RTLS) event read from a sensor event: the attributes of the group named
 * after this class (for example LASLocationEvent) inside the payload group named after the event
 * type, or of the event type's group itself when it holds no such group.
 */
public abstract class LASEvent {

	private final ISensorEvent event;

	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	protected LASEvent(ISensorEvent event) {
		this.event = event;
		try {
			IPayload payload = event.getPayload();
			IGenericGroup group = payload == null ? null : payload.getGroup(event.getHeader().getEventType());
			if (group != null && group.getGroup(getClass().getSimpleName()) != null) {
				group = group.getGroup(getClass().getSimpleName());
			}
			if (group != null) {
				for (GenericAttribute a : group.getAttributes()) {
					attributes.put(a.getName(), a.getValue());
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Not an RTLS event: " + event, e); //$NON-NLS-1$
		}
	}

	public ISensorEvent getEvent() {
		return event;
	}

	/** The event's attributes by name, in document order. */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public String toString() {
		return getClass().getSimpleName() + attributes;
	}
}
