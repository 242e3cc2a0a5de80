/*
 * Carries one parsed HL7 organization name and identifier as public fields. findId and insert pass
 * this object to HL7DB's XON overloads, and the key HL7DB generates comes back through id.
 * toString renders every field in a fixed order as a brace-delimited key list through
 * JSONObject.format.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

/**
 * HL7 extended composite name and identification number for organizations (XON), stored in
 * COMPOSITE_ID_AND_ORGANIZATION_NAME. HL7DB moves idNumber into organizationalIdentifier when the
 * latter is missing.
 */
public class XON implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public String organizationName;
    public CodeTableItem organizationNameTypeCode;
    public String idNumber;
    /**
     * Boxed, so a missing check digit is null rather than 0.
     */
    public Integer identifierCheckDigit;
    public CodeTableItem checkDigitScheme;
    /**
     * assigningAuthority and assigningFacility are nested HD values rather than plain strings.
     */
    public HD assigningAuthority;
    public CodeTableItem identifierTypeCode;
    public HD assigningFacility;
    public CodeTableItem nameRepresentationCode;
    public String organizationalIdentifier;

    /**
     * Returns the primitive id. It reads Constants.ENTRY_UNSEARCHED until HL7DB writes a key.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * Calls HL7DB.findId(XON), chosen from the static type of this.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    /**
     * Returns HL7DB.insert(XON)'s result, typed as XON.
     */
    @Override
    public XON insert( HL7DB db )
    {
        return db.insert( this );
    }

    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "organizationName", organizationName ).append( ", " );
        JSONObject.format( result, "organizationNameTypeCode", organizationNameTypeCode ).append( ", " );
        JSONObject.format( result, "idNumber", idNumber ).append( ", " );
        JSONObject.format( result, "identifierCheckDigit", identifierCheckDigit ).append( ", " );
        JSONObject.format( result, "checkDigitScheme", checkDigitScheme ).append( ", " );
        JSONObject.format( result, "assigningAuthority", assigningAuthority ).append( ", " );
        JSONObject.format( result, "identifierTypeCode", identifierTypeCode ).append( ", " );
        JSONObject.format( result, "assigningFacility", assigningFacility ).append( ", " );
        JSONObject.format( result, "nameRepresentationCode", nameRepresentationCode ).append( ", " );
        // organizationalIdentifier is printed last, and its entry is the one that closes the
        // brace.
        JSONObject.format( result, "organizationalIdentifier", organizationalIdentifier ).append( "}" );
        return ( result.toString( ) );
    }
}
