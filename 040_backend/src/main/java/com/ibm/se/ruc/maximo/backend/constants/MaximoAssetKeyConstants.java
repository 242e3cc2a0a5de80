/*
 * Holds upper-case asset field-name strings as public static final constants, so other code shares
 * one spelling of each name; there is no state or behavior beyond these values.
 */
package com.ibm.se.ruc.maximo.backend.constants;

public class MaximoAssetKeyConstants {
    /**
     * Each value here equals its constant name with the MAXIMO_ prefix removed, so a new key fits
     * in by following that pattern.
     */
    public static final String MAXIMO_ASSETID                         = "ASSETID";
    public static final String MAXIMO_ASSETNUM               		  = "ASSETNUM";
    public static final String MAXIMO_ASSETTAG                        = "ASSETTAG";
    public static final String MAXIMO_ASSETTYPE                       = "ASSETTYPE";
    public static final String MAXIMO_DESCRIPTION                     = "DESCRIPTION";
    public static final String MAXIMO_LOCATION                        = "LOCATION";
    public static final String MAXIMO_PARENT                      	  = "PARENT";
    public static final String MAXIMO_SITEID                      	  = "SITEID";
    public static final String MAXIMO_STATUS                      	  = "STATUS";
    public static final String MAXIMO_WSEGROUP                        = "WSEGROUP";
    
    public static final String MAXIMO_CLASSSTRUCTUREID                = "CLASSSTRUCTUREID";
	 public static final String MAXIMO_CLASSSTRUCTUREUID               = "CLASSSTRUCTUREUID";
	 public static final String MAXIMO_HIERARCHYPATH               		  = "HIERARCHYPATH";
	 public static final String MAXIMO_CLASSIFICATIONID                = "CLASSIFICATIONID";

    
    
}
