package com.ibm.se.rt.epc;

import com.ibm.se.cmn.utils.exception.EPCException;

import java.math.BigInteger;

/**
 * A 96-bit EPC of the schemes SGTIN, SSCC, GRAI and GIAI (EPC Tag Data Standard): its fields,
 * its hexadecimal value (toString) and its tag URI.
 */
public class EPC {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String[] SCHEMES = { "sgtin", "sscc", "grai", "giai" };
	private static final int[] HEADERS = { 0x30, 0x31, 0x33, 0x34 };
	/** Bits of company prefix and reference together, of the serial, and reference digits at partition 0. */
	private static final int[] FIELD_BITS = { 44, 58, 44, 82 };
	private static final int[] SERIAL_BITS = { 38, 24, 38, 0 };
	private static final int[] REF_DIGITS = { 1, 5, 0, 12 };
	/** Company prefix bits by partition; the prefix has 12 - partition digits. */
	private static final int[] PREFIX_BITS = { 40, 37, 34, 30, 27, 24, 20 };

	private int scheme;
	private int filter;
	private String companyPrefix;
	private String reference;
	private String serial;

	/**
	 * Makes the EPC of a pack.
	 * 
	 * @param inputType
	 *            GTIN, SSCC, GRAI or GIAI
	 * @param epcEncoding
	 *            the scheme, for example SGTIN-96
	 * @param companyPrefixLength
	 *            digits of the company prefix in input
	 * @param filterValue
	 *            the filter value
	 * @param packName
	 *            name of the pack type
	 * @param input
	 *            indicator digit, company prefix and reference; for GIAI the company prefix only
	 * @param discriminator
	 *            the serial number (for GIAI the individual asset reference; none for SSCC)
	 */
	public EPC(String inputType, String epcEncoding, int companyPrefixLength, String filterValue, String packName, String input,
			String discriminator) throws EPCException {
		scheme = scheme(epcEncoding.toLowerCase().replace("-96", ""));
		try {
			filter = Integer.parseInt(filterValue.trim());
			int start = "GIAI".equalsIgnoreCase(inputType) ? 0 : 1;
			companyPrefix = input.substring(start, start + companyPrefixLength);
			String rest = input.substring(start + companyPrefixLength);
			// SGTIN and SSCC carry the indicator (extension) digit in front of the reference.
			reference = scheme == 3 ? discriminator : (scheme <= 1 ? input.substring(0, start) : "") + rest;
			serial = scheme == 1 || scheme == 3 ? null : discriminator;
			// Encoding once checks that every field is a number that fits.
			toString();
		} catch (RuntimeException e) {
			throw new EPCException("No " + epcEncoding + " EPC from " + input + " and " + discriminator, e);
		}
	}

	/**
	 * @param epc
	 *            the EPC as hexadecimal value or as tag URI (urn:epc:tag:sgtin-96:…)
	 */
	public EPC(String epc) throws EPCException {
		try {
			if (epc.startsWith("urn:epc:tag:")) {
				String[] parts = epc.substring(12).split(":", 2);
				scheme = scheme(parts[0].replace("-96", ""));
				String[] fields = parts[1].split("\\.");
				filter = Integer.parseInt(fields[0]);
				companyPrefix = fields[1];
				reference = fields[2];
				serial = fields.length > 3 ? fields[3] : null;
				toString();
				return;
			}
			BigInteger value = new BigInteger(epc, 16);
			int header = value.shiftRight(88).intValue();
			for (scheme = 0; scheme < HEADERS.length && HEADERS[scheme] != header; scheme++)
				;
			if (scheme == HEADERS.length)
				throw new EPCException("Unknown EPC header in " + epc);
			filter = bits(value, 85, 3).intValue();
			int partition = bits(value, 82, 3).intValue();
			int prefixBits = PREFIX_BITS[partition];
			int refBits = FIELD_BITS[scheme] - prefixBits;
			int shift = 82 - prefixBits;
			companyPrefix = pad(bits(value, shift, prefixBits).toString(), 12 - partition);
			String ref = bits(value, shift - refBits, refBits).toString();
			reference = scheme == 3 ? ref : pad(ref, REF_DIGITS[scheme] + partition);
			serial = scheme == 1 || scheme == 3 ? null : bits(value, 0, SERIAL_BITS[scheme]).toString();
		} catch (RuntimeException e) {
			throw new EPCException("Not an EPC: " + epc, e);
		}
	}

	private static int scheme(String name) throws EPCException {
		for (int i = 0; i < SCHEMES.length; i++)
			if (SCHEMES[i].equals(name))
				return i;
		throw new EPCException("Unsupported EPC scheme " + name);
	}

	private static BigInteger bits(BigInteger value, int shift, int count) {
		return value.shiftRight(shift).and(BigInteger.ONE.shiftLeft(count).subtract(BigInteger.ONE));
	}

	private static BigInteger field(String digits, int count) {
		BigInteger v = new BigInteger(digits);
		if (v.signum() < 0 || v.bitLength() > count)
			throw new IllegalArgumentException(digits + " does not fit in " + count + " bits");
		return v;
	}

	private static String pad(String digits, int length) {
		while (digits.length() < length)
			digits = "0" + digits;
		return digits;
	}

	/** @return the scheme, for example SGTIN-96 */
	public String getEncoding() {
		return SCHEMES[scheme].toUpperCase() + "-96";
	}

	public int getFilter() {
		return filter;
	}

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	/** @return the item, serial or asset reference (SGTIN and SSCC with the indicator digit in front) */
	public String getReference() {
		return reference;
	}

	/** @return the serial number, or null for SSCC and GIAI */
	public String getSerial() {
		return serial;
	}

	/** @return the 96 bits as 24 hexadecimal digits */
	@Override
	public String toString() {
		int partition = 12 - companyPrefix.length();
		int prefixBits = PREFIX_BITS[partition];
		BigInteger value = BigInteger.valueOf(HEADERS[scheme]).shiftLeft(3).or(field(String.valueOf(filter), 3)).shiftLeft(3)
				.or(BigInteger.valueOf(partition)).shiftLeft(prefixBits).or(field(companyPrefix, prefixBits))
				.shiftLeft(FIELD_BITS[scheme] - prefixBits).or(field(reference.length() == 0 ? "0" : reference, FIELD_BITS[scheme] - prefixBits))
				.shiftLeft(SERIAL_BITS[scheme]).or(field(serial == null ? "0" : serial, SERIAL_BITS[scheme]));
		return pad(value.toString(16).toUpperCase(), 24);
	}

	/** @return the tag URI, for example urn:epc:tag:sgtin-96:3.0614141.812345.6789 */
	public String toStringTagURI() {
		return "urn:epc:tag:" + SCHEMES[scheme] + "-96:" + filter + "." + companyPrefix + "." + reference + (serial == null ? "" : "." + serial);
	}
}
