package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * HL7 entity identifier pair (EIP): the placer and filler identifiers of a parent order.
 */
public class EIP
{
    public EI placerAssignedIdentifier;
    public EI fillerAssignedIdentifier;

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "placerAssignedIdentifier", placerAssignedIdentifier ).append( ", " );
        JSONObject.format( result, "fillerAssignedIdentifier", fillerAssignedIdentifier ).append( "}" );
        return ( result.toString( ) );
    }
}
