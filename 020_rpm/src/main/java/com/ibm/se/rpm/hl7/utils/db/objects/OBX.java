/*
 * Carries one parsed HL7 observation result as public fields, holding its repeating values as an
 * array of OBX_Value objects beside the coded, dated and nested parts. findId and insert pass this
 * object to HL7DB's OBX overloads, and the key HL7DB generates comes back through id. toString
 * renders every field in a fixed order as a brace-delimited key list through JSONObject.format.
 */
package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * HL7 observation result segment (OBX), stored in OBSERVATION_RESULT with its values and intersection
 * tables.
 */
public class OBX implements DBTable
{
    /**
     * Starts at Constants.ENTRY_UNSEARCHED; HL7DB writes the generated key here.
     */
    public int id = Constants.ENTRY_UNSEARCHED;
    /**
     * These three are boxed Integers, unlike the int id, so each can stay null when no value is
     * known.
     */
    public Integer messageId;
    public Integer messageHeaderId;
    public Integer observationRequestId;
    public Integer setId;
    public CodeTableItem valueType;
    public CWE observationIdentifier;
    public String observationSubId;
    /**
     * Each element is a full OBX_Value with its own id and observationResultId, so every value is
     * a separate object.
     */
    public OBX_Value[] value;
    public CWE units;
    public String referencesRange;
    /**
     * Repeating fields are arrays, so a null array and an empty array are distinct states.
     */
    public CodeTableItem[] abnormalFlags;
    public Integer probability;
    public CodeTableItem[] natureOfAbnormalTest;
    public CodeTableItem observationResultStatus;
    public Date effectiveDateOfReferenceRange;
    public String userDefinedAccessChecks;
    public Date datetimeOfObservation;
    public CWE producersId;
    public XCN[] responsibleObserver;
    public CWE[] observationMethod;
    public EI[] equipmentInstanceIdentifier;
    public Date datetimeOfAnalysis;
    public CWE[] observationSite;
    public EI observationInstanceIdentifier;
    public CWE moodCode;
    public XON performingOrganizationName;
    public XAD performingOrganizationAddress;
    public XCN performingOrganizationMedicalDoctor;

    /**
     * Returns the primitive id. It reads Constants.ENTRY_UNSEARCHED until HL7DB writes a key.
     */
    public int getId( )
    {
        return ( id );
    }

    /**
     * Dispatches to HL7DB.findId(OBX), chosen at compile time from the static type of this.
     */
    @Override
    public Integer findId( HL7DB db )
    {
        return db.findId( this );
    }

    /**
     * Hands this object to HL7DB.insert(OBX) and returns its result, typed as OBX.
     */
    @Override
    public OBX insert( HL7DB db )
    {
        return db.insert( this );
    }

    /**
     * The order of keys follows the order of the fields, with _type_ and id first.
     */
    public String toString( )
    {
        StringBuffer result = new StringBuffer( "{" );
        JSONObject.format( result, "_type_", getClass( ).getSimpleName( ) ).append( ", " );
        JSONObject.format( result, "id", id ).append( ", " );
        JSONObject.format( result, "messageId", messageId ).append( ", " );
        JSONObject.format( result, "messageHeaderId", messageHeaderId ).append( ", " );
        JSONObject.format( result, "observationRequestId", observationRequestId ).append( ", " );
        JSONObject.format( result, "setId", setId ).append( ", " );
        JSONObject.format( result, "valueType", valueType ).append( ", " );
        JSONObject.format( result, "observationIdentifier", observationIdentifier ).append( ", " );
        JSONObject.format( result, "observationSubId", observationSubId ).append( ", " );
        JSONObject.format( result, "value", value ).append( ", " );
        JSONObject.format( result, "units", units ).append( ", " );
        JSONObject.format( result, "referencesRange", referencesRange ).append( ", " );
        JSONObject.format( result, "abnormalFlags", abnormalFlags ).append( ", " );
        JSONObject.format( result, "probability", probability ).append( ", " );
        JSONObject.format( result, "natureOfAbnormalTest", natureOfAbnormalTest ).append( ", " );
        JSONObject.format( result, "observationResultStatus", observationResultStatus ).append( ", " );
        JSONObject.format( result, "effectiveDateOfReferenceRange", effectiveDateOfReferenceRange ).append( ", " );
        JSONObject.format( result, "userDefinedAccessChecks", userDefinedAccessChecks ).append( ", " );
        JSONObject.format( result, "datetimeOfObservation", datetimeOfObservation ).append( ", " );
        JSONObject.format( result, "producersId", producersId ).append( ", " );
        JSONObject.format( result, "responsibleObserver", responsibleObserver ).append( ", " );
        JSONObject.format( result, "observationMethod", observationMethod ).append( ", " );
        JSONObject.format( result, "equipmentInstanceIdentifier", equipmentInstanceIdentifier ).append( ", " );
        JSONObject.format( result, "datetimeOfAnalysis", datetimeOfAnalysis ).append( ", " );
        JSONObject.format( result, "observationSite", observationSite ).append( ", " );
        JSONObject.format( result, "observationInstanceIdentifier", observationInstanceIdentifier ).append( ", " );
        JSONObject.format( result, "moodCode", moodCode ).append( ", " );
        JSONObject.format( result, "performingOrganizationName", performingOrganizationName ).append( ", " );
        JSONObject.format( result, "performingOrganizationAddress", performingOrganizationAddress ).append( ", " );
        // Only this last entry closes the brace. A new field placed after it must move the "}"
        // along with it.
        JSONObject.format( result, "performingOrganizationMedicalDoctor", performingOrganizationMedicalDoctor ).append( "}" );
        return ( result.toString( ) );
    }
}
