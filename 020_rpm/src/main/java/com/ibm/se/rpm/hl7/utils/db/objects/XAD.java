/*
 * Carries one parsed HL7 extended address as public fields: plain strings for the address lines,
 * CodeTableItem codes for typed values, and nested CWE and EI parts. findId and insert pass this
 * object to HL7DB's XAD overloads, and the key HL7DB generates comes back through id. toString
 * renders every field in a fixed order as a brace-delimited key list through JSONObject.format.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * HL7 extended address (XAD), stored in ADDRESS.
 */
public class XAD implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    /**
     * The parts of the street address are kept as separate strings and are not combined anywhere
     * in this class.
     */
    public String streetAddress;
    public String streetName;
    public String dwellingNumber;
    public String otherDesignation;
    public String city;
    public String state;
    /**
     * zip is held as text, so leading zeros or letters are kept as given.
     */
    public String zip;
    public CodeTableItem country;
    public CodeTableItem addressType;
    public String otherGeographicDesignation;
    public CodeTableItem countyCode;
    public CodeTableItem censusTract;
    public CodeTableItem addressRepresentationCode;
    /**
     * The validity period is given as two java.util.Date values. Nothing here checks that
     * effectiveDate comes before expirationDate.
     */
    public Date effectiveDate;
    public Date expirationDate;
    public CWE expirationReason;
    public CodeTableItem temporaryIndicator;
    public CodeTableItem badAddressIndicator;
    public CodeTableItem addressUsage;
    public String addressee;
    public String comment;
    /**
     * Boxed, so an absent preference is null rather than 0.
     */
    public Integer preferenceOrder;
    public CWE protectionCode;
    public EI addressIdentifier;

    /**
     * Returns the primitive id. It reads Constants.ENTRY_UNSEARCHED until HL7DB writes a key.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * Resolves at compile time to HL7DB.findId(XAD), because the static type of this is XAD.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    /**
     * Returns HL7DB.insert(XAD)'s result, typed as XAD for the caller.
     */
    @Override
    public XAD insert( HL7DB db )
    {
        return db.insert( this );
    }

    /**
     * Output keys follow the order of the fields, with _type_ and id first.
     */
    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "streetAddress", streetAddress ).append( ", " );
        JSONObject.format( result, "streetName", streetName ).append( ", " );
        JSONObject.format( result, "dwellingNumber", dwellingNumber ).append( ", " );
        JSONObject.format( result, "otherDesignation", otherDesignation ).append( ", " );
        JSONObject.format( result, "city", city ).append( ", " );
        JSONObject.format( result, "state", state ).append( ", " );
        JSONObject.format( result, "zip", zip ).append( ", " );
        JSONObject.format( result, "country", country ).append( ", " );
        JSONObject.format( result, "addressType", addressType ).append( ", " );
        JSONObject.format( result, "otherGeographicDesignation", otherGeographicDesignation ).append( ", " );
        JSONObject.format( result, "countyCode", countyCode ).append( ", " );
        JSONObject.format( result, "censusTract", censusTract ).append( ", " );
        JSONObject.format( result, "addressRepresentationCode", addressRepresentationCode ).append( ", " );
        JSONObject.format( result, "effectiveDate", effectiveDate ).append( ", " );
        JSONObject.format( result, "expirationDate", expirationDate ).append( ", " );
        JSONObject.format( result, "expirationReason", expirationReason ).append( ", " );
        JSONObject.format( result, "temporaryIndicator", temporaryIndicator ).append( ", " );
        JSONObject.format( result, "badAddressIndicator", badAddressIndicator ).append( ", " );
        JSONObject.format( result, "addressUsage", addressUsage ).append( ", " );
        JSONObject.format( result, "addressee", addressee ).append( ", " );
        JSONObject.format( result, "comment", comment ).append( ", " );
        JSONObject.format( result, "preferenceOrder", preferenceOrder ).append( ", " );
        JSONObject.format( result, "protectionCode", protectionCode ).append( ", " );
        // Only this last entry appends "}". A field added after it needs the brace moved.
        JSONObject.format( result, "addressIdentifier", addressIdentifier ).append( "}" );
        return ( result.toString( ) );
    }
}
