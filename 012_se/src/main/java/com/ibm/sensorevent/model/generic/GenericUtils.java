package com.ibm.sensorevent.model.generic;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small text helpers of the sensor-event model.
 */
public class GenericUtils {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"; //$NON-NLS-1$

	/**
	 * The time in ISO 8601 with milliseconds and the default zone's offset, e.g.
	 * 2009-05-01T13:45:00.000+02:00.
	 */
	public static String formatISO8601Date(long time) {
		return new SimpleDateFormat(ISO8601_FORMAT).format(new Date(time));
	}

	/**
	 * Replaces every occurrence of the literal target (no pattern) in text.
	 */
	public static String replaceAll(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}
}
