/*
 * Abstract base for multi-part attribute types. It passes the null and empty flags to
 * AssetMgmtType and reports an empty value pattern, which subclasses such as the single selection
 * inherit.
 */
package com.ibm.premises.reusable.assetmgmt.types;

// abstract superclass for complex attribute types
public abstract class AssetMgmtComplexType extends AssetMgmtType {

    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

    AssetMgmtComplexType(boolean allowNullValue, boolean allowEmptyValue) {
        super(allowNullValue, allowEmptyValue);
    }

    @Override
    public String showValuePattern() {
        return "";
    }

}
