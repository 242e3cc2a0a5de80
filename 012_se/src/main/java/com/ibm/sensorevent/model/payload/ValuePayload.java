package com.ibm.sensorevent.model.payload;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.Payload;
import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.IGenericAttribute;

/**
 * A payload carrying one string, the attribute "value" of the group named after the event type
 * (where readers look for it: getGroup(eventType).getStringAttributeValue("value")).
 */
public abstract class ValuePayload extends Payload {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ATTR_VALUE = "value"; //$NON-NLS-1$

	private final String eventType;

	protected ValuePayload(String eventType) {
		this.eventType = eventType;
	}

	public void setValue(String value) {
		getOrAddGroup(eventType).put(new GenericAttribute(ATTR_VALUE, IGenericAttribute.TYPE_STRING, value));
	}

	public String getValue() throws SensorEventException {
		return getGroup(eventType) == null ? null : getGroup(eventType).getStringAttributeValue(ATTR_VALUE);
	}
}
