/*
 * Holds a numeric attribute as a nullable Double, parsed with the ICU number format of the
 * instance's locale and rejected unless the parse consumes the whole text. Display output uses the
 * locale format. The normalized string uses a fixed default locale, no grouping and enough
 * fraction digits to avoid rounding. Comparisons parse the operand into a fresh instance and
 * compare doubles with one of six operators. A static helper writes an HTML text input with
 * escaped attribute values, and blank input is stored as null.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.icu.text.NumberFormat;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;

import java.text.ParseException;
import java.text.ParsePosition;

public class AssetMgmtNumeric extends AssetMgmtSimpleType {
    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
 
    private String valuePattern = "numeric value";
    private Double numericValue;
    
    public static final String TYPENAME = "numeric";
    private static final String []thisComparisonOperators = {
        "=",
        "<>", 
        ">",
        ">=",
        "<",
        "<="
    };    
    
    AssetMgmtNumeric(boolean allowNullValue,  boolean allowBlankValue) {
        super(allowNullValue, allowBlankValue);
        // Operator index order: 0 "=", 1 "<>", 2 ">", 3 ">=", 4 "<", 5 "<=".
        comparisonOperators = thisComparisonOperators;
    }

    @Override
    protected void parseStringValue(String value) throws AssetMgmtTypeException {
       
        try {
            // The ICU locale parse, with grouping off, must consume the whole trimmed text, and its
            // result becomes the final value; failures give CWSEA0003E.
            String text = value.trim();
            NumberFormat formatter = NumberFormat.getNumberInstance(getLocale().toLocale());
            formatter.setGroupingUsed(false);
            ParsePosition position = new ParsePosition(0);
            Number parsedNumber = formatter.parse(text, position);
            // With grouping off in an English locale, "1,000" stops at index 1 and "12.5abc" at
            // index 4, so both fail. "abc" reads nothing and gives null. "  3.5 " trims to "3.5"
            // and is accepted.
            if (parsedNumber == null || position.getIndex() != text.length()) {
                throw new ParseException(text, position.getIndex());
            }
            numericValue = parsedNumber.doubleValue();
            
        } catch(NumberFormatException nfEx) {
            // The message argument is an empty string in both branches, so the rejected text is
            // not passed on.
            throw new AssetMgmtTypeException(MessageCode.CWSEA0003E, new Object[]{""}, nfEx);
        } catch (ParseException e) {
           throw new AssetMgmtTypeException(MessageCode.CWSEA0003E, new Object[]{""}, e);
        }
         
        validateValue();
       
    }

    @Override
    protected String formatValue() {
        NumberFormat formatter = NumberFormat.getInstance(getLocale().toLocale());
        // Grouping and the format's default fraction limit apply here, so in an English locale
        // 1234.5678 is shown as "1,234.568".
        return formatter.format(numericValue);
    }

    @Override
    public String getNormalizedValueAsString() {
        if(validationState == -1) {
            throw new IllegalStateException();
        }
        
        if(validationState == 1) {
            return this.rawStringValue;
        }
        // Constants.DEFAULT_LOCALE keeps the stored string independent of the instance locale.
        // With grouping off, 1234.5 is written without a grouping separator.
        NumberFormat formatter = NumberFormat.getInstance(Constants.DEFAULT_LOCALE);
        formatter.setGroupingUsed(false);
        // 340 is the most fraction digits a double can need, so no value is rounded.
        formatter.setMaximumFractionDigits(340);
        return formatter.format(numericValue);  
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
    public final double getNumericValue() {
        // Unboxing needs a value, so after null or blank input this throws NullPointerException.
        return numericValue;
    }

    public void setNumericValue(double numericValue) {
        this.numericValue = numericValue;
    }
    // ----- accessor methods -----------------------------
    public static String getHtmlControl(String name, String value) {
        // Builds a self-closing text input. Name a"b with value x<y gives <input type="text"
        // name="a&quot;b" value="x&lt;y"/>, and a null value leaves out the value attribute.
        StringBuffer buf = new StringBuffer();
        buf.append("<input type=\"text\" name=\"");
        buf.append(escapeHtml(name));
        buf.append("\"");
        if (value != null) {
            buf.append(" value=\"");
            buf.append ((value != null) ? escapeHtml(value) : "");
            buf.append("\"");
        }
        buf.append("/>");
        return buf.toString();        
    }

    // escapes characters that would break out of an HTML attribute value
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // & is replaced first so the entities added after it are not escaped again: "<" becomes
        // "&lt;", not "&amp;lt;".
        return text.replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
    
    @Override
    public Integer getId() {
        return FIVE;
    }
    @Override
    public String getTypeName() {
        return TYPENAME;
    }


    @Override
    protected boolean compare(int operatorIndex, String value)
            throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
        boolean result = false;

        // Indices above 5 are rejected before the operand is parsed.
        if(operatorIndex > 5)
            throw new AssetMgmtTypeOperatorException(MessageCode.CWSEA0003E, new Object[]{this.getClass().getName(), getOperator(operatorIndex)}, null);
        
        AssetMgmtNumeric typedNumeric = new AssetMgmtNumeric(false, false);
        // The operand is read by a separate instance that allows neither null nor blank values,
        // using this same parse.
        typedNumeric.setStringValue(value);
        
        // Worked example: stored 2.5, index 3 (">=") and operand "2.50", which parses to 2.5, give
        // true.
        double compareNumeric = typedNumeric.numericValue.doubleValue();
        switch(operatorIndex) {
        case 0: //=
            result = (numericValue.doubleValue() == compareNumeric);
            break; 
        case 1: // <>
            result = (numericValue.doubleValue() != compareNumeric);
            break; 
        case 2: // >
            // Cases 2 to 5 unbox numericValue automatically, just as the explicit doubleValue
            // calls above do.
            result = (numericValue > compareNumeric);
            break; 
        case 3: // >=
            result = (numericValue >= compareNumeric);
            break; 
        case 4: // <
            result = (numericValue < compareNumeric);
            break; 
        case 5: // <=
            result = (numericValue <= compareNumeric);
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
        this.numericValue = null;      
    }

}
