package com.ibm.se.rpm.hl7.utils.db.objects;

/**
 * One name of a stored patient, as HL7DB.getAllPatientNames reads it; id is the PATIENT_ID.
 */
public class PatientName
{
    public Integer id;
    public String familyName;
    public String givenName;
    public String middleNames;
}
