/*
 * Pairs a money amount with a charge code, and prints both, nested JSON-like, under its type name.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * HL7 money and charge code (MOC).
 */
public class MOC
{
    public MO monetaryAmount;
    public CWE chargeCode;

    public String toString( )
    {
        // The nested MO and CWE are appended through JSONObject.format, so a null part is handled
        // there too.
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "monetaryAmount", monetaryAmount ).append( ", " );
        JSONObject.format( result, "chargeCode", chargeCode ).append( "}" );
        return ( result.toString( ) );
    }
}
