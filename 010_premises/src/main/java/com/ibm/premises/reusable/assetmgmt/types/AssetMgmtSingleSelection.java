/*
 * Single-selection attribute type whose parse, validation and null handling do nothing, so it
 * holds no value of its own. compare always returns false. getNormalizedValueAsString throws
 * UnsupportedOperationException, which formatValue passes on. It inherits an empty value pattern
 * from AssetMgmtComplexType and reports the id NINE.
 */
package com.ibm.premises.reusable.assetmgmt.types;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeOperatorException;

public class AssetMgmtSingleSelection extends AssetMgmtComplexType {
    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

     
    public static final String TYPENAME = "singleselection";

    
    
    AssetMgmtSingleSelection(boolean allowNullValue, boolean allowBlankValue) {
        super(allowNullValue, allowBlankValue);
    }

    @Override
    protected void parseStringValue(String value) throws AssetMgmtTypeException {
       

    }

    @Override
    protected void validateValue() throws AssetMgmtTypeException {

    }

    @Override
    protected String formatValue() {
        // Throws on every call because the normalized string is unsupported.
        return getNormalizedValueAsString();
    }

    @Override
    public Integer getId() {
        return NINE;
    }

    @Override
    public String getTypeName() {
        return TYPENAME;
    }
  
    @Override
    protected boolean compare(int operatorIndex, String value)
            throws AssetMgmtTypeException, AssetMgmtTypeOperatorException {
        boolean result = false;

        return result;    
        
        
    }
    
    @Override
    public String getNormalizedValueAsString() {
        
        throw new UnsupportedOperationException();
        
    }

    @Override
    protected void setBlankValue(String value) {
       // Blank input goes to setNullValue, which leaves the state unchanged.
       setNullValue();
    }

    @Override
    protected void setNullValue() {

    }
    
}
