/*
 * Abstract base for single-value types, such as the boolean, integer and numeric attributes, that
 * only passes the null and empty flags to AssetMgmtType.
 */
package com.ibm.premises.reusable.assetmgmt.types;

public abstract class AssetMgmtSimpleType extends AssetMgmtType {

    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

    AssetMgmtSimpleType(boolean allowNullValue, boolean allowEmptyValue) {
        super(allowNullValue, allowEmptyValue);
      
    }

}
