package com.ibm.sensorevent.model.generic;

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
	 * The string itself, or the text form of a scalar value; null for a string array.
	 */
	@Override
	public String getStringValue() {
		if (value == null || type == TYPE_STRING_ARRAY) {
			return null;
		}
		if (type == TYPE_DATE) {
			return GenericUtils.formatISO8601Date(((Date) value).getTime());
		}
		return value.toString();
	}

	@Override
	public String[] getStringArrayValue() {
		return type == TYPE_STRING_ARRAY ? (String[]) value : null;
	}

	@Override
	public Date getDateValue() {
		return type == TYPE_DATE ? (Date) value : null;
	}

	@Override
	public String toString() {
		return name + "=" + (value instanceof String[] ? Arrays.toString((String[]) value) : String.valueOf(value)); //$NON-NLS-1$
	}
}
