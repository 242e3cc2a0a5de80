/*
 * Embeddable two-int key for a patient phone link, compared by value so the persistence provider
 * can find rows by it. equals and hashCode use the same two fields, so equal keys always hash
 * alike.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Composite key for PatientPhoneNumbers. Both columns are written through the entity's join
 * columns, so they are read-only here.
 */
@Embeddable
public class PatientPhoneNumbersPK implements Serializable {
    @Column(name = "PATIENT_ID", insertable = false, updatable = false)
    private int patientId2;
    @Column(name = "TELECOMMUNICATION_NUMBER_ID", insertable = false, updatable = false)
    private int telecommunicationNumberId2;
    private static final long serialVersionUID = 1L;

    public PatientPhoneNumbersPK() {
    }

    public int getPatientId2() {
        return patientId2;
    }

    public void setPatientId2(int patientId2) {
        this.patientId2 = patientId2;
    }

    public int getTelecommunicationNumberId2() {
        return telecommunicationNumberId2;
    }

    public void setTelecommunicationNumberId2(int telecommunicationNumberId2) {
        this.telecommunicationNumberId2 = telecommunicationNumberId2;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(object instanceof PatientPhoneNumbersPK)) {
            return false;
        }
        PatientPhoneNumbersPK other = (PatientPhoneNumbersPK) object;
        return patientId2 == other.patientId2 && telecommunicationNumberId2 == other.telecommunicationNumberId2;
    }

    public int hashCode() {
        // Starting at 17 and multiplying by 31 mixes both ids. For patient 2001 and number 3002 it
        // gives (17*31+2001)*31+3002 = 81370. Large ids wrap silently in int arithmetic, which
        // still keeps the hash consistent.
        int hash = 17;
        hash = hash * 31 + this.patientId2;
        hash = hash * 31 + this.telecommunicationNumberId2;
        return hash;
    }
}
