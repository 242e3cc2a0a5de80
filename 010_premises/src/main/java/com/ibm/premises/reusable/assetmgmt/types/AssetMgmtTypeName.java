/*
 * Defines the lowercase type-name constants shared by the asset-management types; the factory
 * implements this interface so the names are in scope there without qualification.
 */
package com.ibm.premises.reusable.assetmgmt.types;

public interface AssetMgmtTypeName {
     public static final String cpr = "Licensed Materials - Property of Example Corp. " +
        "5724-Y62 " +
        "Sample Sensor Product " +
        "(c) Copyright Example Corp. 2009  All rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Example " +
        "Corp."; 
    
    // Type names are defined in lower case notation.
    public static final String TEXT = "text";
    public static final String TEXTAREA = "textarea";
    public static final String INTEGER = "integer";
    public static final String DATE = "date";
    public static final String CHECKBOX = "checkbox";
    public static final String TIME = "time";
    public static final String TIMESTAMP = "timestamp";
    public static final String CERTIFICATE = "certificate";
    public static final String LONGSTRING = "longstring";
    public static final String NUMERIC = "numeric"; 
    /**
     * The factory maps this name directly to the single-selection class as an accepted alias.
     */
    public static final String SELECTION = "selection";
    public static final String MULTISELECTION = "multiselection";
    public static final String SINGLESELECTION = "singleselection";
    /**
     * The factory registers this as an alias for the boolean class; being lowercase, it matches
     * the lowercased lookup key.
     */
    public static final String BOOLEAN = "boolean";
    public static final String TWODCOORDINATE = "2dcoordinate";
    public static final String OBJECT = "object";
    public static final String POLYGON = "polygon";
    
}
