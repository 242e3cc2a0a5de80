package com.ibm.sensorevent.model.generic;

import com.ibm.se.cmn.utils.exception.SensorEventException;

import java.util.Date;

/**
 * A named, typed value of a sensor-event group. getType() gives one of the TYPE_ codes; a typed
 * getter throws SensorEventException for a value of another type (getStringValue gives the text
 * of any scalar value).
 */
public interface IGenericAttribute {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final int TYPE_BOOLEAN = 1;
	public static final int TYPE_DATE = 5;
	public static final int TYPE_INT = 9;
	public static final int TYPE_LONG = 10;
	public static final int TYPE_STRING = 18;
	public static final int TYPE_STRING_ARRAY = 19;

	public String getName();

	public int getType();

	/** The value as stored: Boolean, Date, Integer, Long, String or String[]. */
	public Object getValue();

	public String getStringValue() throws SensorEventException;

	public String[] getStringArrayValue() throws SensorEventException;

	public Date getDateValue() throws SensorEventException;
}
