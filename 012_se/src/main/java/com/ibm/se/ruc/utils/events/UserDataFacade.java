package com.ibm.se.ruc.utils.events;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.Element;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.UserData;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericAttribute;
import com.ibm.sensorevent.model.generic.IGenericGroup;

/**
 * The values an event carries for a component, read the same way from both event forms.
 * SDO form: payload and metadata are both the fields of the events' user data. ISE form: the
 * payload is the payload group named after the event type (the whole payload when there is no
 * such group), the metadata the payload metadata; a string array is read as its items joined by
 * commas, a nested group as a map.
 */
public class UserDataFacade {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private final Map<String, Object> payload;

	private final Map<String, Object> metadata;

	public UserDataFacade(SensorEvents events) {
		payload = new HashMap<String, Object>();
		UserData userData = events.getUserDataElement();
		if (userData != null) {
			for (QName ns : SDOHelper.singleton().getQNames().values()) {
				for (Element e : SDOHelper.singleton().getElements(userData, ns.getNamespaceURI()).values()) {
					payload.put(e.name, e.value);
				}
			}
		}
		metadata = payload;
	}

	public UserDataFacade(ISensorEvent event) {
		IPayload p = event.getPayload();
		IGenericGroup group = null;
		try {
			group = p == null ? null : p.getGroup(event.getHeader().getEventType());
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, "UserDataFacade", e); //$NON-NLS-1$
		}
		payload = toMap(group != null ? group : p);
		metadata = toMap(event.getPayloadMetaData());
	}

	private static Map<String, Object> toMap(IGenericGroup group) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (group != null) {
			for (GenericAttribute a : group.getAttributes()) {
				Object value = a.getValue();
				if (a.getType() == IGenericAttribute.TYPE_STRING_ARRAY && value instanceof String[]) {
					value = String.join(",", (String[]) value); //$NON-NLS-1$
				}
				map.put(a.getName(), value);
			}
			for (GenericGroup child : group.getGroups()) {
				map.put(child.getName(), toMap(child));
			}
		}
		return map;
	}

	public String getPayloadStringAttributeValue(String key) {
		return getPayloadStringAttributeValue(key, null);
	}

	public String getPayloadStringAttributeValue(String key, String defaultValue) {
		Object value = payload.get(key);
		return value != null ? String.valueOf(value) : defaultValue;
	}

	public boolean getPayloadBooleanAttributeValue(String key, boolean defaultValue) {
		Object value = payload.get(key);
		return value != null ? Boolean.parseBoolean(String.valueOf(value).trim()) : defaultValue;
	}

	public int getPayloadIntAttributeValue(String key, int defaultValue) {
		Object value = payload.get(key);
		try {
			return value != null ? Integer.parseInt(String.valueOf(value).trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public String getMetadataStringAttributeValue(String key) {
		Object value = metadata.get(key);
		return value != null ? String.valueOf(value) : null;
	}

	public Map<String, Object> getAllMetadata() {
		return new HashMap<String, Object>(metadata);
	}

	public Map<String, Object> getAllPayload() {
		return new HashMap<String, Object>(payload);
	}
}
