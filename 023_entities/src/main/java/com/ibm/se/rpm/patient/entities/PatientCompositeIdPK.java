/*
 * Pairs PATIENT_ID with COMPOSITE_ID as the embedded key of PatientCompositeId, with value
 * equality so the provider can identify a row by both numbers.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * The primary key class for the PATIENT_COMPOSITE_ID database table.
 * 
 */
@Embeddable
public class PatientCompositeIdPK implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name="PATIENT_ID")
	private int patientId;

	@Column(name="COMPOSITE_ID")
	private int compositeId;

	public PatientCompositeIdPK() {
	}
	public int getPatientId() {
		return this.patientId;
	}
	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}
	public int getCompositeId() {
		return this.compositeId;
	}
	public void setCompositeId(int compositeId) {
		this.compositeId = compositeId;
	}

	/**
	 * Two keys are equal only when both ids match. Because instanceof is used, an instance of a
	 * subclass can also compare equal.
	 */
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof PatientCompositeIdPK)) {
			return false;
		}
		PatientCompositeIdPK castOther = (PatientCompositeIdPK)other;
		return 
				(this.patientId == castOther.patientId)
				&& (this.compositeId == castOther.compositeId);

	}

	/**
	 * Combines both ids so that equal keys hash alike. For example, patientId 5 and compositeId 7
	 * give 17*31+5=532, then 532*31+7=16499. Large ids make the int overflow, which wraps without
	 * error.
	 */
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		hash = hash * prime + this.patientId;
		hash = hash * prime + this.compositeId;

		return hash;
	}
}
