/*
 * Composite key for ObservationResultObservationMethod, pairing the observation result id with the
 * observation method id. Value equality over both ints lets JPA and hash-based collections treat
 * two key instances with the same pair as the same row.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ObservationResultObservationMethodPK implements Serializable {

	/**
	 * Both columns are marked insertable=false and updatable=false, so the owning entity's
	 * ManyToOne join columns write them; these fields only mirror the values for identity.
	 */
	@Column(name = "OBSERVATION_RESULT_ID", insertable = false, updatable = false)
	private int observationResultId2;
	@Column(name = "OBSERVATION_METHOD", insertable = false, updatable = false)
	private int observationMethod2;
	private static final long serialVersionUID = 1L;

	public ObservationResultObservationMethodPK() {
		super();
	}

	public int getObservationResultId2() {
		return this.observationResultId2;
	}

	public void setObservationResultId2(int observationResultId2) {
		this.observationResultId2 = observationResultId2;
	}

	public int getObservationMethod2() {
		return this.observationMethod2;
	}

	public void setObservationMethod2(int observationMethod2) {
		this.observationMethod2 = observationMethod2;
	}

	/**
	 * Two keys are equal only when both ints match. An instance of a subclass can still be equal,
	 * since the check uses instanceof.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ObservationResultObservationMethodPK))
			return false;
		ObservationResultObservationMethodPK other = (ObservationResultObservationMethodPK) o;
		if (this.observationResultId2 == other.observationResultId2
				&& this.observationMethod2 == other.observationMethod2)
			return true;
		return false;
	}

	/**
	 * Combines the fields in order with seed 17 and multiplier 31, so (1, 2) gives 17*31+1 = 528,
	 * then 528*31+2 = 16370. Overflow simply wraps and stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		result = prime * result + this.observationResultId2;
		result = prime * result + this.observationMethod2;
		return result;
	}
}
