package com.ibm.se.rpm.patient.utils;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericAttribute;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Utility methods that are useful for patient code. Currently, this just contains 
 * methods that abstract the horrors of payload datatypes.
 *
 */
public class PatientUtils {
	/**
	 * Extracts a String attribute from a root level of payload or one of its groups. 
	 * If the payload has groups, it will be checked in iteration order.
	 * @param payload
	 * @param attrName
	 * @return value in payload or group, null if no payload or no attribute
	 * @throws SensorEventException
	 */
	public static String getStringAttributeFromPayload(IPayload payload, String attrName) throws SensorEventException {
		// Stays null when payload is null.
		String result = null;
		if(payload != null) {
			// first check the payload
			result = payload.getStringAttributeValue(attrName);

			// then check group collection
			if(result == null) {
				// Assumes getGroups returns a collection, never null; isEmpty would throw
				// otherwise.
				Collection<GenericGroup> groups = payload.getGroups();
				if(!groups.isEmpty()) {
					Iterator<GenericGroup> itr = groups.iterator();
					// The first group holding a non-null value wins; later groups are not checked.
					while(itr.hasNext()) {
						IGenericGroup group = itr.next();
						result = group.getStringAttributeValue(attrName);
						if(result != null)
							break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Extracts a date from a root level or one of its groups. If the payload has
	 * groups, it will be checked in iteration order.
	 * @param payload
	 * @param attrName
	 * @param dateFormat date format to use if attribute is of String type
	 * @return value in payload or group, null if no payload or no attribute
	 * @throws SensorEventException
	 * @throws ParseException if string contains date with illegal format
	 */
	public static Date getDateAttributeFromPayload(IPayload payload, String attrName, String dateFormat) throws SensorEventException, ParseException {
		Date result = null;
		if(payload != null) {
			// first check the payload
			IGenericAttribute attribute = payload.getAttribute(attrName);
			// A ParseException here propagates at once, so groups are never searched.
			result = getDateValueFromAttribute(attribute, dateFormat);

			// then check group collection
			if(result == null) {
				Collection<GenericGroup> groups = payload.getGroups();
				if(!groups.isEmpty()) {
					Iterator<GenericGroup> itr = groups.iterator();
					while(itr.hasNext()) {
						IGenericGroup group = itr.next();
						attribute = group.getAttribute(attrName);
						// An attribute of another type yields null, so the search moves on to the
						// next group.
						result = getDateValueFromAttribute(attribute, dateFormat);
						if(result != null)
							break;
					}
				}
			}
		}
		return result;
	}
	
	/*
	 * Parses a date out of an attribute; other attribute types yield null
	 * @throws ParseException if string contains date with illegal format
	 */
	private static Date getDateValueFromAttribute(IGenericAttribute attribute, String dateFormat) throws SensorEventException, ParseException {
		Date result = null;
		if(attribute != null) {
			int type = attribute.getType();
			// type 18: string value parsed with the given format; type 5: date value
			if(type == 18) {
				// Built per call, so no SimpleDateFormat instance is shared between callers. It is
				// lenient by default, so month 13 rolls into the next year.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
				// parse starts at the beginning of the text and may ignore trailing characters
				// after a valid date.
				result = simpleDateFormat.parse(attribute.getStringValue());
			} else if (type == 5) {
				result = attribute.getDateValue();
			}

		}
		return result;
	}

}
