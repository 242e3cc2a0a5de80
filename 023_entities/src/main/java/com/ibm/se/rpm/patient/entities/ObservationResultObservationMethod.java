/*
 * Maps one row of OBSERVATION_RESULT_OBSERVATION_METHOD, which links an ObservationResult to a
 * CodeTables entry for its observation method and, optionally, a second CodeTables entry for an
 * alternate method. The row's identity is the embedded key holding the result id and method id.
 * The same two columns are also mapped by the ManyToOne associations, which are what JPA writes on
 * insert. A caller therefore sets both the key and the matching associations.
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

@Entity
@Table(name = "OBSERVATION_RESULT_OBSERVATION_METHOD")
@NamedQueries({
		// The ByPk queries filter on the raw key ints. The other queries go through the
		// associations, by the result's observationResultId or the CodeTables entryId, under the
		// parameter names shown.
		@NamedQuery(name = "getObservationResultObservationMethod", query = "SELECT o FROM ObservationResultObservationMethod o"),
		@NamedQuery(name = "getObservationResultObservationMethodByPk_observationResultId2", query = "SELECT o FROM ObservationResultObservationMethod o WHERE o.pk.observationResultId2 = :pk_observationResultId2"),
		@NamedQuery(name = "getObservationResultObservationMethodByPk_observationMethod2", query = "SELECT o FROM ObservationResultObservationMethod o WHERE o.pk.observationMethod2 = :pk_observationMethod2"),
		@NamedQuery(name = "getObservationResultObservationMethodByObservationResultId", query = "SELECT o FROM ObservationResultObservationMethod o WHERE o.observationResultId.observationResultId = :observationResultId_observationResultId"),
		@NamedQuery(name = "getObservationResultObservationMethodByObservationMethod", query = "SELECT o FROM ObservationResultObservationMethod o WHERE o.observationMethod.entryId = :observationMethod_entryId"),
		@NamedQuery(name = "getObservationResultObservationMethodByAlternateObservationMethod", query = "SELECT o FROM ObservationResultObservationMethod o WHERE o.alternateObservationMethod.entryId = :alternateObservationMethod_entryId") })
public class ObservationResultObservationMethod implements Serializable {

	// Identity in the persistence context comes from this key, so its two ints should equal the
	// ids of observationResultId and observationMethod; otherwise the entity's identity and the
	// stored columns disagree.
	@EmbeddedId
	private ObservationResultObservationMethodPK pk;

	// The key maps OBSERVATION_RESULT_ID read-only, so this association supplies the value stored
	// in that column.
	@ManyToOne
	@JoinColumn(name = "OBSERVATION_RESULT_ID")
	private ObservationResult observationResultId;

	@ManyToOne
	@JoinColumn(name = "OBSERVATION_METHOD")
	private CodeTables observationMethod;

	// Unlike the other two associations, this column is not in the key, so it can change without
	// changing the row's identity.
	@ManyToOne
	@JoinColumn(name = "ALTERNATE_OBSERVATION_METHOD")
	private CodeTables alternateObservationMethod;
	
	private static final long serialVersionUID = 1L;

	public ObservationResultObservationMethod() {
		super();

	}

	public ObservationResultObservationMethodPK getPk() {
		return this.pk;
	}

	public void setPk(ObservationResultObservationMethodPK pk) {
		this.pk = pk;
	}

	public ObservationResult getObservationResultId() {
		return this.observationResultId;
	}

	public void setObservationResultId(ObservationResult observationResultId) {
		this.observationResultId = observationResultId;
	}

	public CodeTables getObservationMethod() {
		return this.observationMethod;
	}

	public void setObservationMethod(CodeTables observationMethod) {
		this.observationMethod = observationMethod;
	}

	public CodeTables getAlternateObservationMethod() {
		return this.alternateObservationMethod;
	}

	public void setAlternateObservationMethod(
			CodeTables alternateObservationMethod) {
		this.alternateObservationMethod = alternateObservationMethod;
	}

}
