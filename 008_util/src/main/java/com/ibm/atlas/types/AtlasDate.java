/*
 * Holds a Date that AtlasType reads from and writes to text. parse tries the locale's short
 * date-and-time form first, then the short date form alone, both strict. format always writes the
 * date-and-time form. setDateValue and the start- and end-of-day helpers change the value
 * directly, and only setDateValue marks it as set.
 */
package com.ibm.atlas.types;

import com.ibm.atlas.exception.AtlasTypeException;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A calendar day with a time, written in the locale's short date and time form.
 */
public class AtlasDate extends AtlasType {

	private Date value;

	public AtlasDate(boolean allowNullValue, boolean allowBlankValue) {
		super(allowNullValue, allowBlankValue);
	}

	public String getTypeName() {
		return "date";
	}

	protected void parse(String text, Locale locale) throws AtlasTypeException {
		DateFormat[] formats = { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale),
				DateFormat.getDateInstance(DateFormat.SHORT, locale) };
		for (DateFormat df : formats) {
			df.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = df.parse(text, pos);
			// The match must use up the whole text. A date-only entry such as "3/4/21" in a US
			// locale fails the first form, so the second form reads it as the start of that day.
			// Any trailing characters reject both forms.
			if (d != null && pos.getIndex() == text.length()) {
				value = d;
				return;
			}
		}
		throw invalid(text);
	}

	protected String format(Locale locale) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(value);
	}

	public Date getDateValue() {
		return value;
	}

	public void setDateValue(Date value) {
		this.value = value;
		markSet();
	}

	/** Moves the value to 00:00:00.000 of its day. */
	public void setToStartOfDay() {
		setTime(0, 0, 0, 0);
	}

	/** Moves the value to 23:59:59.999 of its day. */
	public void setToEndOfDay() {
		setTime(23, 59, 59, 999);
	}

	private void setTime(int hour, int minute, int second, int millis) {
		if (value == null) {
			return;
		}
		// The calendar takes its field rules from the stored locale. A null value was already
		// returned above, so a type with no date stays unset.
		Calendar cal = Calendar.getInstance(getLocale());
		cal.setTime(value);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, millis);
		value = cal.getTime();
	}
}
