/*
 * Exposes each row of the PATIENT_COMPOSITE_ID join table as an entity keyed by the embedded pair
 * of patient id and composite id. Its named query resolves an external idNumber to patient ids by
 * joining to CompositeId.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The persistent class for the PATIENT_COMPOSITE_ID database table.
 * 
 */
@Entity
@Table(name="PATIENT_COMPOSITE_ID")
@NamedQuery(name="findPatientIdByCompositeId", query="SELECT p.pk.patientId FROM PatientCompositeId p, CompositeId c WHERE p.pk.compositeId = c.compositeId AND c.idNumber=:compositeId")
public class PatientCompositeId implements Serializable {
	@EmbeddedId
	private PatientCompositeIdPK pk;

	private static final long serialVersionUID = 1L;

	public PatientCompositeId() {
	}

	public PatientCompositeIdPK getPk() {
		return this.pk;
	}

	public void setPk(PatientCompositeIdPK pk) {
		this.pk = pk;
	}

}
