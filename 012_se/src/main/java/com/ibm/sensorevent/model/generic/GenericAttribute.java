/*
 * Holds one named attribute with an integer type code and its value, and hands the value out as
 * text, string array or date after checking the code. Name, type and value are fixed at
 * construction; XMLConverter builds these from parsed XML and writes them back through
 * getStringValue and getStringArrayValue.
 */
package com.ibm.sensorevent.model.generic;

import com.ibm.se.cmn.utils.exception.SensorEventException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Plain holder of one typed attribute value.
 */
public class GenericAttribute implements IGenericAttribute, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private final String name;
	private final int type;
	private final Object value;

	/**
	 * Nothing checks that the value matches the type: callers pass the class the code implies
	 * (String, String[], Boolean, Integer, Long or Date), and a mismatch shows up as
	 * ClassCastException in the typed getters.
	 */
	public GenericAttribute(String name, int type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * The string itself, or the text form of a scalar value (ISO 8601 for a date).
	 */
	@Override
	public String getStringValue() throws SensorEventException {
		if (type == TYPE_STRING_ARRAY) {
			throw mismatch("a string"); //$NON-NLS-1$
		}
		if (value == null) {
			return null;
		}
		if (type == TYPE_DATE) {
			return GenericUtils.formatISO8601Date(((Date) value).getTime());
		}
		// Scalars use toString, e.g. Integer 42 gives "42" and Boolean.TRUE gives "true".
		return value.toString();
	}

	@Override
	public String[] getStringArrayValue() throws SensorEventException {
		if (type != TYPE_STRING_ARRAY) {
			throw mismatch("a string array"); //$NON-NLS-1$
		}
		// Returns the stored array itself, so changes to it show in this attribute.
		return (String[]) value;
	}

	@Override
	public Date getDateValue() throws SensorEventException {
		if (type != TYPE_DATE) {
			throw mismatch("a date"); //$NON-NLS-1$
		}
		return (Date) value;
	}

	/**
	 * Returns rather than throws, so callers write throw mismatch(...) and the compiler sees the
	 * branch end.
	 */
	private SensorEventException mismatch(String wanted) {
		return new SensorEventException("Attribute " + name + " is not " + wanted); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String toString() {
		// Arrays print their elements, e.g. tags=[a, b]; a null value prints as null.
		return name + "=" + (value instanceof String[] ? Arrays.toString((String[]) value) : String.valueOf(value)); //$NON-NLS-1$
	}
}
