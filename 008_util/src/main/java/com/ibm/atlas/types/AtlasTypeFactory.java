package com.ibm.atlas.types;

import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.message.MessageCode;

import java.util.Locale;

/**
 * Makes typed values by type name: integer (int), numeric (double), date and polygon; names are
 * matched without regard to case.
 */
public final class AtlasTypeFactory {

	private AtlasTypeFactory() {
	}

	/** An instance holding the value read from text in the default locale. */
	public static AtlasType getInstance(String typeName, String value, boolean allowNullValue, boolean allowBlankValue)
			throws AtlasTypeException {
		AtlasType type = getEmptyInstance(typeName, null, allowNullValue, allowBlankValue);
		type.setStringValue(value);
		return type;
	}

	/** An instance with no value, reading and writing text in the given locale. */
	public static AtlasType getEmptyInstance(String typeName, Locale locale, boolean allowNullValue, boolean allowBlankValue)
			throws AtlasTypeException {
		String name = typeName != null ? typeName.toLowerCase(Locale.ROOT) : "";
		AtlasType type;
		if (name.equals("integer") || name.equals("int")) {
			type = new AtlasInteger(allowNullValue, allowBlankValue);
		} else if (name.equals("numeric") || name.equals("double")) {
			type = new AtlasNumeric(allowNullValue, allowBlankValue);
		} else if (name.equals("date")) {
			type = new AtlasDate(allowNullValue, allowBlankValue);
		} else if (name.equals("polygon")) {
			type = new AtlasPolygon(allowNullValue, allowBlankValue);
		} else {
			throw new AtlasTypeException(MessageCode.ATL09033E, new Object[] { null, typeName }, null);
		}
		type.setLocale(locale);
		return type;
	}

	/** A number set to 0.0. */
	public static AtlasNumeric getNumeric(boolean allowNullValue, boolean allowBlankValue) {
		AtlasNumeric numeric = new AtlasNumeric(allowNullValue, allowBlankValue);
		numeric.setNumericValue(0.0);
		return numeric;
	}
}
