/*
 * Maps one stored value of an ObservationResult, with separate columns for an int, a string, a
 * double, a timestamp and a blob id. Each row points to its result through OBSERVATION_RESULT_ID,
 * so one result can own several value rows. The named queries read the string or numeric columns
 * for a given result id.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "OBSERVATION_RESULT_OBSERVATION_VALUE")
@NamedQueries({
		// The string query yields one String per matching row. The numeric query selects two
		// columns, so each row comes back as an Object[] of {integerValue, doubleValue}.
		@NamedQuery(name = "getObservationResultValueString", query = "SELECT o.stringValue FROM ObservationResultObservationValue o WHERE o.observationResultId.observationResultId=:observationResultId"),
		@NamedQuery(name = "getObservationResultValueNumeric", query = "SELECT o.integerValue, o.doubleValue FROM ObservationResultObservationValue o WHERE o.observationResultId.observationResultId=:observationResultId") })
public class ObservationResultObservationValue implements Serializable {

	// There is no generation strategy, so the caller must assign this id before persisting.
	@Id
	@Column(name = "OBSERVATION_RESULT_OBSERVATION_VALUE_ID")
	private int observationResultObservationValueId;
	// The int and double fields are primitives, so on a new instance any unset value is 0 and is
	// written as 0 rather than NULL.
	@Column(name = "INTEGER_VALUE")
	private int integerValue;
	@Column(name = "STRING_VALUE")
	private String stringValue;
	@Column(name = "DOUBLE_VALUE")
	private double doubleValue;
	@Column(name = "DATE_VALUE")
	private Timestamp dateValue;
	@Column(name = "BLOB_ID")
	private int blobId;
	// Many value rows can reference the same result. The queries above filter on that result's
	// observationResultId through this association.
	@ManyToOne
	@JoinColumn(name = "OBSERVATION_RESULT_ID")
	private ObservationResult observationResultId;
	
	private static final long serialVersionUID = 1L;

	public ObservationResultObservationValue() {
		super();

	}

	public int getObservationResultObservationValueId() {
		return this.observationResultObservationValueId;
	}

	public void setObservationResultObservationValueId(
			int observationResultObservationValueId) {
		this.observationResultObservationValueId = observationResultObservationValueId;
	}

	public int getIntegerValue() {
		return this.integerValue;
	}

	public void setIntegerValue(int integerValue) {
		this.integerValue = integerValue;
	}

	public String getStringValue() {
		return this.stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public double getDoubleValue() {
		return this.doubleValue;
	}

	public void setDoubleValue(double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public Timestamp getDateValue() {
		return this.dateValue;
	}

	public void setDateValue(Timestamp dateValue) {
		this.dateValue = dateValue;
	}

	public int getBlobId() {
		return this.blobId;
	}

	public void setBlobId(int blobId) {
		this.blobId = blobId;
	}

	public ObservationResult getObservationResultId() {
		return this.observationResultId;
	}

	public void setObservationResultId(ObservationResult observationResultId) {
		this.observationResultId = observationResultId;
	}
}
