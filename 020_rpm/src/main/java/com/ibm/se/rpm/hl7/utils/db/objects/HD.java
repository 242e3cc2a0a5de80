/*
 * Holds an HL7 hierarchic designator as a DBTable row: a namespace code, a universal id and its
 * type code. The id field starts unsearched. findId and insert hand this object to HL7DB's
 * HD-specific methods, and insert's result is the stored designator. toString renders the fields
 * as JSON-like text.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * HL7 hierarchic designator (HD), stored in HEIRARCHICAL_DESIGNATOR.
 */
public class HD implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public CodeTableItem namespaceId;
    public String universalId;
    public CodeTableItem universalIdType;

    /**
     * Returns the id as stored in the field.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * Passing this as an HD selects HL7DB's findId overload for designators.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    /**
     * Delegates the row write to HL7DB's HD overload and returns what it gives back.
     */
    @Override
    public HD insert( HL7DB db )
    {
        return db.insert( this );
    }

    public String toString( )
    {
        // JSONObject.format appends each field and returns the same buffer, so every call chains
        // its separator.
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "namespaceId", namespaceId ).append( ", " );
        JSONObject.format( result, "universalId", universalId ).append( ", " );
        JSONObject.format( result, "universalIdType", universalIdType ).append( "}" );
        return ( result.toString( ) );
    }
}
