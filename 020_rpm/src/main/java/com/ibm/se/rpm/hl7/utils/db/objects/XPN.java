/*
 * Carries one parsed HL7 person name as public fields: name parts as strings, type codes as
 * CodeTableItem and CWE, and a validity period as dates. findId and insert pass this object to
 * HL7DB's XPN overloads, and the key HL7DB generates comes back through id. toString renders every
 * field in order as a brace-delimited key list.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * HL7 extended person name (XPN), stored in PERSON_NAME.
 */
public class XPN implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    /**
     * Each name part is a separate string, and nothing in this class assembles them into a full
     * name.
     */
    public String familyName;
    public String givenName;
    public String middleNames;
    public String suffix;
    public String prefix;
    public String professionalSuffix;
    public CodeTableItem nameTypeCode;
    public CodeTableItem nameRepresentationCode;
    public CWE nameContext;
    public CodeTableItem nameAssemblyOrder;
    /**
     * The validity period is given as two java.util.Date values, and no order between them is
     * checked here.
     */
    public Date effectiveDate;
    public Date expirationDate;

    /**
     * Returns the primitive id, which reads Constants.ENTRY_UNSEARCHED before storage.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * Resolves to HL7DB.findId(XPN) at compile time.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    /**
     * Returns HL7DB.insert(XPN)'s result, typed as XPN.
     */
    @Override
    public XPN insert( HL7DB db )
    {
        return db.insert( this );
    }

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "familyName", familyName ).append( ", " );
        JSONObject.format( result, "givenName", givenName ).append( ", " );
        JSONObject.format( result, "middleNames", middleNames ).append( ", " );
        JSONObject.format( result, "suffix", suffix ).append( ", " );
        JSONObject.format( result, "prefix", prefix ).append( ", " );
        JSONObject.format( result, "professionalSuffix", professionalSuffix ).append( ", " );
        JSONObject.format( result, "nameTypeCode", nameTypeCode ).append( ", " );
        JSONObject.format( result, "nameRepresentationCode", nameRepresentationCode ).append( ", " );
        JSONObject.format( result, "nameContext", nameContext ).append( ", " );
        JSONObject.format( result, "nameAssemblyOrder", nameAssemblyOrder ).append( ", " );
        JSONObject.format( result, "effectiveDate", effectiveDate ).append( ", " );
        // The last entry closes the brace, so it must stay last.
        JSONObject.format( result, "expirationDate", expirationDate ).append( "}" );
        return ( result.toString( ) );
    }
}
