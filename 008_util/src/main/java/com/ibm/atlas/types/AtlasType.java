package com.ibm.atlas.types;

import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.message.MessageCode;

import java.util.Locale;

/**
 * A typed value that is read from and written to text in a locale. Null and blank text are
 * accepted only when the instance was made to allow them; they leave the value unset.
 */
public abstract class AtlasType {

	private final boolean allowNullValue;
	private final boolean allowBlankValue;
	private Locale locale = Locale.getDefault();
	private boolean valueSet = false;

	protected AtlasType(boolean allowNullValue, boolean allowBlankValue) {
		this.allowNullValue = allowNullValue;
		this.allowBlankValue = allowBlankValue;
	}

	/** The type name the factory knows this type by. */
	public abstract String getTypeName();

	/** Reads the value from non-blank text; throws when the text does not fit the type. */
	protected abstract void parse(String value, Locale locale) throws AtlasTypeException;

	/** The value as text in the current locale. */
	protected abstract String format(Locale locale);

	public void setLocale(Locale locale) {
		this.locale = locale != null ? locale : Locale.getDefault();
	}

	public Locale getLocale() {
		return locale;
	}

	public void setStringValue(String value) throws AtlasTypeException {
		if (value == null || value.trim().length() == 0) {
			if ((value == null && !allowNullValue) || (value != null && !allowBlankValue)) {
				throw new AtlasTypeException(MessageCode.ATL09033E, new Object[] { value, getTypeName() }, null);
			}
			valueSet = false;
			return;
		}
		parse(value.trim(), locale);
		valueSet = true;
	}

	/** Null when no value is set. */
	public String getStringValue() {
		return valueSet ? format(locale) : null;
	}

	protected void markSet() {
		valueSet = true;
	}

	protected AtlasTypeException invalid(String value) {
		return new AtlasTypeException(MessageCode.ATL09033E, new Object[] { value, getTypeName() }, null);
	}
}
