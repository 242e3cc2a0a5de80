/*
 * Holds a double that AtlasType reads and writes in the locale's number form. Grouping separators
 * are turned off for both reading and writing.
 */
package com.ibm.atlas.types;

import com.ibm.atlas.exception.AtlasTypeException;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * A decimal number, written as the locale writes numbers ("1.5" in English, "1,5" in German).
 */
public class AtlasNumeric extends AtlasType {

	private double value;

	public AtlasNumeric(boolean allowNullValue, boolean allowBlankValue) {
		super(allowNullValue, allowBlankValue);
	}

	public String getTypeName() {
		return "numeric";
	}

	protected void parse(String text, Locale locale) throws AtlasTypeException {
		NumberFormat nf = NumberFormat.getInstance(locale);
		// With grouping off, English "1,000" stops at the comma. It then fails the whole-text
		// check below instead of reading as 1000.
		nf.setGroupingUsed(false);
		ParsePosition pos = new ParsePosition(0);
		Number n = nf.parse(text, pos);
		if (n == null || pos.getIndex() != text.length()) {
			throw invalid(text);
		}
		value = n.doubleValue();
	}

	protected String format(Locale locale) {
		NumberFormat nf = NumberFormat.getInstance(locale);
		nf.setGroupingUsed(false);
		// This allows up to 15 fraction digits. The default of three would write 0.12345 as 0.123.
		nf.setMaximumFractionDigits(15);
		return nf.format(value);
	}

	public double getNumericValue() {
		return value;
	}

	public void setNumericValue(double value) {
		this.value = value;
		markSet();
	}
}
