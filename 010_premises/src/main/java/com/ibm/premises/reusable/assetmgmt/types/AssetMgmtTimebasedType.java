/*
 * Shared base for date and time types whose value is a java.util.Date supplied by the subclass
 * through getValue. Text enters through parseTimestamp, which uses localizedValuePattern and the
 * current locale. formatValue writes it back out with the same pattern and locale.
 * getNormalizedValueAsString uses normalizedValuePattern instead. compare takes the operator's
 * index in thisComparisonOperators and tests the stored epoch milliseconds against a number.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

public abstract class AssetMgmtTimebasedType extends AssetMgmtType {

	final static String cpr ="Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events "
		+"(c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights "
		+"- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String normalizedValuePattern=null;
	protected String localizedValuePattern =null;
	/**
	 * Array position matches the switch in compare: "=" is 0 and "<=" is 5.
	 */
	private  static final String[] thisComparisonOperators = {
		"=", "<>", ">", ">=", "<", "<="};

	/**
	 * @param normalizedValuePattern
	 * @throws AssetMgmtTypeException
	 */
	AssetMgmtTimebasedType(String value, String normalizedValuePattern, String localizedValuePattern, boolean allowNullValue, boolean allowBlankValue) throws AssetMgmtTypeException {
		super(allowNullValue, allowBlankValue);
		this.normalizedValuePattern = normalizedValuePattern;
		this.localizedValuePattern = localizedValuePattern;
		comparisonOperators = thisComparisonOperators;
		// The patterns and operator table are assigned first because parsing and formatting read
		// them. A subclass's own field initializers run only after this constructor returns.
		setStringValue(value); // must be the last statement
	}

	AssetMgmtTimebasedType(String normalizedValuePattern, String localizedValuePattern, boolean allowNullValue, boolean allowBlankValue) {
		super(allowNullValue, allowBlankValue);
		this.normalizedValuePattern = normalizedValuePattern;
		this.localizedValuePattern = localizedValuePattern;
		comparisonOperators = thisComparisonOperators;
	}



	@Override
	public void setLocale(Locale locale) {
		super.setLocale(locale);
	}

	@Override
	public void setLocale(ULocale locale) {
		super.setLocale(locale);
	}


	public void setLocalizedValuePattern(String localizedValuePattern) {
		this.localizedValuePattern = localizedValuePattern;
	}

	protected abstract java.util.Date getValue();

	/**
	* Returns the Asset for this Object in the normalized externalized format
	* for putting the Assets to an external using the external direcetly to the database.
	* @return
	*/
	public String getNormalizedValueAsString() {
		if (validationState == INVALID)
			throw new java.lang.IllegalStateException();
		// Null or blank input leaves the state VALID_UNTYPED, so a blank string comes back as it
		// was typed instead of null.
		if (validationState == VALID_UNTYPED)
			return rawStringValue; // could not assign it to a type, so return the original rawString
		else {
			java.util.Date currentValue = getValue();
			if (currentValue!=null) {
				// No locale is passed, so the result does not depend on setLocale. With
				// "HH:mm:ss", a value at 14:05:09 yields "14:05:09".
				com.ibm.icu.text.SimpleDateFormat formatter = new com.ibm.icu.text.SimpleDateFormat(normalizedValuePattern);
				com.ibm.icu.util.Calendar calendar = Calendar.getInstance();
				calendar.setTime(currentValue);
				FieldPosition pos = new FieldPosition(0);
				StringBuffer appendTo = new StringBuffer();
				appendTo = formatter.format(calendar, appendTo, pos);
				return appendTo.toString();
			} else {
				return null;
			}
		}
	}



	/**
	 * Reads text in the localized pattern, such as "14:05:09" for "HH:mm:ss", and returns the
	 * calendar's instant in epoch milliseconds.
	 */
	protected long parseTimestamp(String value) throws AssetMgmtTypeException {
		com.ibm.icu.text.SimpleDateFormat formatter = new com.ibm.icu.text.SimpleDateFormat(localizedValuePattern, getLocale());
		Calendar calendar = Calendar.getInstance();

		ParsePosition p = new ParsePosition(0);
		formatter.parse(value, calendar, p);
		// parse reports failure only through the error index, not by throwing. This check turns
		// input such as "2pm" into CWSEA0006E: "2" is read as the hour, then "p" stands where ":"
		// is expected.
		if (p.getErrorIndex() >= 0) {
			throw new AssetMgmtTypeException(MessageCode.CWSEA0006E, new Object[] {value, getTypeName()}, null);
		}

		return calendar.getTime().getTime();
	}

	@Override
	protected String formatValue() {
		java.util.Date currentDate = getValue();
		if (currentDate!=null) {
			// Uses the same pattern and locale as parseTimestamp, so a formatted value can be
			// parsed again.
			com.ibm.icu.text.SimpleDateFormat formatter = new com.ibm.icu.text.SimpleDateFormat(localizedValuePattern, getLocale());
			com.ibm.icu.util.Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			FieldPosition pos = new FieldPosition(0);
			StringBuffer appendTo = new StringBuffer();
			appendTo = formatter.format(calendar, appendTo, pos);
			return appendTo.toString();
		} else {
			return null;
		}
	}

	@Override
	protected boolean compare(int operatorIndex, String value) throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
		boolean result = false;
		switch(operatorIndex) {
		case 0:
			// The argument must be decimal epoch milliseconds, not a formatted time. With 1000
			// stored, "500" and ">" give true, while "14:05:09" makes Long.parseLong throw
			// NumberFormatException.
			result = getValue().getTime() == Long.parseLong(value);
			break;
		case 1:
			result = getValue().getTime() != Long.parseLong(value);
			break;
		case 2:
			result = getValue().getTime() > Long.parseLong(value);
			break;
		case 3:
			result = getValue().getTime() >= Long.parseLong(value);
			break;
		case 4:
			result = getValue().getTime() < Long.parseLong(value);
			break;
		case 5:
			result = getValue().getTime() <= Long.parseLong(value);
			break;

		default:
			throw new AssetMgmtTypeOperatorException(
					null, new Object[] { getClass().getName(), getOperator(operatorIndex)}, null);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtType#showValuePattern()
	 */
	@Override
	public String showValuePattern() {
		// Returns the localized pattern, the one that input text must follow.
		return localizedValuePattern;
	}

	@Override
	protected void setBlankValue(String value) {
		// Blank input clears the value the same way null does, through the subclass's
		// setNullValue.
		setNullValue();
	}

}
