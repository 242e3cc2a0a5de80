package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * HL7 extended composite id number and name for persons (XCN), stored in COMPOSITE_ID_AND_NAME as
 * the ids of its identifier and name rows.
 */
public class XCN implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public CX identifier;
    public XPN name;
    public CodeTableItem sourceTable;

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
    public XCN insert( HL7DB db )
    {
        return db.insert( this );
    }

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "identifier", identifier ).append( ", " );
        JSONObject.format( result, "name", name ).append( ", " );
        JSONObject.format( result, "sourceTable", sourceTable ).append( "}" );
        return ( result.toString( ) );
    }
}
