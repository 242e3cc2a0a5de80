package com.ibm.atlas.util;

import com.ibm.atlas.constant.AtlasTypeName;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.types.AtlasType;
import com.ibm.atlas.types.AtlasTypeFactory;

import java.io.Serializable;
import java.util.Locale;

/**
 * One property of a class schema as the pages show and edit it: name, type, key or not, how often an
 * item has it (minOccurs, maxOccurs), its default and whether it comes from the class above
 * (inherited) or is marked for deletion. The default is kept as entered in the user's locale and
 * in its normalized form (English notation), which the schema stores.
 */
public class ItemPropertyStyle implements Serializable, AtlasTypeName {

	private static final long serialVersionUID = 1L;

	private final int attOrder;
	private final boolean key;
	private String name;
	private String type = TEXT;
	private boolean inherited;
	private boolean deleted;
	private int minOccurs = 0;
	private int maxOccurs = 1;
	private String defaultValue;
	private String normalizedDefaultValue;
	private final int upropid;
	private int currentOccurs = 1;

	public ItemPropertyStyle(int attOrder, boolean key, int upropid) {
		this.attOrder = attOrder;
		this.key = key;
		this.upropid = upropid;
	}

	/** A copy to edit apart from the original. */
	public ItemPropertyStyle(ItemPropertyStyle other) {
		this(other.attOrder, other.key, other.upropid);
		name = other.name;
		type = other.type;
		inherited = other.inherited;
		deleted = other.deleted;
		minOccurs = other.minOccurs;
		maxOccurs = other.maxOccurs;
		defaultValue = other.defaultValue;
		normalizedDefaultValue = other.normalizedDefaultValue;
		currentOccurs = other.currentOccurs;
	}

	/** The position of the property among all properties of the class, key properties first. */
	public int getAttOrder() {
		return attOrder;
	}

	public boolean isKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isInherited() {
		return inherited;
	}

	public void setInherited(boolean inherited) {
		this.inherited = inherited;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public int getUpropid() {
		return upropid;
	}

	/** How many values of the property the edited item has. */
	public int getCurrentOccurs() {
		return currentOccurs;
	}

	public void setCurrentOccurs(int currentOccurs) {
		this.currentOccurs = currentOccurs;
	}

	/**
	 * Sets the default as entered in the locale; blank means none.
	 * @throws AtlasTypeException when it is no value of the type
	 */
	public void setDefaultValue(String type, String value, Locale locale) throws AtlasTypeException {
		if (value == null || value.trim().length() == 0) {
			defaultValue = null;
			normalizedDefaultValue = null;
			return;
		}
		AtlasType typed = typed(type, locale);
		if (typed == null) {
			defaultValue = CHECKBOX.equals(type) ? String.valueOf("true".equals(value) || "on".equals(value)) : value;
			normalizedDefaultValue = defaultValue;
			return;
		}
		typed.setStringValue(value);
		defaultValue = typed.getStringValue();
		typed.setLocale(Locale.ENGLISH);
		normalizedDefaultValue = typed.getStringValue();
	}

	/** Sets the default from its normalized form (as the schema stores it), shown in the locale. */
	void setNormalizedDefaultValue(String value, Locale locale) throws AtlasTypeException {
		AtlasType typed = value != null ? typed(type, Locale.ENGLISH) : null;
		if (typed == null) {
			defaultValue = value;
			normalizedDefaultValue = value;
			return;
		}
		typed.setStringValue(value);
		normalizedDefaultValue = typed.getStringValue();
		typed.setLocale(locale);
		defaultValue = typed.getStringValue();
	}

	/** The typed value for the types that have one (integer, numeric, date), else null. */
	public static AtlasType typed(String type, Locale locale) throws AtlasTypeException {
		if (INTEGER.equals(type) || NUMERIC.equals(type) || DATE.equals(type)) {
			return AtlasTypeFactory.getEmptyInstance(type, locale, true, true);
		}
		return null;
	}

	/** The default in the user's locale, null for none. */
	public String getDefaultValue() {
		return defaultValue;
	}

	public String getNormalizedDefaultValue() {
		return normalizedDefaultValue;
	}

	public boolean hasDefaultValue() {
		return defaultValue != null;
	}

	public String toString() {
		return "ItemPropertyStyle[" + attOrder + "," + name + "," + type + (key ? ",key" : "") + (inherited ? ",inherited" : "")
				+ (deleted ? ",deleted" : "") + "," + minOccurs + ".." + maxOccurs + ",default=" + defaultValue + ",upropid=" + upropid + "]";
	}
}
