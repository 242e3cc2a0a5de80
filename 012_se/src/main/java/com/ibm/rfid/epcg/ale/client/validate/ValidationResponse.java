package com.ibm.rfid.epcg.ale.client.validate;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of a validation command: success, or an error named by a code or message and/or an
 * exception. As an event, its payload group (named after the event type) holds the command's ids,
 * status "success" or "error", and for an error the message and the exception's text.
 */
public abstract class ValidationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String eventType;

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	private final String message;

	private final Exception exception;

	protected ValidationResponse(String eventType, String message, Exception exception) {
		this.eventType = eventType;
		this.message = message;
		this.exception = exception;
	}

	protected void put(String name, Object value) {
		values.put(name, value);
	}

	public boolean hasError() {
		return message != null || exception != null;
	}

	/**
	 * The error code or message; the exception's text when only an exception was given.
	 */
	public String getMessage() {
		return message != null || exception == null ? message : exception.toString();
	}

	public Exception getException() {
		return exception;
	}

	public ISensorEvent toSensorEvent(String target, String source, String profile) throws SensorEventException {
		Map<String, Object> payload = new LinkedHashMap<String, Object>(values);
		payload.put("status", hasError() ? "error" : "success");
		payload.put("message", getMessage());
		payload.put("exception", exception == null ? null : exception.toString());
		payload.put("profileId", profile);
		ISensorEvent event = IBMSensorEvent.getInstance(eventType, payload);
		event.getHeader().setTargetId(target);
		event.getHeader().setSourceId(source);
		return event;
	}

	/**
	 * The command's payload group, named after the event's type.
	 */
	public static IGenericGroup commandGroup(ISensorEvent event) throws SensorEventException {
		IGenericGroup group = event.getPayload().getGroup(event.getHeader().getEventType());
		if (group == null) {
			throw new SensorEventException("no payload group " + event.getHeader().getEventType());
		}
		return group;
	}

	public static String required(IGenericGroup group, String name) throws SensorEventException {
		String value = group.getStringAttributeValue(name);
		if (value == null || value.length() == 0) {
			throw new SensorEventException("missing attribute " + name + " in " + group.getName());
		}
		return value;
	}
}
