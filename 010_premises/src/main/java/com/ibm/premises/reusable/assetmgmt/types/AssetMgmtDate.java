/*
 * Holds a date attribute as a java.util.Date parsed through the inherited parseTimestamp, with the
 * normalized pattern MM/dd/yyyy and a default input format shared by all instances. The adjust
 * methods copy the current value into an ICU Calendar for the instance's locale, change fields and
 * store the result back, so each needs a date to be set first. The year adjustments set the month
 * and day, then call the day adjustments, which replace hour, minute and second.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.icu.util.Calendar;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;

import java.util.Date;

public class AssetMgmtDate extends AssetMgmtTimebasedType {
    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

    private static final String NORMALIZED_VALUEPATTERN = "MM/dd/yyyy";
    private static String defaultDateFormat = NORMALIZED_VALUEPATTERN;
    private Date dateValue;
    public static final String TYPENAME = "date";
    

    AssetMgmtDate(boolean allowNullValue,  boolean allowBlankValue) {
        // defaultDateFormat is read when each object is built, so setDefaultDateFormat affects
        // only dates constructed after that call.
        super(NORMALIZED_VALUEPATTERN, defaultDateFormat, allowNullValue, allowBlankValue);
    }

    @Override
    protected void parseStringValue(String value) throws AssetMgmtTypeException {
        // parseTimestamp returns epoch milliseconds. They are wrapped here with no further check
        // because validateValue is empty.
        dateValue = new Date(parseTimestamp(value));
        validateValue();
    }

    @Override
    protected Date getValue() {
        return dateValue;
    }

    @Override
    protected void validateValue() throws AssetMgmtTypeException {

    }
    
    // ----------------------------------------------------
    // ----- accessor methods -----------------------------
    // ----------------------------------------------------
    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }
    // ----- accessor methods -----------------------------

    @Override
    public Integer getId() {
        return TWO;
    }
    @Override
    public String getTypeName() {
        return TYPENAME;
    }
    @Override
    protected void setNullValue() {
        this.dateValue = null;      
    }
    static final void setDefaultDateFormat(String format) {
        defaultDateFormat = format;
    }

    
    public final void setTime(int hours, int minutes, int seconds) {
        Calendar cal = Calendar.getInstance(getLocale());
        cal.setTime(getValue());
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        // Milliseconds are left as they were: 14:30:15.250 moved to end of day becomes
        // 23:59:59.250.
        cal.set(Calendar.SECOND, seconds);
        setDateValue(cal.getTime());
    }
    
    public final void setToStartOfDay() {
        setTime(0,0,0);
    }
    
    public void setToEndOfDay() {
       setTime(23,59,59);
    }
    
    public void setToStartOfYear() {
        Calendar cal = Calendar.getInstance(getLocale());
        cal.setTime(getValue());
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        // Calendar fields are recomputed only at getTime, so both the month and the day are
        // applied before any date is resolved. Thus 03/31 becomes 01/01 without passing through an
        // invalid day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The date must be stored before setToStartOfDay because setTime reads it back through
        // getValue. For example, 03/25/1992 14:30 ends as 01/01/1992 00:00:00.
        setDateValue(cal.getTime());
        setToStartOfDay();
    }
    public void setToEndOfYear() {
        Calendar cal = Calendar.getInstance(getLocale());
        cal.setTime(getValue());
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        // Same order as the start of year, so 03/25/1992 becomes 12/31/1992 23:59:59.
        setDateValue(cal.getTime());
        setToEndOfDay();
    }
    

    /**
     * Builds a date through the factory and prints a fixed input and its parsed Date to standard
     * output for a manual check. A parse failure prints the stack trace instead.
     */
    public static final void runTestCaseForDefect150989f_1() {
        try {
            AssetMgmtDate atlasDate = AssetMgmtTypeFactory.getDate(false, false);
            String timeStr = "03/25/1992";
            System.out.println("TESTCASE: trying to set " + timeStr); 
            System.out.println("TESTCASE: result should be equal to above " + 
                    new Date(atlasDate.parseTimestamp(timeStr)));
        } catch (AssetMgmtTypeException te) {
            te.printStackTrace();
        }
               
    }


}
