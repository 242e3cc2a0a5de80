/*
 * Carries one parsed HL7 patient identification as public fields, most of them arrays or nested
 * HL7 types such as CX, XPN, XAD and XTN. Unlike the segment classes that implement DBTable, this
 * class has no findId or insert of its own, so callers pass it to HL7DB themselves. toString
 * renders every field, with id first and internalPatientIdentifier last, as a brace-delimited key
 * list through JSONObject.format.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * HL7 patient identification segment (PID), stored in PATIENT, its intersection tables and a
 * PATIENT_REGISTRY row through HL7DB.insert(PID, registrySchema). internalPatientIdentifier is set by
 * HL7DB.findPatientSchema.
 */
public class PID
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    /**
     * patientIdentifierList is a repeating list, while patientId is a single CX. They are separate
     * fields and are printed separately.
     */
    public CX[] patientIdentifierList;
    public CX patientId;
    public CX[] alternatePatientId;
    public XPN[] patientName;
    public XPN[] mothersMaidenName;
    /**
     * Birth and death times, like lastUpdateDateTime, are java.util.Date objects rather than HL7
     * text.
     */
    public Date dateTimeOfBirth;
    public CodeTableItem administrativeSex;
    public XPN[] patientAlias;
    public CodeTableItem[] race;
    public XAD[] patientAddress;
    public XTN[] phoneNumberHome;
    public XTN[] phoneNumberBusiness;
    public CWE primaryLanguage;
    public CWE maritalStatus;
    public CWE religion;
    public CX patientAccountNumber;
    public CX[] mothersIdentifier;
    public CWE[] ethnicGroup;
    public String birthPlace;
    public CodeTableItem multipleBirthIndicator;
    /**
     * Boxed, so a missing birth order is null rather than 0.
     */
    public Integer birthOrder;
    public CWE[] citizenship;
    public CWE veteransMilitaryStatus;
    public Date patientDeathDateAndTime;
    public CodeTableItem patientDeathIndicator;
    public CodeTableItem identityUnknownIndicator;
    public CodeTableItem[] identityReliabilityCode;
    public Date lastUpdateDateTime;
    public HD lastUpdateFacility;
    public CWE speciesCode;
    public CWE breedCode;
    public String strain;
    public CWE[] tribalCitizenship;
    /**
     * A plain String that sits outside the HL7 segment fields. It is the only one of these fields
     * not filled from the segment itself.
     */
    public String internalPatientIdentifier;

    /**
     * Returns the primitive id. Because PID has no findId, this method is the only accessor for
     * the stored key.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * Prints every field in the order it is declared, from _type_ and id down to
     * internalPatientIdentifier.
     */
    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "patientIdentifierList", patientIdentifierList ).append( ", " );
        JSONObject.format( result, "patientId", patientId ).append( ", " );
        JSONObject.format( result, "alternatePatientId", alternatePatientId ).append( ", " );
        JSONObject.format( result, "patientName", patientName ).append( ", " );
        JSONObject.format( result, "mothersMaidenName", mothersMaidenName ).append( ", " );
        JSONObject.format( result, "dateTimeOfBirth", dateTimeOfBirth ).append( ", " );
        JSONObject.format( result, "administrativeSex", administrativeSex ).append( ", " );
        JSONObject.format( result, "patientAlias", patientAlias ).append( ", " );
        JSONObject.format( result, "race", race ).append( ", " );
        JSONObject.format( result, "patientAddress", patientAddress ).append( ", " );
        JSONObject.format( result, "phoneNumberHome", phoneNumberHome ).append( ", " );
        JSONObject.format( result, "phoneNumberBusiness", phoneNumberBusiness ).append( ", " );
        JSONObject.format( result, "primaryLanguage", primaryLanguage ).append( ", " );
        JSONObject.format( result, "maritalStatus", maritalStatus ).append( ", " );
        JSONObject.format( result, "religion", religion ).append( ", " );
        JSONObject.format( result, "patientAccountNumber", patientAccountNumber ).append( ", " );
        JSONObject.format( result, "mothersIdentifier", mothersIdentifier ).append( ", " );
        JSONObject.format( result, "ethnicGroup", ethnicGroup ).append( ", " );
        JSONObject.format( result, "birthPlace", birthPlace ).append( ", " );
        JSONObject.format( result, "multipleBirthIndicator", multipleBirthIndicator ).append( ", " );
        JSONObject.format( result, "birthOrder", birthOrder ).append( ", " );
        JSONObject.format( result, "citizenship", citizenship ).append( ", " );
        JSONObject.format( result, "veteransMilitaryStatus", veteransMilitaryStatus ).append( ", " );
        JSONObject.format( result, "patientDeathDateAndTime", patientDeathDateAndTime ).append( ", " );
        JSONObject.format( result, "patientDeathIndicator", patientDeathIndicator ).append( ", " );
        JSONObject.format( result, "identityUnknownIndicator", identityUnknownIndicator ).append( ", " );
        JSONObject.format( result, "identityReliabilityCode", identityReliabilityCode ).append( ", " );
        JSONObject.format( result, "lastUpdateDateTime", lastUpdateDateTime ).append( ", " );
        JSONObject.format( result, "lastUpdateFacility", lastUpdateFacility ).append( ", " );
        JSONObject.format( result, "speciesCode", speciesCode ).append( ", " );
        JSONObject.format( result, "breedCode", breedCode ).append( ", " );
        JSONObject.format( result, "strain", strain ).append( ", " );
        JSONObject.format( result, "tribalCitizenship", tribalCitizenship ).append( ", " );
        // The final entry closes the brace, so any field added after it must take over the "}".
        JSONObject.format( result, "internalPatientIdentifier", internalPatientIdentifier ).append( "}" );
        return ( result.toString( ) );
    }
}
