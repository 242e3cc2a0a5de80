/*
 * Holds one binary observation value as a byte array, together with the observation result id it
 * belongs to. The object passes itself to HL7DB's OBX_Value_Blob overloads for lookup and
 * insertion and renders its three fields through JSONObject.format.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * Binary value of an OBX segment, stored in OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE.
 */
public class OBX_Value_Blob implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public Integer observationResultId;
    /**
     * The raw bytes are passed as the array itself to JSONObject.format, so how they print is
     * decided there.
     */
    public byte[] blobValue;

    public int getId( )
    {
        return ( id );
    }

    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    @Override
    public OBX_Value_Blob insert( HL7DB db )
    {
        return db.insert( this );
    }

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "observationResultId", observationResultId ).append( ", " );
        JSONObject.format( result, "blobValue", blobValue ).append( "}" );
        return ( result.toString( ) );
    }
}
