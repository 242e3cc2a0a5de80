/*
 * Attribute type that carries a CommonObject and its class name instead of text. Text parsing and
 * validation do nothing, and compare always returns false. The normalized string throws
 * UnsupportedOperationException, and formatValue passes that on because it delegates there. getId,
 * showValuePattern and getDisplayName return null, and null or blank input clears both the object
 * and its class name.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;

public class AssetMgmtObjectType extends AssetMgmtType {
    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
   
    /**
     * Class name of the held object. It has no setter here, so only code in this package or in
     * subclasses can assign it, and setNullValue clears it.
     */
    protected String objectClass = null;
    protected CommonObject object = null;
    
    public static final String TYPENAME = "object";
    
    
    AssetMgmtObjectType(boolean allowNullValue, boolean allowEmptyValue) {
        super(allowNullValue, allowEmptyValue);
    }

    @Override
    protected void parseStringValue(String value) throws AssetMgmtTypeException {

    }

    @Override
    protected void validateValue() throws AssetMgmtTypeException {

    }

    @Override
    public Integer getId() {
        // Unlike the other types here, no id is given, so callers get null.
        return null;
    }

    @Override
    protected String formatValue() {
        // Every call throws, because getNormalizedValueAsString does.
        return getNormalizedValueAsString();
    }

    @Override
    public String showValuePattern() {
        return null;
    }
    
    public String getDisplayName() {
        return null;
    }
  
    // ----------------------------------------------------
    // ----- accessor methods -----------------------------
    // ----------------------------------------------------
    public CommonObject getObject() {
        return object;
    }

    public void setObject(CommonObject object) {
        this.object = object;
    }
    
    /**
     * @return Returns the objectClass.
     */
    public String getObjectClass() {
        return objectClass;
    }
    // ----- accessor methods -----------------------------

    @Override
    protected boolean compare(int operatorIndex, String value)
            throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
        boolean result = false;

        // No operator list is set in the constructor, and every comparison is false whatever the
        // index or operand.
        return result;    
     }

    @Override
    public String getTypeName() {
        return TYPENAME;
    }
    
    @Override
    public String getNormalizedValueAsString() {
        
        throw new UnsupportedOperationException();
        
    }
    @Override
    protected void setBlankValue(String value) {
       setNullValue();
    }

    @Override
    protected void setNullValue() {
        this.object = null;      
        this.objectClass = null;
    }
    
}
