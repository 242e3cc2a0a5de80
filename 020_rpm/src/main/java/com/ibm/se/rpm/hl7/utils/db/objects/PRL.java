/*
 * Groups the three parts of an HL7 parent result link as plain fields with no id and no database
 * methods. It renders them through JSONObject.format as a brace-delimited list headed by the
 * _type_ key.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * HL7 parent result link (PRL): the parent observation identifier, sub-identifier and value.
 */
public class PRL
{
    public CWE parentObservationIdentifier;
    public String parentObservationSubIdentifier;
    public String parentObservationValueDescriptor;

    /**
     * No id key is printed, since PRL has no id field.
     */
    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "parentObservationIdentifier", parentObservationIdentifier ).append( ", " );
        JSONObject.format( result, "parentObservationSubIdentifier", parentObservationSubIdentifier ).append( ", " );
        JSONObject.format( result, "parentObservationValueDescriptor", parentObservationValueDescriptor ).append( "}" );
        return ( result.toString( ) );
    }
}
