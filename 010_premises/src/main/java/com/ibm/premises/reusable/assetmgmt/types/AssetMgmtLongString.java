/*
 * Multi-line text attribute built on AssetMgmtString that changes only its reported type name,
 * value pattern, id and operator list. The list holds eleven operators: case-sensitive and
 * case-insensitive equality and inequality, four orderings, and startsWith, endsWith and contains.
 */
package com.ibm.premises.reusable.assetmgmt.types;

public class AssetMgmtLongString extends AssetMgmtString {

    static final String cpr = "Licensed Materials - Property of Acme Inc. 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Inc. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
  
    private String valuePattern = "long string";
    public static final String TYPENAME = "textarea";
    private static final String []thisComparisonOperators = {
        "equals",
        "equalsIgnoreCase",
        "unequals",
        "unequalsIgnoreCase",
        ">",
        ">=",
        "<",
        "<=",
        "startsWith",
        "endsWith",
        "contains"
    };

    
    AssetMgmtLongString(boolean allowNullValue,  boolean allowBlankValue) {
        super(allowNullValue, allowBlankValue);
        // Assigned after super, so it replaces any operator list the AssetMgmtString constructor
        // set.
        comparisonOperators = thisComparisonOperators;
    }


    @Override
    public String showValuePattern() {
        return valuePattern;
    }

    @Override
    public Integer getId() {
        return FOUR;
    }

    @Override
    public String getTypeName() {
        return TYPENAME;
    }

}
