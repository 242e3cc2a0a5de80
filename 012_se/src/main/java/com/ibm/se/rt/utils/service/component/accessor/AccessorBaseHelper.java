package com.ibm.se.rt.utils.service.component.accessor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.UserData;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * Base of the components' session beans: tells the two event document forms apart and turns a
 * document, or a map of payload values, into an event.
 */
public class AccessorBaseHelper {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public AccessorBaseHelper() {
	}

	/**
	 * @return whether xml is an event document of the SDO form
	 */
	public boolean isValidSensorEvents(String xml) {
		return xml != null && SDOHelper.singleton().isSDOEvent(xml);
	}

	/**
	 * @return whether xml is an event document of the ISE form
	 */
	public boolean isValidISensorEvent(String xml) {
		if (xml == null || isValidSensorEvents(xml)) {
			return false;
		}
		try {
			convertStringToISensorEvent(xml);
			return true;
		} catch (SensorEventException e) {
			WseLogger logger = RuntimeLogger.singleton();
			if (logger.isTraceEnabled()) {
				logger.trace(this, "isValidISensorEvent", e.getMessage()); //$NON-NLS-1$
			}
			return false;
		}
	}

	public SensorEvents convertStringToSensorEvents(String xml) throws SensorEventException {
		return SensorEvents.create(xml);
	}

	public ISensorEvent convertStringToISensorEvent(String xml) throws SensorEventException {
		return WSEResourceLocator.singleton().getEventConverter().fromXMLString(xml);
	}

	/**
	 * @param payload field name and value pairs (values taken as text; a collection or array as
	 *            its items separated by commas)
	 * @return events of the SDO form of that type and source whose user data holds the payload
	 */
	public SensorEvents convertMapToEventPayload(Map<?, ?> payload, String eventType, String sourceId) throws SensorEventException {
		SensorEvents events = SensorEvents.create();
		events.setEventType(eventType);
		events.setSourceId(sourceId);
		if (payload != null) {
			UserData userData = events.getUserDataElement(true);
			for (Map.Entry<?, ?> e : payload.entrySet()) {
				Object value = e.getValue();
				if (value instanceof Object[]) {
					value = Arrays.asList((Object[]) value);
				}
				if (value instanceof Collection) {
					StringBuilder text = new StringBuilder();
					for (Object item : (Collection<?>) value) {
						text.append(text.length() > 0 ? "," : "").append(item); //$NON-NLS-1$ //$NON-NLS-2$
					}
					value = text;
				}
				if (value != null) {
					userData.setField(String.valueOf(e.getKey()), String.valueOf(value));
				}
			}
		}
		return events;
	}
}
