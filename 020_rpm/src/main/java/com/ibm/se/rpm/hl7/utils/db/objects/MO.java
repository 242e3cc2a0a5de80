/*
 * Holds an HL7 money value, a quantity that may be null and a denomination code, and prints both
 * with its type name as JSON-like text.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * HL7 money (MO): a quantity in a denomination.
 */
public class MO
{
    public Integer quantity;
    public CodeTableItem denomination;

    public String toString( )
    {
        // Each format call appends a name and value to the shared buffer, and the last one closes
        // the brace.
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "quantity", quantity ).append( ", " );
        JSONObject.format( result, "denomination", denomination ).append( "}" );
        return ( result.toString( ) );
    }
}
