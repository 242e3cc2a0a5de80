/*
 * Holds one property of an asset type as a serializable value: its name, data type name and id,
 * default value, length bounds, and the primary identifier and mandatory flags. The constructor
 * sets everything except the property id and the data type id, which are filled in afterwards
 * through their setters. Equality compares every field, while the hash uses only the id and the
 * name.
 */
package com.ibm.se.ruc.utils.assets;

import java.io.Serializable;
import java.util.Objects;

/**
 * A property of an asset type. A class property holds one value for the whole type (its default
 * value); an instance property is given a value per asset, and the primary identifiers among them
 * together identify an asset of the type.
 */
public class AssetTypeProperty implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setPropertyId is called, because the constructor does not set it; equals
	 * and hashCode both read it.
	 */
	private Integer propertyId;
	private String propertyName;
	private String propertyDataTypeName;
	/**
	 * Primitive, so it reads 0 until setPropertyDataTypeId is called.
	 */
	private int propertyDataTypeId;
	/**
	 * Any Object is accepted, but serializing this property fails with NotSerializableException
	 * unless the value is itself serializable.
	 */
	private Object defaultValue;
	/**
	 * Declared Integer but only ever assigned from int, through the constructor or the setter, so
	 * after construction it is never null; the same holds for maxLength and mandatory.
	 */
	private Integer minLength;
	private Integer maxLength;
	/**
	 * Has a getter but no setter, so the value given to the constructor cannot be changed later.
	 */
	private boolean primaryIdentifier;
	private Boolean mandatory;

	public AssetTypeProperty(String propertyName, String propertyDataTypeName, Object defaultValue, int minLength, int maxLength, boolean primaryIdentifier, boolean mandatory) {
		this.propertyName = propertyName;
		this.propertyDataTypeName = propertyDataTypeName;
		this.defaultValue = defaultValue;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.primaryIdentifier = primaryIdentifier;
		this.mandatory = mandatory;
	}

	public Integer getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyDataTypeName() {
		return propertyDataTypeName;
	}

	public void setPropertyDataTypeName(String propertyDataTypeName) {
		this.propertyDataTypeName = propertyDataTypeName;
	}

	public int getPropertyDataTypeId() {
		return propertyDataTypeId;
	}

	public void setPropertyDataTypeId(int propertyDataTypeId) {
		this.propertyDataTypeId = propertyDataTypeId;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean getPrimaryIdentifier() {
		return primaryIdentifier;
	}

	public Boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * Equal when every field is equal, so an edited copy differs from the stored one.
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check.
		if (!(obj instanceof AssetTypeProperty))
			return false;
		AssetTypeProperty other = (AssetTypeProperty) obj;
		return Objects.equals(propertyId, other.propertyId) && Objects.equals(propertyName, other.propertyName)
				&& Objects.equals(propertyDataTypeName, other.propertyDataTypeName) && propertyDataTypeId == other.propertyDataTypeId
				&& Objects.equals(defaultValue, other.defaultValue) && Objects.equals(minLength, other.minLength)
				&& Objects.equals(maxLength, other.maxLength) && primaryIdentifier == other.primaryIdentifier
				&& Objects.equals(mandatory, other.mandatory);
	}

	@Override
	public int hashCode() {
		// Only the id and name are hashed. This stays consistent with equals, since equal objects
		// must match on both. Changing either one while the object sits in a hash-based collection
		// leaves it filed under its old hash.
		return Objects.hash(propertyId, propertyName);
	}
}
