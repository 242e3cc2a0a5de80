package com.ibm.sensorevent.model.converter;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.sensorevent.model.ISensorEvent;

/**
 * Turns a sensor event of the object form into its XML document and back.
 */
public interface IConverter {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String toXMLString(ISensorEvent event) throws SensorEventException;

	/**
	 * Throws SensorEventException when the text is not a sensor-event document.
	 */
	public ISensorEvent fromXMLString(String xml) throws SensorEventException;
}
