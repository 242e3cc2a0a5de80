/*
 * Holds an integer attribute as a nullable Integer. Input must first pass Integer.parseInt and is
 * then parsed again with the locale's integer format, whose result is what gets stored. Display
 * output uses the instance locale and the normalized string uses a default locale, both without
 * grouping separators. Comparisons parse the operand text into a fresh instance so it follows the
 * same rules, then compare the two int values with one of six operators. Blank input is stored as
 * null.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class AssetMgmtInteger extends AssetMgmtSimpleType {
    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

    private String valuePattern = "integer";
    private Integer integerValue;
    
    public static final String TYPENAME = "integer";
    private static final String []thisComparisonOperators = {
        "=",
        "<>", 
        ">",
        ">=",
        "<",
        "<="
    };
    
    AssetMgmtInteger(boolean allowNullValue,  boolean allowBlankValue) {
        super(allowNullValue, allowBlankValue);
        // The operator index passed to compare is a position in this array, from 0 "=" through 5
        // "<=".
        comparisonOperators = thisComparisonOperators;    
    }

    @Override
    protected void parseStringValue(String value) throws AssetMgmtTypeException {
   
        try {
            // parseInt rejects spaces, grouping separators, decimals and values outside int range
            // such as "2147483648". Each of these becomes CWSEA0006E carrying the text and the
            // type name.
            integerValue = Integer.parseInt(value);
            NumberFormat formatter = NumberFormat.getIntegerInstance(getLocale().toLocale());
            formatter.setParseIntegerOnly(true);
            Number parsedNumber = formatter.parse(value);
            // Only the locale parse result is kept; it replaces the value parseInt produced.
            integerValue = parsedNumber.intValue();
        } catch(NumberFormatException nfEx) {
            throw new AssetMgmtTypeException(MessageCode.CWSEA0006E, new Object[] {value.toString(), getTypeName()}, nfEx);
        } catch (ParseException e) {
            throw new AssetMgmtTypeException(MessageCode.CWSEA0006E, new Object[] {value.toString(), getTypeName()}, e);
        }

        validateValue();
    }

    @Override
    public String showValuePattern() {
        return valuePattern;
    }

    @Override
    protected void validateValue() throws AssetMgmtTypeException {
        // nothing to be done here

    }

    // ----------------------------------------------------
    // ----- accessor methods -----------------------------
    // ----------------------------------------------------
    public final int getIntegerValue() {
        // Unboxing needs a value, so after null or blank input this throws NullPointerException.
        return integerValue;
    }

    public void setIntegerValue(int integerValue) {
        this.integerValue = new Integer(integerValue);
    }
    // ----- accessor methods -----------------------------

    @Override
    protected String formatValue() {
        NumberFormat formatter = NumberFormat.getInstance(getLocale().toLocale());
        // Grouping is switched off, so 12345 is written as "12345" rather than "12,345" in an
        // English locale.
        if(formatter instanceof DecimalFormat) {
            ((DecimalFormat)formatter).setGroupingUsed(false);
        }
        return formatter.format(integerValue.intValue());
    }
    @Override
    public String getNormalizedValueAsString() {
        // A state of -1 is rejected and a state of 1 returns rawStringValue unchanged. Otherwise
        // the number is formatted in Constants.DEFAULT_LOCALE, so the result does not vary with
        // the instance locale.
        if(validationState == -1) {
            throw new IllegalStateException();
            
        }
        if(validationState == 1) {
            return this.rawStringValue;
        }
        NumberFormat formatter = NumberFormat.getInstance(Constants.DEFAULT_LOCALE);
        if(formatter instanceof DecimalFormat) {
            ((DecimalFormat)formatter).setGroupingUsed(false);
        }
        return formatter.format(integerValue.intValue());
    }
    @Override
    public Integer getId() {
        return THREE;
    }

    @Override
    public String getTypeName() {
        return TYPENAME;
    }

    @Override
    protected boolean compare(int operatorIndex, String value)
            throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
        boolean result = false;

        // Indices above 5 are rejected before the operand is parsed. Negative indices reach the
        // default case only after parsing.
        if(operatorIndex > 5)
            throw new AssetMgmtTypeOperatorException(MessageCode.CWSEA0003E, new Object[]{this.getClass().getName(), getOperator(operatorIndex)}, null);
        
        AssetMgmtInteger typedInteger = new AssetMgmtInteger(false, false);
        // The operand goes through setStringValue on a separate instance that allows neither null
        // nor blank values.
        typedInteger.setStringValue(value);
        
        int compareInt = typedInteger.integerValue.intValue();
        switch(operatorIndex) {
        case 0: //=
            result = (integerValue.intValue() == compareInt);
            break;
        case 1: // <>
            result = (integerValue.intValue() != compareInt);
            break;
        case 2: // >
            // Worked example: stored 7, index 2 (">") and operand "5" give 7 > 5, which is true.
            // Operand "7" with index 3 (">=") is also true.
            result = (integerValue.intValue() > compareInt);
            break;
        case 3: // >=
            result = (integerValue.intValue() >= compareInt);
            break;
        case 4: // <
            result = (integerValue.intValue() < compareInt);
            break;
            
        case 5: // <=
            result = (integerValue.intValue() <= compareInt);
            break;
            
        default:
            throw new AssetMgmtTypeOperatorException(MessageCode.CWSEA0003E, new Object[]{this.getClass().getName(), getOperator(operatorIndex)}, null);
        }
        return result;    
        
        
    }

    @Override
    protected void setBlankValue(String value) {
       // Blank input is handled like null, so the held value becomes null.
       setNullValue();
    }

    @Override
    protected void setNullValue() {
        this.integerValue = null;      
    }

  
}
