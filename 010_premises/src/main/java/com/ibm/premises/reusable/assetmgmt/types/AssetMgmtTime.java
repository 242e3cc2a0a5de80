/*
 * Holds a time of day as java.sql.Time, filled either from text or from separate hour, minute and
 * second strings. Text goes from the base setStringValue to parseStringValue, which uses the
 * inherited parseTimestamp with "HH:mm:ss". Formatting and comparison come from
 * AssetMgmtTimebasedType through getValue. setTime and setTimeValue write timeValue directly and
 * leave validationState and rawStringValue as the last setStringValue left them.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.icu.util.Calendar;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeValueIsNullException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeValueIsOutOfScopeException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

import java.sql.Time;
import java.util.Date;

public class AssetMgmtTime extends
		AssetMgmtTimebasedType {

	final static String cpr ="Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events "
			+"(c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights "
			+"- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final static String NORMALIZED_VALUEPATTERN = "HH:mm:ss";
	private final static String DEFAULT_LOCALIZED_VALUEPATTERN = "HH:mm:ss";
	public final static String TYPENAME = "time";

	private Time timeValue;



	AssetMgmtTime(boolean allowNullValue, boolean allowBlankValue) {
		// The normalized and localized patterns start out equal. setLocalizedValuePattern can
		// later change only the localized one.
		super(NORMALIZED_VALUEPATTERN, DEFAULT_LOCALIZED_VALUEPATTERN,  allowNullValue, allowBlankValue);
	}

	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeName#getTypeName()
	 */
	public String getTypeName() {
		return TYPENAME;
	}



	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtType#parseStringValue(java.lang.String)
	 */
	@Override
	protected void parseStringValue(String value) throws AssetMgmtTypeException {
		// If parseTimestamp throws, timeValue is never reassigned, so the previous time stays.
		timeValue = new Time(parseTimestamp(value));
		validateValue();
	}

	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtType#validateValue()
	 */
	@Override
	protected void validateValue() throws AssetMgmtTypeException {
		//nothing to do natively on a Time
	}


	@Override
	protected Date getValue() {
		return timeValue;
	}

	public java.sql.Time getTimeValue() {
		return timeValue;
	}

	public Integer getHours() {
		Integer result=null;
		if (timeValue!=null ) {
			// Reads the field in the calendar's default time zone. For 14:05:09 this gives 14,
			// getMinutes gives 5 and getSeconds gives 9.
			Calendar cal = Calendar.getInstance();
			cal.setTime(timeValue);
			result = new Integer(cal.get(Calendar.HOUR_OF_DAY));
		}
		return result;
	}
	public Integer getMinutes() {
		Integer result=null;
		if (timeValue!=null ) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(timeValue);
			result = new Integer(cal.get(Calendar.MINUTE));
		}
		return result;
	}
	public Integer getSeconds() {
		Integer result=null;
		if (timeValue!=null ) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(timeValue);
			result = new Integer(cal.get(Calendar.SECOND));
		}
		return result;
	}

	/* (non-Javadoc)
	 *  calculates a time value according to the given values of hour, minute, second
	 *
	 */
	public void setTime(String hoursStr, String minutesStr, String secondsStr) throws AssetMgmtTypeException {
		// Fields are checked in the order hours, minutes, seconds, and the first bad one throws
		// while timeValue is still unchanged. "24" as hours or "60" as minutes is out of scope,
		// while "07" gives 7.
		int hours = parseField("hours", hoursStr,0,23);
		int mins = parseField("minutes", minutesStr,0,59);
		int secs = parseField("seconds", secondsStr,0,59);

		// The calendar starts at the current instant, so the date and the milliseconds come from
		// the moment of the call. Two calls with the same fields can therefore differ in
		// getTime(), which the millisecond-based compare sees.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, mins);
		cal.set(Calendar.SECOND, secs);
		timeValue = new Time(cal.getTimeInMillis());
	}



	private final int parseField(String name, String fieldStr, int allowedMin, int allowedMax) throws AssetMgmtTypeException {
		if (fieldStr==null)
			throw new AssetMgmtTypeValueIsNullException (
					MessageCode.GENERAL, new Object[] { name}, null);

		int field;
		try {
			// A leading sign is accepted, so "-0" passes as 0. " 7" with a space throws and is
			// rewrapped with the field name.
			field = Integer.parseInt(fieldStr);
		} catch (NumberFormatException ne) {
			throw new AssetMgmtTypeException(null, new Object[] { name}, ne);
		}
		if (field < allowedMin || field > allowedMax)
			throw new AssetMgmtTypeValueIsOutOfScopeException (
					null, new Object[] { name}, null);
		return field;
	}


	public void setTimeValue(Time timeValue) {
		this.timeValue = timeValue;
	}


	/* (non-Javadoc)
	 * @see com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeName#getId()
	 */
	public Integer getId() {
		return SEVEN;
	}

	@Override
	protected void setNullValue() {
		timeValue = null;
	}

}
