package com.ibm.se.rt.epc.utils;

/**
 * Helpers for building the input of an EPC.
 */
public class EPCUtil {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** @return the digits with zeros added in front up to the given length */
	public static String padWithZero(String digits, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = digits.length(); i < length; i++)
			sb.append('0');
		return sb.append(digits).toString();
	}

	/** @return the input of an EPC: the indicator digit, the company prefix, then the reference */
	public static String generateInput(String indicatorDigit, String companyPrefix, String reference) {
		return indicatorDigit + companyPrefix + reference;
	}
}
