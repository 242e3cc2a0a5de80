package com.ibm.se.rt.utils.service.component.accessor;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * Base of the components' message-driven beans. A TextMessage holding an event document of the
 * SDO form goes to handleIBMSensorEvent(SensorEvents), one of the ISE form to
 * handleIBMSensorEvent(ISensorEvent); any other message, or a document of neither form, goes to
 * handleNonIBMSensorEvent.
 */
public abstract class AccessorHelper extends AccessorBaseHelper implements MessageListener {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public AccessorHelper() {
	}

	public void onMessage(Message message) {
		String methodName = "onMessage"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			String xml = message instanceof TextMessage ? ((TextMessage) message).getText() : null;
			if (isValidSensorEvents(xml)) {
				handleIBMSensorEvent(convertStringToSensorEvents(xml));
			} else if (isValidISensorEvent(xml)) {
				handleIBMSensorEvent(convertStringToISensorEvent(xml));
			} else {
				handleNonIBMSensorEvent(message);
			}
		} catch (JMSException e) {
			logger.exception(this, methodName, e);
		} catch (SensorEventException e) {
			logger.exception(this, methodName, e);
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	protected void handleIBMSensorEvent(SensorEvents events) {
		trace("handleIBMSensorEvent", "not handled: SensorEvents"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void handleIBMSensorEvent(ISensorEvent event) {
		trace("handleIBMSensorEvent", "not handled: ISensorEvent"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void handleNonIBMSensorEvent(Message message) {
		trace("handleNonIBMSensorEvent", "not handled: " + message); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void trace(String methodName, String text) {
		WseLogger logger = RuntimeLogger.singleton();
		if (logger.isTraceEnabled()) {
			logger.trace(this, methodName, text);
		}
	}
}
