/*
 * Maps one row of OBSERVATION_RESULT: when the observation was taken and analysed, code-table
 * references for value type, observation identifier and units, and the observation request it
 * belongs to. Its named queries do not return entities; each builds a lightweight result object
 * from five values through a JPQL constructor expression. Every query filters by the patient
 * reached through the request. The eight queries cover each combination of an optional
 * observation-type filter with no date bound, a lower bound, an upper bound or both, so the caller
 * picks the query name that matches the filters it has.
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
@Table(name = "OBSERVATION_RESULT")
@NamedQueries({
    // The select list navigates observationIdentifier.text, units.text and valueType.entryId with
    // inner-join path semantics, so a result missing any of these references is left out. The type
    // filter is an exact match on the text of the request's universalServiceIdentifier, not on
    // this result's own identifier. Date bounds are inclusive: in findByStartEndDate with
    // startDate and endDate both set to 08:00, a result taken at exactly 08:00 is still returned.
    @NamedQuery(name = "findByPatientId",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
                    + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
                    + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
                    + "WHERE o.observationRequestId.patientId.patientId=:patientId"),
    @NamedQuery(name = "findByStartDate",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
            + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
            + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
            + "WHERE o.observationRequestId.patientId.patientId=:patientId "
            + "AND o.observationDatetime >= :startDate"),
       @NamedQuery(name = "findByEndDate",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
            + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
            + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
            + "WHERE o.observationRequestId.patientId.patientId=:patientId "
            + "AND o.observationDatetime <= :endDate"),
      @NamedQuery(name = "findByStartEndDate",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
            + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
            + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
            + "WHERE o.observationRequestId.patientId.patientId=:patientId "
            + "AND o.observationDatetime >= :startDate AND o.observationDatetime <= :endDate"),
     @NamedQuery(name = "findByObservationType",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
                    + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
                    + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
                    + "WHERE o.observationRequestId.patientId.patientId=:patientId "
                    + "AND o.observationRequestId.universalServiceIdentifier.text=:type"),
    @NamedQuery(name = "findByObservationTypeStartDate",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
                    + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
                    + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
                    + "WHERE o.observationRequestId.patientId.patientId=:patientId "
                    + "AND o.observationRequestId.universalServiceIdentifier.text=:type "
                    + "AND o.observationDatetime >= :startDate"),
       @NamedQuery(name = "findByObservationTypeEndDate",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
                    + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
                    + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
                    + "WHERE o.observationRequestId.patientId.patientId=:patientId "
                    + "AND o.observationRequestId.universalServiceIdentifier.text=:type "
                    + "AND o.observationDatetime <= :endDate"),
      @NamedQuery(name = "findByObservationTypeStartEndDate",
            query = "SELECT NEW com.ibm.premises.reusable.patient.ObservationQueryResult"
            + "(o.observationDatetime, o.observationIdentifier.text, o.units.text, "
            + "o.observationResultId, o.valueType.entryId) FROM ObservationResult o "
            + "WHERE o.observationRequestId.patientId.patientId=:patientId "
            + "AND o.observationRequestId.universalServiceIdentifier.text=:type "
            + "AND o.observationDatetime >= :startDate AND o.observationDatetime <= :endDate")
 })
public class ObservationResult implements Serializable {
    // No generation strategy is declared, so the id the caller sets is the key persisted; an unset
    // int stores 0.
    @Id
    @Column(name = "OBSERVATION_RESULT_ID")
    private int observationResultId;
    // The date filters in the named queries compare this column. java.sql.Timestamp is mutable and
    // the setter stores the reference it is given, so changing that object afterwards changes this
    // field.
    @Column(name = "OBSERVATION_DATETIME")
    private Timestamp observationDatetime;
    @Column(name = "ANALYSIS_DATETIME")
    private Timestamp analysisDatetime;
    // The queries pass this reference's entryId as the fifth constructor argument, a key rather
    // than text like the other two code references.
    @ManyToOne
    @JoinColumn(name = "VALUE_TYPE")
    private CodeTables valueType;
    // Its text is the second value handed to the result constructor. The type filter in the
    // queries does not use it.
    @ManyToOne
    @JoinColumn(name = "OBSERVATION_IDENTIFIER")
    private CodeTables observationIdentifier;
    @ManyToOne
    @JoinColumn(name = "UNITS")
    private CodeTables units;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_UNITS")
    private CodeTables alternateUnits;
    // Every named query reaches the patient through this link, so a result whose request is null
    // never matches any of them.
    @ManyToOne
    @JoinColumn(name = "OBSERVATION_REQUEST_ID")
    private ObservationRequest observationRequestId;
    private static final long serialVersionUID = 1L;

    public ObservationResult() {
    }

    public int getObservationResultId() {
        return observationResultId;
    }

    public void setObservationResultId(int observationResultId) {
        this.observationResultId = observationResultId;
    }

    public Timestamp getObservationDatetime() {
        return observationDatetime;
    }

    public void setObservationDatetime(Timestamp observationDatetime) {
        this.observationDatetime = observationDatetime;
    }

    public Timestamp getAnalysisDatetime() {
        return analysisDatetime;
    }

    public void setAnalysisDatetime(Timestamp analysisDatetime) {
        this.analysisDatetime = analysisDatetime;
    }

    public CodeTables getValueType() {
        return valueType;
    }

    public void setValueType(CodeTables valueType) {
        this.valueType = valueType;
    }

    public CodeTables getObservationIdentifier() {
        return observationIdentifier;
    }

    public void setObservationIdentifier(CodeTables observationIdentifier) {
        this.observationIdentifier = observationIdentifier;
    }

    public CodeTables getUnits() {
        return units;
    }

    public void setUnits(CodeTables units) {
        this.units = units;
    }

    public CodeTables getAlternateUnits() {
        return alternateUnits;
    }

    public void setAlternateUnits(CodeTables alternateUnits) {
        this.alternateUnits = alternateUnits;
    }

    public ObservationRequest getObservationRequestId() {
        return observationRequestId;
    }

    public void setObservationRequestId(ObservationRequest observationRequestId) {
        this.observationRequestId = observationRequestId;
    }
}
