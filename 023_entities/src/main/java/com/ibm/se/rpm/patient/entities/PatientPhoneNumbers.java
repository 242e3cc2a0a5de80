/*
 * Maps a row that links a patient to a telecommunication number and a number-type code, keyed by
 * an embedded PatientPhoneNumbersPK. The patientId field owns the relationship that
 * Patient.patientPhoneNumbersCollection mirrors, so setting it is what stores the link. The named
 * queries filter either on a key field or on the key of a referenced row.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the PATIENT_PHONE_NUMBERS database table.
 * 
 */
@Entity
@Table(name="PATIENT_PHONE_NUMBERS")
@NamedQueries({
	// Key filters use pk.patientId2 and pk.telecommunicationNumberId2.
	// getPatientPhoneNumbersByPatientId navigates the Patient association to its patientId.
	// Callers must bind each parameter by exactly the name written.
	@NamedQuery(name = "getPatientPhoneNumbers", query = "SELECT p FROM PatientPhoneNumbers p"),
	@NamedQuery(name = "getPatientPhoneNumbersByPk_patientId2", query = "SELECT p FROM PatientPhoneNumbers p WHERE p.pk.patientId2 = :pk_patientId2"),
	@NamedQuery(name = "getPatientPhoneNumbersByPk_telecommunicationNumberId2", query = "SELECT p FROM PatientPhoneNumbers p WHERE p.pk.telecommunicationNumberId2 = :pk_telecommunicationNumberId2"),
	@NamedQuery(name = "getPatientPhoneNumbersByNumberType", query = "SELECT p FROM PatientPhoneNumbers p WHERE p.numberType.entryId = :numberType_entryId"),
	@NamedQuery(name = "getPatientPhoneNumbersByPatientId", query = "SELECT p FROM PatientPhoneNumbers p WHERE p.patientId.patientId = :patientId_patientId"),
	@NamedQuery(name = "getPatientPhoneNumbersByTelecommunicationNumberId", query = "SELECT p FROM PatientPhoneNumbers p WHERE p.telecommunicationNumberId.telecommunicationNumberId = :telecommunicationNumberId_telecommunicationNumberId")
})
public class PatientPhoneNumbers implements Serializable {
	@EmbeddedId
	private PatientPhoneNumbersPK pk;

	//many-to-one association to CodeTables
	@ManyToOne
	@JoinColumn(name="NUMBER_TYPE")
	private CodeTables numberType;

	//bi-directional many-to-one association to Patient
	@ManyToOne
	@JoinColumn(name="PATIENT_ID")
	private Patient patientId;

	//many-to-one association to TelecommunicationNumber
	@ManyToOne
	@JoinColumn(name="TELECOMMUNICATION_NUMBER_ID")
	private TelecommunicationNumber telecommunicationNumberId;

	private static final long serialVersionUID = 1L;

	public PatientPhoneNumbers() {
	}

	public PatientPhoneNumbersPK getPk() {
		return this.pk;
	}

	public void setPk(PatientPhoneNumbersPK pk) {
		this.pk = pk;
	}

	public CodeTables getNumberType() {
		return this.numberType;
	}

	public void setNumberType(CodeTables numberType) {
		this.numberType = numberType;
	}

	// Returns a Patient entity rather than an int, or null if the PATIENT_ID column is NULL.
	public Patient getPatientId() {
		return this.patientId;
	}

	public void setPatientId(Patient patientId) {
		this.patientId = patientId;
	}

	public TelecommunicationNumber getTelecommunicationNumberId() {
		return this.telecommunicationNumberId;
	}

	// No cascade is declared, so the TelecommunicationNumber passed in must already be persisted
	// before this row is flushed.
	public void setTelecommunicationNumberId(TelecommunicationNumber telecommunicationNumberId) {
		this.telecommunicationNumberId = telecommunicationNumberId;
	}

}
