/*
 * Carries one parsed HL7 message header as public fields, with the nested MSG, PT and VID types
 * grouping the parts of the message type, the processing type and the version. Callers fill the
 * fields and then call findId or insert. Each of those passes this object unchanged to the
 * matching HL7DB overload, and HL7DB reports the stored key back through the id field. toString
 * renders every field, nested types included, as a brace-delimited key list built with
 * JSONObject.format.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * HL7 message header segment (MSH), stored in MESSAGE_HEADER with its character sets and message
 * profile identifiers.
 */
public class MSH implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    /**
     * Boxed Integer, unlike the int id, so it can be null when no value has been set.
     */
    public Integer messageId;
    public HD sendingApplication;
    public HD sendingFacility;
    public HD receivingApplication;
    public HD receivingFacility;
    public Date messageDateTime;
    public String security;
    /**
     * Holds the three parts of the message type as a nested MSG, which prints through its own
     * toString.
     */
    public MSG messageType;
    public String messageControlId;
    public PT processingType;
    public VID versionId;
    public Integer sequenceNumber;
    public String continuationPointer;
    public CodeTableItem acceptAcknowlegementType;
    public CodeTableItem applicationAcknowledgementType;
    public CodeTableItem countryCode;
    /**
     * This is one of the two repeating header fields, held as an array. A null array and an empty
     * array are different states here.
     */
    public CodeTableItem[] characterSet;
    public CWE principleLanguageOfMessage;
    public CodeTableItem alternateCharacterSetHandlingScheme;
    public EI[] messageProfileIdentifier;
    public XON sendingResponsibleOrganization;
    public XON receivingResponsibleOrganization;
    public HD sendingNetworkAddress;
    public HD receivingNetworkAddress;

    /**
     * HL7 message type (MSG).
     */
    public static class MSG
    {
        public CodeTableItem messageCode;
        public CodeTableItem triggerEvent;
        public CodeTableItem messageStructure;

        /**
         * Unlike the top-level classes, this prints no _type_ key, only the three fields in the
         * order they are declared.
         */
        public String toString( )
        {
            StringBuffer result = new StringBuffer( "{" );
            // format returns the buffer that the separator is appended to. This chaining is what
            // places ", " between entries and "}" after the last one.
            JSONObject.format( result, "messageCode", messageCode ).append( ", " );
            JSONObject.format( result, "triggerEvent", triggerEvent ).append( ", " );
            JSONObject.format( result, "messageStructure", messageStructure ).append( "}" );
            return ( result.toString( ) );
        }
    }

    /**
     * HL7 processing type (PT).
     */
    public static class PT
    {
        public CodeTableItem processingID;
        public CodeTableItem processingMode;

        /**
         * Builds its output the same way as MSG.toString, over two fields. Only the last field
         * closes the brace.
         */
        public String toString( )
        {
            StringBuffer result = new StringBuffer( "{" );
            JSONObject.format( result, "processingID", processingID ).append( ", " );
            JSONObject.format( result, "processingMode", processingMode ).append( "}" );
            return ( result.toString( ) );
        }
    }

    /**
     * HL7 version identifier (VID).
     */
    public static class VID
    {
        public CodeTableItem versionID;
        public CodeTableItem internationalizationCode;
        public CodeTableItem internationalVersionId;

        /**
         * Lists the three version parts in the order they are declared. Adding a part means moving
         * the closing "}" to the new last line.
         */
        public String toString( )
        {
            StringBuffer result = new StringBuffer( "{" );
            JSONObject.format( result, "versionID", versionID ).append( ", " );
            JSONObject.format( result, "internationalizationCode", internationalizationCode ).append( ", " );
            JSONObject.format( result, "internationalVersionId", internationalVersionId ).append( "}" );
            return ( result.toString( ) );
        }
    }

    /**
     * Returns the primitive id, so before HL7DB writes a key it yields Constants.ENTRY_UNSEARCHED,
     * never null.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * The static type of this is MSH, so Java selects HL7DB's MSH overload at compile time. A
     * subclass reaches that same overload unless it overrides this method.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    /**
     * Returns whatever HL7DB.insert(MSH) returns, with the return type narrowed to MSH so callers
     * need no cast.
     */
    @Override
    public MSH insert( HL7DB db )
    {
        return db.insert( this );
    }

    /**
     * Keys appear in a fixed order: _type_, id, and then every field as declared.
     */
    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        // Uses the runtime class, so a subclass would print its own simple name here.
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "messageId", messageId ).append( ", " );
        JSONObject.format( result, "sendingApplication", sendingApplication ).append( ", " );
        JSONObject.format( result, "sendingFacility", sendingFacility ).append( ", " );
        JSONObject.format( result, "receivingApplication", receivingApplication ).append( ", " );
        JSONObject.format( result, "receivingFacility", receivingFacility ).append( ", " );
        JSONObject.format( result, "messageDateTime", messageDateTime ).append( ", " );
        JSONObject.format( result, "security", security ).append( ", " );
        JSONObject.format( result, "messageType", messageType ).append( ", " );
        JSONObject.format( result, "messageControlId", messageControlId ).append( ", " );
        JSONObject.format( result, "processingType", processingType ).append( ", " );
        JSONObject.format( result, "versionId", versionId ).append( ", " );
        JSONObject.format( result, "sequenceNumber", sequenceNumber ).append( ", " );
        JSONObject.format( result, "continuationPointer", continuationPointer ).append( ", " );
        JSONObject.format( result, "acceptAcknowlegementType", acceptAcknowlegementType ).append( ", " );
        JSONObject.format( result, "applicationAcknowledgementType", applicationAcknowledgementType ).append( ", " );
        JSONObject.format( result, "countryCode", countryCode ).append( ", " );
        JSONObject.format( result, "characterSet", characterSet ).append( ", " );
        JSONObject.format( result, "principleLanguageOfMessage", principleLanguageOfMessage ).append( ", " );
        JSONObject.format( result, "alternateCharacterSetHandlingScheme", alternateCharacterSetHandlingScheme ).append( ", " );
        JSONObject.format( result, "messageProfileIdentifier", messageProfileIdentifier ).append( ", " );
        JSONObject.format( result, "sendingResponsibleOrganization", sendingResponsibleOrganization ).append( ", " );
        JSONObject.format( result, "receivingResponsibleOrganization", receivingResponsibleOrganization ).append( ", " );
        JSONObject.format( result, "sendingNetworkAddress", sendingNetworkAddress ).append( ", " );
        // The last entry appends "}" instead of ", ". A field added after it must take over the
        // closing brace, or the output is left unclosed.
        JSONObject.format( result, "receivingNetworkAddress", receivingNetworkAddress ).append( "}" );
        return ( result.toString( ) );
    }
}
