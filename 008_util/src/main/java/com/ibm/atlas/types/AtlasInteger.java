/*
 * Holds an int that AtlasType reads from text in the locale's integer form without grouping
 * separators. format writes it back as plain digits, whatever the locale.
 */
package com.ibm.atlas.types;

import com.ibm.atlas.exception.AtlasTypeException;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * A whole number in the int range, written as the locale writes numbers.
 */
public class AtlasInteger extends AtlasType {

	private int value;

	public AtlasInteger(boolean allowNullValue, boolean allowBlankValue) {
		super(allowNullValue, allowBlankValue);
	}

	public String getTypeName() {
		return "integer";
	}

	protected void parse(String text, Locale locale) throws AtlasTypeException {
		NumberFormat nf = NumberFormat.getIntegerInstance(locale);
		nf.setGroupingUsed(false);
		// Parsing stops at a decimal point, so "1.5" leaves ".5" unread and fails the whole-text
		// check below.
		nf.setParseIntegerOnly(true);
		ParsePosition pos = new ParsePosition(0);
		Number n = nf.parse(text, pos);
		// 3000000000 parses as a long whose intValue wraps, so the two differ and the text is
		// rejected.
		if (n == null || pos.getIndex() != text.length() || n.longValue() != n.intValue()) {
			throw invalid(text);
		}
		value = n.intValue();
	}

	protected String format(Locale locale) {
		return String.valueOf(value);
	}

	public int getIntegerValue() {
		return value;
	}
}
