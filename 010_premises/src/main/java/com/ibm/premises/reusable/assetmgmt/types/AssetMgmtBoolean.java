/*
 * Holds a checkbox value as a nullable Boolean. Text input of true, false, Y or N is read in any
 * case and with surrounding spaces, and the value is written back as "true" or "false". Comparison
 * supports only equality and inequality. The operand text goes through the same reading rules as
 * stored input, and anything that is not true or Y counts as false. Blank and null input both
 * leave the value null.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;

public class AssetMgmtBoolean extends AssetMgmtSimpleType {
    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

    private String valuePattern = "true|false";
    private Boolean booleanValue;
    public static final String TYPENAME = "checkbox";
    
    private static final String []thisComparisonOperators = {
        "=",
        "<>"};
    
    AssetMgmtBoolean(boolean allowNullValue,  boolean allowBlankValue) {
        super(allowNullValue, allowBlankValue);
        // The operator index passed to compare is a position in this array: 0 is "=" and 1 is
        // "<>".
        comparisonOperators = thisComparisonOperators;
    }

    @Override
    protected void parseStringValue(String value) throws AssetMgmtTypeException {
        value = value.trim();
        // Trimming first lets " y " set TRUE. Any other word, such as "yes", ends in CWSEA0003E
        // with no message arguments.
        if("true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value)) {
            booleanValue = Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(value) || "N".equalsIgnoreCase(value)) {
            booleanValue = Boolean.FALSE;
        } else {
            throw new AssetMgmtTypeException(MessageCode.CWSEA0003E, null);
        }
        validateValue();
    }

    @Override
    public String showValuePattern() {
        return valuePattern;
    }

    @Override
    protected void validateValue() throws AssetMgmtTypeException {
       
    }

    // ----------------------------------------------------
    // ----- accessor methods -----------------------------
    // ----------------------------------------------------
    public boolean getBooleanValue() {
        // Unboxing requires a value to be held, so after null or blank input this throws
        // NullPointerException.
        return booleanValue.booleanValue();
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }
    // ----- accessor methods -----------------------------
    @Override
    public Integer getId() {
        return ZERO; 
    }  

    @Override
    protected String formatValue() {
        return getNormalizedValueAsString();
    }

    @Override
    public String getNormalizedValueAsString() {
        // A validationState of -1 is rejected, and a state of 1 returns rawStringValue unchanged.
        // Otherwise a stored value read from "Y" comes back as "true".
        if(validationState == -1) {
            throw new IllegalStateException();
        }
        if(validationState == 1) {
            return this.rawStringValue;
        }
        return booleanValue?"true":"false";
    }

    @Override
    protected boolean compare(int operatorIndex, String value) 
                            throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
        boolean result = false;
        switch(operatorIndex) {
        case 0:  //operator equal
            // The operand is read like stored input, so "Y" and padded "true" compare as true.
            result = (booleanValue == operandValue(value));
            break;
        case 1: // operator unequal
            // XOR is true only when the two sides differ: stored TRUE with operand "N" gives true,
            // and with " true " gives false.
            result = booleanValue ^ operandValue(value);
            break;
        default:
            throw new AssetMgmtTypeOperatorException(MessageCode.GENERAL, new Object[]{this.getClass().getName(), getOperator(operatorIndex)}, null);
        }
        return result;    
     }

    private static boolean operandValue(String value) {
        String v = (value == null) ? null : value.trim();
        // Anything other than true or Y counts as false, including null, "N" and unknown words
        // such as "maybe". So stored FALSE compares equal to "maybe".
        return "true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v);
    }

    @Override
    public String getTypeName() {
        return TYPENAME;
    }
    @Override
    protected void setBlankValue(String value) {
       // Blank input is handled exactly like null, so the held value becomes null.
       setNullValue();
    }

    @Override
    protected void setNullValue() {
        this.booleanValue = null;      
    }

}
