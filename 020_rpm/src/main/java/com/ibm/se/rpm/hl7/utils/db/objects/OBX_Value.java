package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * One value of an OBX segment, stored in OBSERVATION_RESULT_OBSERVATION_VALUE. A binary value is
 * stored first as its blob row and referred to by BLOB_ID.
 */
public class OBX_Value implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public Integer observationResultId;
    public Integer integerValue;
    public String stringValue;
    public Double doubleValue;
    public Date dateValue;
    public OBX_Value_Blob blobValue;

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
    public OBX_Value insert( HL7DB db )
    {
        return db.insert( this );
    }

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "observationResultId", observationResultId ).append( ", " );
        JSONObject.format( result, "integerValue", integerValue ).append( ", " );
        JSONObject.format( result, "stringValue", stringValue ).append( ", " );
        JSONObject.format( result, "doubleValue", doubleValue ).append( ", " );
        JSONObject.format( result, "dateValue", dateValue ).append( ", " );
        JSONObject.format( result, "blobValue", blobValue ).append( "}" );
        return ( result.toString( ) );
    }
}
