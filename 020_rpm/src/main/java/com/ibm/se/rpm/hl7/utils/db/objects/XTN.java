/*
 * Carries one parsed HL7 telecommunication number as public fields. The number appears both as
 * text (communicationAddress, unformattedTelephoneNumber) and as numeric parts (countryCode,
 * areaCode, localNumber, extension). findId and insert pass this object to HL7DB's XTN overloads,
 * and the key HL7DB generates comes back through id. toString renders every field in a fixed order
 * as a brace-delimited key list through JSONObject.format.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * HL7 extended telecommunication number (XTN), stored in TELECOMMUNICATION_NUMBER.
 */
public class XTN implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    public CodeTableItem telecommunicationUseCode;
    public CodeTableItem telecommunicationEquipmentType;
    /**
     * Held as text, unlike the numeric parts that follow, so any formatting in it is kept.
     */
    public String communicationAddress;
    /**
     * These four parts are Integers, so leading zeros cannot survive. For example, an area code
     * written as 012 is held as 12, and a missing part is null.
     */
    public Integer countryCode;
    public Integer areaCode;
    public Integer localNumber;
    public Integer extension;
    public String anyText;
    public String extensionPrefix;
    public String speedDialCode;
    public String unformattedTelephoneNumber;
    /**
     * The validity period is given as two java.util.Date values, with expirationReason as a coded
     * CWE.
     */
    public Date effectiveStartDate;
    public Date expirationDate;
    public CWE expirationReason;
    public CWE protectionCode;
    public EI sharedTelecommunicationIdentifier;
    /**
     * Boxed, so an absent preference order is null rather than 0.
     */
    public Integer preferenceOrder;

    /**
     * Returns the primitive id. It reads Constants.ENTRY_UNSEARCHED until HL7DB writes a key.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * Dispatches to HL7DB.findId(XTN), chosen from the static type of this.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    /**
     * Returns HL7DB.insert(XTN)'s result, typed as XTN.
     */
    @Override
    public XTN insert( HL7DB db )
    {
        return db.insert( this );
    }

    /**
     * Keys follow the order of the fields, with _type_ and id first.
     */
    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "telecommunicationUseCode", telecommunicationUseCode ).append( ", " );
        JSONObject.format( result, "telecommunicationEquipmentType", telecommunicationEquipmentType ).append( ", " );
        JSONObject.format( result, "communicationAddress", communicationAddress ).append( ", " );
        JSONObject.format( result, "countryCode", countryCode ).append( ", " );
        JSONObject.format( result, "areaCode", areaCode ).append( ", " );
        JSONObject.format( result, "localNumber", localNumber ).append( ", " );
        JSONObject.format( result, "extension", extension ).append( ", " );
        JSONObject.format( result, "anyText", anyText ).append( ", " );
        JSONObject.format( result, "extensionPrefix", extensionPrefix ).append( ", " );
        JSONObject.format( result, "speedDialCode", speedDialCode ).append( ", " );
        JSONObject.format( result, "unformattedTelephoneNumber", unformattedTelephoneNumber ).append( ", " );
        JSONObject.format( result, "effectiveStartDate", effectiveStartDate ).append( ", " );
        JSONObject.format( result, "expirationDate", expirationDate ).append( ", " );
        JSONObject.format( result, "expirationReason", expirationReason ).append( ", " );
        JSONObject.format( result, "protectionCode", protectionCode ).append( ", " );
        JSONObject.format( result, "sharedTelecommunicationIdentifier", sharedTelecommunicationIdentifier ).append( ", " );
        // Only this last entry appends "}". A field added after it must take over the closing
        // brace.
        JSONObject.format( result, "preferenceOrder", preferenceOrder ).append( "}" );
        return ( result.toString( ) );
    }
}
