/*
 * Holds one serial number allocation as a plain serializable bean. Values come in through the
 * constructors or setters and go out unchanged through the getters. Nothing here checks that the
 * range, increment and current number fit together; any caller that issues numbers must check that
 * itself.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;

/**
 * A serial number range of one unserialized EPC id URI (e.g. urn:epc:id:sgtin:0614141.812345.) and discriminator: the range, its increment, the last number issued (-1 for none), the ranges used before and a description.
 */
public class EPCSerialNumberDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * The stream version is fixed at 1L, so Java serialization treats streams written before a
	 * field was added or removed as compatible; fields missing from such a stream take their
	 * default values on reading.
	 */
	private static final long serialVersionUID = 1L;

	private String unserializedIdURI;
	private String discriminator;
	private long startRange;
	private long endRange;
	private int increment;
	/**
	 * The field initializer runs before every constructor body, and no constructor assigns
	 * current, so every new object starts at -1 until setCurrent is called.
	 */
	private long current = -1;
	private String previousRanges;
	private String description;

	public String getUnserializedIdURI() {
		return unserializedIdURI;
	}

	public void setUnserializedIdURI(String unserializedIdURI) {
		this.unserializedIdURI = unserializedIdURI;
	}

	public String getDiscriminator() {
		return discriminator;
	}

	public void setDiscriminator(String discriminator) {
		this.discriminator = discriminator;
	}

	public long getStartRange() {
		return startRange;
	}

	public void setStartRange(long startRange) {
		this.startRange = startRange;
	}

	public long getEndRange() {
		return endRange;
	}

	public void setEndRange(long endRange) {
		this.endRange = endRange;
	}

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public String getPreviousRanges() {
		return previousRanges;
	}

	public void setPreviousRanges(String previousRanges) {
		this.previousRanges = previousRanges;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public EPCSerialNumberDTO() {
	}

	/**
	 * Sets only the two key fields; startRange, endRange and increment stay 0, and previousRanges
	 * and description stay null.
	 */
	public EPCSerialNumberDTO(String unserializedIdURI, String discriminator) {
		this.unserializedIdURI = unserializedIdURI;
		this.discriminator = discriminator;
	}

	/**
	 * Reuses the two-argument constructor for the key fields and then copies the rest as given; it
	 * does not check start <= end or increment > 0, and previousRanges stays null.
	 */
	public EPCSerialNumberDTO(String unserializedIdURI, String discriminator, long startRange, long endRange, int increment, String description) {
		this(unserializedIdURI, discriminator);
		this.startRange = startRange;
		this.endRange = endRange;
		this.increment = increment;
		this.description = description;
	}

}
