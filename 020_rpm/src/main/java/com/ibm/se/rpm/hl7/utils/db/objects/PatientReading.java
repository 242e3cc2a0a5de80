package com.ibm.se.rpm.hl7.utils.db.objects;

import java.util.Date;

/**
 * One observation value of a patient, as HL7DB.getPatientReadings reads it. The codes are
 * CODE_TABLES entry ids; which value field is set follows valueType.
 */
public class PatientReading
{
    public Integer PatientId;
    public Integer observationIdentifier;
    public Integer valueType;
    public Integer units;
    public Date observationTime;
    public Integer integerValue;
    public String stringValue;
    public Double doubleValue;
    public Date dateValue;
    public Integer blobValueId;
}
