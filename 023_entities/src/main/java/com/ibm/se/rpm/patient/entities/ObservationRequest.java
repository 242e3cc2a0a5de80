/*
 * Maps each row of the OBSERVATION_REQUEST table to a JPA entity whose plain columns are held as
 * int, Timestamp, BigDecimal and String fields, and whose coded values are many-to-one links to
 * CodeTables rows. A request also links to a Patient, two EntityIdentifier rows, an
 * ObservationResult and, optionally, a parent ObservationRequest. Through that parent link,
 * requests form a tree whose children come back in an inverse collection. The named queries find
 * requests by the exact value of one attribute at a time; for a link, they match the key of the
 * linked row. Every collection is fetched eagerly, and by JPA default so is every many-to-one
 * link, so loading one request also loads its whole graph of related rows.
 */
package com.ibm.se.rpm.patient.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * The mapping annotations sit on fields, so JPA uses field access: the provider reads and writes
 * the fields directly, and the getters and setters below are used only by application code. Query
 * parameters follow one pattern. A plain column is bound under the field's own name. A link is
 * bound as field name, underscore, then the key attribute of the linked entity. For example,
 * getObservationRequestByDangerCode expects dangerCode_entryId, which is the entryId of the
 * CodeTables row and not a CodeTables object.
 */
@Entity
@Table(name = "OBSERVATION_REQUEST")
@NamedQueries({
    // Returns every row with no ORDER BY, so the database decides the order. Because all links and
    // collections are eager, each returned request also brings in its codes, patient, children,
    // results and join-table sets.
    @NamedQuery(name = "getObservationRequest", query = "SELECT o FROM ObservationRequest o"),
    @NamedQuery(name = "getObservationRequestByObservationRequestId", query = "SELECT o FROM ObservationRequest o WHERE o.observationRequestId = :observationRequestId"),
    @NamedQuery(name = "getObservationRequestBySetId", query = "SELECT o FROM ObservationRequest o WHERE o.setId = :setId"),
    @NamedQuery(name = "getObservationRequestByAlternateUniversalServiceIdentifier", query = "SELECT o FROM ObservationRequest o WHERE o.alternateUniversalServiceIdentifier = :alternateUniversalServiceIdentifier"),
    @NamedQuery(name = "getObservationRequestByObservationDatetime", query = "SELECT o FROM ObservationRequest o WHERE o.observationDatetime = :observationDatetime"),
    @NamedQuery(name = "getObservationRequestByObservationEndDatetime", query = "SELECT o FROM ObservationRequest o WHERE o.observationEndDatetime = :observationEndDatetime"),
    @NamedQuery(name = "getObservationRequestByCollectionVolumeQuantity", query = "SELECT o FROM ObservationRequest o WHERE o.collectionVolumeQuantity = :collectionVolumeQuantity"),
    @NamedQuery(name = "getObservationRequestByRelevantClinicalInformation", query = "SELECT o FROM ObservationRequest o WHERE o.relevantClinicalInformation = :relevantClinicalInformation"),
    @NamedQuery(name = "getObservationRequestByOrderCallbackPhoneNumber1", query = "SELECT o FROM ObservationRequest o WHERE o.orderCallbackPhoneNumber1 = :orderCallbackPhoneNumber1"),
    @NamedQuery(name = "getObservationRequestByOrderCallbackPhoneNumber2", query = "SELECT o FROM ObservationRequest o WHERE o.orderCallbackPhoneNumber2 = :orderCallbackPhoneNumber2"),
    @NamedQuery(name = "getObservationRequestByPlacerField1", query = "SELECT o FROM ObservationRequest o WHERE o.placerField1 = :placerField1"),
    @NamedQuery(name = "getObservationRequestByPlacerField2", query = "SELECT o FROM ObservationRequest o WHERE o.placerField2 = :placerField2"),
    @NamedQuery(name = "getObservationRequestByFillerField1", query = "SELECT o FROM ObservationRequest o WHERE o.fillerField1 = :fillerField1"),
    @NamedQuery(name = "getObservationRequestByFillerField2", query = "SELECT o FROM ObservationRequest o WHERE o.fillerField2 = :fillerField2"),
    @NamedQuery(name = "getObservationRequestByResultsReportDatetime", query = "SELECT o FROM ObservationRequest o WHERE o.resultsReportDatetime = :resultsReportDatetime"),
    @NamedQuery(name = "getObservationRequestByChargeToPracticeQuantity", query = "SELECT o FROM ObservationRequest o WHERE o.chargeToPracticeQuantity = :chargeToPracticeQuantity"),
    @NamedQuery(name = "getObservationRequestByScheduledDateTime", query = "SELECT o FROM ObservationRequest o WHERE o.scheduledDateTime = :scheduledDateTime"),
    @NamedQuery(name = "getObservationRequestByNumberOfSampleContainers", query = "SELECT o FROM ObservationRequest o WHERE o.numberOfSampleContainers = :numberOfSampleContainers"),
    @NamedQuery(name = "getObservationRequestByUniversalServiceIdentifier", query = "SELECT o FROM ObservationRequest o WHERE o.universalServiceIdentifier.entryId = :universalServiceIdentifier_entryId"),
    @NamedQuery(name = "getObservationRequestBySpecimenActionCode", query = "SELECT o FROM ObservationRequest o WHERE o.specimenActionCode.entryId = :specimenActionCode_entryId"),
    @NamedQuery(name = "getObservationRequestByDangerCode", query = "SELECT o FROM ObservationRequest o WHERE o.dangerCode.entryId = :dangerCode_entryId"),
    @NamedQuery(name = "getObservationRequestByDiagnosticServSectId", query = "SELECT o FROM ObservationRequest o WHERE o.diagnosticServSectId.entryId = :diagnosticServSectId_entryId"),
    @NamedQuery(name = "getObservationRequestByResultStatus", query = "SELECT o FROM ObservationRequest o WHERE o.resultStatus.entryId = :resultStatus_entryId"),
    @NamedQuery(name = "getObservationRequestByTransportationMode", query = "SELECT o FROM ObservationRequest o WHERE o.transportationMode.entryId = :transportationMode_entryId"),
    @NamedQuery(name = "getObservationRequestByTransportArrangementResponsibility", query = "SELECT o FROM ObservationRequest o WHERE o.transportArrangementResponsibility.entryId = :transportArrangementResponsibility_entryId"),
    @NamedQuery(name = "getObservationRequestByTransportArranged", query = "SELECT o FROM ObservationRequest o WHERE o.transportArranged.entryId = :transportArranged_entryId"),
    @NamedQuery(name = "getObservationRequestByEscortRequired", query = "SELECT o FROM ObservationRequest o WHERE o.escortRequired.entryId = :escortRequired_entryId"),
    @NamedQuery(name = "getObservationRequestByProcedureCode", query = "SELECT o FROM ObservationRequest o WHERE o.procedureCode.entryId = :procedureCode_entryId"),
    @NamedQuery(name = "getObservationRequestByMedicallyNecessaryDuplicateProcedureReason", query = "SELECT o FROM ObservationRequest o WHERE o.medicallyNecessaryDuplicateProcedureReason.entryId = :medicallyNecessaryDuplicateProcedureReason_entryId"),
    @NamedQuery(name = "getObservationRequestByResultHandling", query = "SELECT o FROM ObservationRequest o WHERE o.resultHandling.entryId = :resultHandling_entryId"),
    @NamedQuery(name = "getObservationRequestByParentUniversalServiceIdentifier", query = "SELECT o FROM ObservationRequest o WHERE o.parentUniversalServiceIdentifier.entryId = :parentUniversalServiceIdentifier_entryId"),
    @NamedQuery(name = "getObservationRequestByParent", query = "SELECT o FROM ObservationRequest o WHERE o.parent.observationRequestId = :parent_observationRequestId"),
    @NamedQuery(name = "getObservationRequestByPlacerOrderNumber", query = "SELECT o FROM ObservationRequest o WHERE o.placerOrderNumber.entityIdentifierId = :placerOrderNumber_entityIdentifierId"),
    @NamedQuery(name = "getObservationRequestByFillerOrderNumber", query = "SELECT o FROM ObservationRequest o WHERE o.fillerOrderNumber.entityIdentifierId = :fillerOrderNumber_entityIdentifierId"),
    @NamedQuery(name = "getObservationRequestByCollectionVolumeUnits", query = "SELECT o FROM ObservationRequest o WHERE o.collectionVolumeUnits.entryId = :collectionVolumeUnits_entryId"),
    @NamedQuery(name = "getObservationRequestByAlternateDangerCode", query = "SELECT o FROM ObservationRequest o WHERE o.alternateDangerCode.entryId = :alternateDangerCode_entryId"),
    @NamedQuery(name = "getObservationRequestByChargeToPracticeChargeCode", query = "SELECT o FROM ObservationRequest o WHERE o.chargeToPracticeChargeCode.entryId = :chargeToPracticeChargeCode_entryId"),
    @NamedQuery(name = "getObservationRequestByChargeToPracticeAlternateChargeCode", query = "SELECT o FROM ObservationRequest o WHERE o.chargeToPracticeAlternateChargeCode.entryId = :chargeToPracticeAlternateChargeCode_entryId"),
    @NamedQuery(name = "getObservationRequestByChargeToPracticeDenomination", query = "SELECT o FROM ObservationRequest o WHERE o.chargeToPracticeDenomination.entryId = :chargeToPracticeDenomination_entryId"),
    @NamedQuery(name = "getObservationRequestByParentResultId", query = "SELECT o FROM ObservationRequest o WHERE o.parentResultId.observationResultId = :parentResultId_observationResultId"),
    @NamedQuery(name = "getObservationRequestByAlternateTransportArrangementResponsibility", query = "SELECT o FROM ObservationRequest o WHERE o.alternateTransportArrangementResponsibility.entryId = :alternateTransportArrangementResponsibility_entryId"),
    @NamedQuery(name = "getObservationRequestByAlternateProcedureCode", query = "SELECT o FROM ObservationRequest o WHERE o.alternateProcedureCode.entryId = :alternateProcedureCode_entryId"),
    @NamedQuery(name = "getObservationRequestByAlternateMedicallyNecessaryDuplicateProcedureReason", query = "SELECT o FROM ObservationRequest o WHERE o.alternateMedicallyNecessaryDuplicateProcedureReason.entryId = :alternateMedicallyNecessaryDuplicateProcedureReason_entryId"),
    @NamedQuery(name = "getObservationRequestByAlternateParentUniversalServiceIdentifier", query = "SELECT o FROM ObservationRequest o WHERE o.alternateParentUniversalServiceIdentifier.entryId = :alternateParentUniversalServiceIdentifier_entryId"),
    @NamedQuery(name = "getObservationRequestByPatientId", query = "SELECT o FROM ObservationRequest o WHERE o.patientId.patientId = :patientId_patientId")})
public class ObservationRequest implements Serializable {
    // No generator annotation is present, so the caller must assign a distinct key before
    // persisting. A new instance holds 0 here until setObservationRequestId is called, so two new
    // requests persisted without a key would both try to use 0.
    @Id
    @Column(name = "OBSERVATION_REQUEST_ID")
    private int observationRequestId;
    // A plain int column, separate from the primary key. Nothing in this mapping marks it unique,
    // so getObservationRequestBySetId can return several rows and callers should treat its result
    // as a list.
    @Column(name = "SET_ID")
    private int setId;
    // Unlike universalServiceIdentifier, which is a CodeTables link, this is a raw int column. Its
    // named query compares the number itself, with no join to a code row.
    @Column(name = "ALTERNATE_UNIVERSAL_SERVICE_IDENTIFIER")
    private int alternateUniversalServiceIdentifier;
    // This start time and the end time on the next field are independent Timestamp columns.
    // Nothing here requires the end to be after the start. Their named queries use =, so only
    // exact instants match, and a range search needs a query of its own.
    @Column(name = "OBSERVATION_DATETIME")
    private Timestamp observationDatetime;
    @Column(name = "OBSERVATION_END_DATETIME")
    private Timestamp observationEndDatetime;
    // An exact decimal quantity with no unit stored in this field. collectionVolumeUnits is a
    // separate CodeTables link, and the named query on this field compares only the number.
    @Column(name = "COLLECTION_VOLUME_QUANTITY")
    private BigDecimal collectionVolumeQuantity;
    @Column(name = "RELEVANT_CLINICAL_INFORMATION")
    private String relevantClinicalInformation;
    @Column(name = "ORDER_CALLBACK_PHONE_NUMBER_1")
    private int orderCallbackPhoneNumber1;
    @Column(name = "ORDER_CALLBACK_PHONE_NUMBER_2")
    private int orderCallbackPhoneNumber2;
    // The placer and filler fields are free text. Their named queries compare with =, so only
    // whole-value matches are returned, never substrings.
    @Column(name = "PLACER_FIELD_1")
    private String placerField1;
    @Column(name = "PLACER_FIELD_2")
    private String placerField2;
    @Column(name = "FILLER_FIELD_1")
    private String fillerField1;
    @Column(name = "FILLER_FIELD_2")
    private String fillerField2;
    // A mutable Timestamp. The getter returns the stored object itself, so changing it in place
    // changes this entity's state without any setter being called.
    @Column(name = "RESULTS_REPORT_DATETIME")
    private Timestamp resultsReportDatetime;
    // A decimal quantity. The codes around it, chargeToPracticeChargeCode,
    // chargeToPracticeAlternateChargeCode and chargeToPracticeDenomination, are separate
    // CodeTables links, and each has its own named query.
    @Column(name = "CHARGE_TO_PRACTICE_QUANTITY")
    private BigDecimal chargeToPracticeQuantity;
    @Column(name = "SCHEDULED_DATE_TIME")
    private Timestamp scheduledDateTime;
    // A primitive int, so a new or unset instance holds 0 rather than null.
    @Column(name = "NUMBER_OF_SAMPLE_CONTAINERS")
    private int numberOfSampleContainers;
    // This is the first of many CodeTables links. Each one stores a foreign key in its own join
    // column, and by JPA default it is fetched eagerly. The matching named query filters on the
    // linked row's entryId, so lookups join through the code row instead of comparing the column
    // directly.
    @ManyToOne
    @JoinColumn(name = "UNIVERSAL_SERVICE_IDENTIFIER")
    private CodeTables universalServiceIdentifier;
    @ManyToOne
    @JoinColumn(name = "SPECIMEN_ACTION_CODE")
    private CodeTables specimenActionCode;
    @ManyToOne
    @JoinColumn(name = "DANGER_CODE")
    private CodeTables dangerCode;
    @ManyToOne
    @JoinColumn(name = "DIAGNOSTIC_SERV_SECT_ID")
    private CodeTables diagnosticServSectId;
    @ManyToOne
    @JoinColumn(name = "RESULT_STATUS")
    private CodeTables resultStatus;
    @ManyToOne
    @JoinColumn(name = "TRANSPORTATION_MODE")
    private CodeTables transportationMode;
    @ManyToOne
    @JoinColumn(name = "TRANSPORT_ARRANGEMENT_RESPONSIBILITY")
    private CodeTables transportArrangementResponsibility;
    @ManyToOne
    @JoinColumn(name = "TRANSPORT_ARRANGED")
    private CodeTables transportArranged;
    @ManyToOne
    @JoinColumn(name = "ESCORT_REQUIRED")
    private CodeTables escortRequired;
    @ManyToOne
    @JoinColumn(name = "PROCEDURE_CODE")
    private CodeTables procedureCode;
    @ManyToOne
    @JoinColumn(name = "MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON")
    private CodeTables medicallyNecessaryDuplicateProcedureReason;
    @ManyToOne
    @JoinColumn(name = "RESULT_HANDLING")
    private CodeTables resultHandling;
    @ManyToOne
    @JoinColumn(name = "PARENT_UNIVERSAL_SERVICE_IDENTIFIER")
    private CodeTables parentUniversalServiceIdentifier;
    // This field owns the PARENT column, and setting it here is the only thing that writes a
    // request's place in the tree. A root request has null. getObservationRequestByParent matches
    // parent.observationRequestId, so it returns only direct children, not grandchildren.
    @ManyToOne
    @JoinColumn(name = "PARENT")
    private ObservationRequest parent;
    // Placer and filler order numbers link to EntityIdentifier rows. Their named queries bind that
    // entity's entityIdentifierId, not the entryId used for code links.
    @ManyToOne
    @JoinColumn(name = "PLACER_ORDER_NUMBER")
    private EntityIdentifier placerOrderNumber;
    @ManyToOne
    @JoinColumn(name = "FILLER_ORDER_NUMBER")
    private EntityIdentifier fillerOrderNumber;
    @ManyToOne
    @JoinColumn(name = "COLLECTION_VOLUME_UNITS")
    private CodeTables collectionVolumeUnits;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_DANGER_CODE")
    private CodeTables alternateDangerCode;
    @ManyToOne
    @JoinColumn(name = "CHARGE_TO_PRACTICE_CHARGE_CODE")
    private CodeTables chargeToPracticeChargeCode;
    @ManyToOne
    @JoinColumn(name = "CHARGE_TO_PRACTICE_ALTERNATE_CHARGE_CODE")
    private CodeTables chargeToPracticeAlternateChargeCode;
    @ManyToOne
    @JoinColumn(name = "CHARGE_TO_PRACTICE_DENOMINATION")
    private CodeTables chargeToPracticeDenomination;
    // This single link to an ObservationResult uses the PARENT_RESULT_ID column. It is separate
    // from observationResultCollection further down, which is filled from ObservationResult's own
    // observationRequestId field and so goes in the other direction.
    @ManyToOne
    @JoinColumn(name = "PARENT_RESULT_ID")
    private ObservationResult parentResultId;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_TRANSPORT_ARRANGEMENT_RESPONSIBILITY")
    private CodeTables alternateTransportArrangementResponsibility;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_PROCEDURE_CODE")
    private CodeTables alternateProcedureCode;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON")
    private CodeTables alternateMedicallyNecessaryDuplicateProcedureReason;
    @ManyToOne
    @JoinColumn(name = "ALTERNATE_PARENT_UNIVERSAL_SERVICE_IDENTIFIER")
    private CodeTables alternateParentUniversalServiceIdentifier;
    // Despite its name, this field holds a Patient object, not a number. Its named query binds
    // patientId_patientId, which is compared with the Patient's own patientId attribute.
    @ManyToOne
    @JoinColumn(name = "PATIENT_ID")
    private Patient patientId;

    // A fixed value, so Java serialization keeps treating stored or sent instances as compatible
    // while the fields stay in step.
    private static final long serialVersionUID = 1L;

    // JPA needs a public or protected no-argument constructor to build instances from rows. Here
    // every link and collection starts as null and every int starts at 0.
    public ObservationRequest() {
    }


    // Every getter below returns its field directly, with no copying or defaulting. A link or
    // collection that has not been loaded or set comes back as null.
    public int getObservationRequestId() {
        return observationRequestId;
    }

    // Changing the key of a managed entity changes the row it stands for. A new key should be set
    // before the entity is first persisted.
    public void setObservationRequestId(int observationRequestId) {
        this.observationRequestId = observationRequestId;
    }

    public int getSetId() {
        return setId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public int getAlternateUniversalServiceIdentifier() {
        return alternateUniversalServiceIdentifier;
    }

    // Stores the raw int. No CodeTables row is looked up or checked.
    public void setAlternateUniversalServiceIdentifier(int alternateUniversalServiceIdentifier) {
        this.alternateUniversalServiceIdentifier = alternateUniversalServiceIdentifier;
    }

    // Returns the same Timestamp instance the entity holds, so callers that need a separate copy
    // must make one themselves.
    public Timestamp getObservationDatetime() {
        return observationDatetime;
    }

    public void setObservationDatetime(Timestamp observationDatetime) {
        this.observationDatetime = observationDatetime;
    }

    public Timestamp getObservationEndDatetime() {
        return observationEndDatetime;
    }

    public void setObservationEndDatetime(Timestamp observationEndDatetime) {
        this.observationEndDatetime = observationEndDatetime;
    }

    public BigDecimal getCollectionVolumeQuantity() {
        return collectionVolumeQuantity;
    }

    public void setCollectionVolumeQuantity(BigDecimal collectionVolumeQuantity) {
        this.collectionVolumeQuantity = collectionVolumeQuantity;
    }

    public String getRelevantClinicalInformation() {
        return relevantClinicalInformation;
    }

    public void setRelevantClinicalInformation(String relevantClinicalInformation) {
        this.relevantClinicalInformation = relevantClinicalInformation;
    }

    public int getOrderCallbackPhoneNumber1() {
        return orderCallbackPhoneNumber1;
    }

    public void setOrderCallbackPhoneNumber1(int orderCallbackPhoneNumber1) {
        this.orderCallbackPhoneNumber1 = orderCallbackPhoneNumber1;
    }

    public int getOrderCallbackPhoneNumber2() {
        return orderCallbackPhoneNumber2;
    }

    public void setOrderCallbackPhoneNumber2(int orderCallbackPhoneNumber2) {
        this.orderCallbackPhoneNumber2 = orderCallbackPhoneNumber2;
    }

    public String getPlacerField1() {
        return placerField1;
    }

    public void setPlacerField1(String placerField1) {
        this.placerField1 = placerField1;
    }

    public String getPlacerField2() {
        return placerField2;
    }

    public void setPlacerField2(String placerField2) {
        this.placerField2 = placerField2;
    }

    public String getFillerField1() {
        return fillerField1;
    }

    public void setFillerField1(String fillerField1) {
        this.fillerField1 = fillerField1;
    }

    public String getFillerField2() {
        return fillerField2;
    }

    public void setFillerField2(String fillerField2) {
        this.fillerField2 = fillerField2;
    }

    public Timestamp getResultsReportDatetime() {
        return resultsReportDatetime;
    }

    public void setResultsReportDatetime(Timestamp resultsReportDatetime) {
        this.resultsReportDatetime = resultsReportDatetime;
    }

    public BigDecimal getChargeToPracticeQuantity() {
        return chargeToPracticeQuantity;
    }

    public void setChargeToPracticeQuantity(BigDecimal chargeToPracticeQuantity) {
        this.chargeToPracticeQuantity = chargeToPracticeQuantity;
    }

    public Timestamp getScheduledDateTime() {
        return scheduledDateTime;
    }

    public void setScheduledDateTime(Timestamp scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public int getNumberOfSampleContainers() {
        return numberOfSampleContainers;
    }

    public void setNumberOfSampleContainers(int numberOfSampleContainers) {
        this.numberOfSampleContainers = numberOfSampleContainers;
    }

    public CodeTables getUniversalServiceIdentifier() {
        return universalServiceIdentifier;
    }

    // Stores the given CodeTables reference. Passing null clears the UNIVERSAL_SERVICE_IDENTIFIER
    // foreign key when the change is flushed.
    public void setUniversalServiceIdentifier(CodeTables universalServiceIdentifier) {
        this.universalServiceIdentifier = universalServiceIdentifier;
    }

    public CodeTables getSpecimenActionCode() {
        return specimenActionCode;
    }

    public void setSpecimenActionCode(CodeTables specimenActionCode) {
        this.specimenActionCode = specimenActionCode;
    }

    public CodeTables getDangerCode() {
        return dangerCode;
    }

    public void setDangerCode(CodeTables dangerCode) {
        this.dangerCode = dangerCode;
    }

    public CodeTables getDiagnosticServSectId() {
        return diagnosticServSectId;
    }

    public void setDiagnosticServSectId(CodeTables diagnosticServSectId) {
        this.diagnosticServSectId = diagnosticServSectId;
    }

    public CodeTables getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(CodeTables resultStatus) {
        this.resultStatus = resultStatus;
    }

    public CodeTables getTransportationMode() {
        return transportationMode;
    }

    public void setTransportationMode(CodeTables transportationMode) {
        this.transportationMode = transportationMode;
    }

    public CodeTables getTransportArrangementResponsibility() {
        return transportArrangementResponsibility;
    }

    public void setTransportArrangementResponsibility(CodeTables transportArrangementResponsibility) {
        this.transportArrangementResponsibility = transportArrangementResponsibility;
    }

    public CodeTables getTransportArranged() {
        return transportArranged;
    }

    public void setTransportArranged(CodeTables transportArranged) {
        this.transportArranged = transportArranged;
    }

    public CodeTables getEscortRequired() {
        return escortRequired;
    }

    public void setEscortRequired(CodeTables escortRequired) {
        this.escortRequired = escortRequired;
    }

    public CodeTables getProcedureCode() {
        return procedureCode;
    }

    public void setProcedureCode(CodeTables procedureCode) {
        this.procedureCode = procedureCode;
    }

    public CodeTables getMedicallyNecessaryDuplicateProcedureReason() {
        return medicallyNecessaryDuplicateProcedureReason;
    }

    public void setMedicallyNecessaryDuplicateProcedureReason(CodeTables medicallyNecessaryDuplicateProcedureReason) {
        this.medicallyNecessaryDuplicateProcedureReason = medicallyNecessaryDuplicateProcedureReason;
    }

    public CodeTables getResultHandling() {
        return resultHandling;
    }

    public void setResultHandling(CodeTables resultHandling) {
        this.resultHandling = resultHandling;
    }

    public CodeTables getParentUniversalServiceIdentifier() {
        return parentUniversalServiceIdentifier;
    }

    public void setParentUniversalServiceIdentifier(CodeTables parentUniversalServiceIdentifier) {
        this.parentUniversalServiceIdentifier = parentUniversalServiceIdentifier;
    }

    public ObservationRequest getParent() {
        return parent;
    }

    // Writes only this side of the tree link. The parent's observationRequestCollection is not
    // updated here, so an already-loaded parent will not list this child until its collection is
    // changed by hand or reloaded.
    public void setParent(ObservationRequest parent) {
        this.parent = parent;
    }

    public EntityIdentifier getPlacerOrderNumber() {
        return placerOrderNumber;
    }

    public void setPlacerOrderNumber(EntityIdentifier placerOrderNumber) {
        this.placerOrderNumber = placerOrderNumber;
    }

    public EntityIdentifier getFillerOrderNumber() {
        return fillerOrderNumber;
    }

    public void setFillerOrderNumber(EntityIdentifier fillerOrderNumber) {
        this.fillerOrderNumber = fillerOrderNumber;
    }

    public CodeTables getCollectionVolumeUnits() {
        return collectionVolumeUnits;
    }

    public void setCollectionVolumeUnits(CodeTables collectionVolumeUnits) {
        this.collectionVolumeUnits = collectionVolumeUnits;
    }

    public CodeTables getAlternateDangerCode() {
        return alternateDangerCode;
    }

    public void setAlternateDangerCode(CodeTables alternateDangerCode) {
        this.alternateDangerCode = alternateDangerCode;
    }

    public CodeTables getChargeToPracticeChargeCode() {
        return chargeToPracticeChargeCode;
    }

    public void setChargeToPracticeChargeCode(CodeTables chargeToPracticeChargeCode) {
        this.chargeToPracticeChargeCode = chargeToPracticeChargeCode;
    }

    public CodeTables getChargeToPracticeAlternateChargeCode() {
        return chargeToPracticeAlternateChargeCode;
    }

    public void setChargeToPracticeAlternateChargeCode(CodeTables chargeToPracticeAlternateChargeCode) {
        this.chargeToPracticeAlternateChargeCode = chargeToPracticeAlternateChargeCode;
    }

    public CodeTables getChargeToPracticeDenomination() {
        return chargeToPracticeDenomination;
    }

    public void setChargeToPracticeDenomination(CodeTables chargeToPracticeDenomination) {
        this.chargeToPracticeDenomination = chargeToPracticeDenomination;
    }

    public ObservationResult getParentResultId() {
        return parentResultId;
    }

    // Sets the PARENT_RESULT_ID link. The given result's own collections are not touched.
    public void setParentResultId(ObservationResult parentResultId) {
        this.parentResultId = parentResultId;
    }

    public CodeTables getAlternateTransportArrangementResponsibility() {
        return alternateTransportArrangementResponsibility;
    }

    public void setAlternateTransportArrangementResponsibility(CodeTables alternateTransportArrangementResponsibility) {
        this.alternateTransportArrangementResponsibility = alternateTransportArrangementResponsibility;
    }

    public CodeTables getAlternateProcedureCode() {
        return alternateProcedureCode;
    }

    public void setAlternateProcedureCode(CodeTables alternateProcedureCode) {
        this.alternateProcedureCode = alternateProcedureCode;
    }

    public CodeTables getAlternateMedicallyNecessaryDuplicateProcedureReason() {
        return alternateMedicallyNecessaryDuplicateProcedureReason;
    }

    public void setAlternateMedicallyNecessaryDuplicateProcedureReason(CodeTables alternateMedicallyNecessaryDuplicateProcedureReason) {
        this.alternateMedicallyNecessaryDuplicateProcedureReason = alternateMedicallyNecessaryDuplicateProcedureReason;
    }

    public CodeTables getAlternateParentUniversalServiceIdentifier() {
        return alternateParentUniversalServiceIdentifier;
    }

    public void setAlternateParentUniversalServiceIdentifier(CodeTables alternateParentUniversalServiceIdentifier) {
        this.alternateParentUniversalServiceIdentifier = alternateParentUniversalServiceIdentifier;
    }

    public Patient getPatientId() {
        return patientId;
    }

    // Takes a Patient entity, not a key value. That entity's patientId is what
    // getObservationRequestByPatientId later matches.
    public void setPatientId(Patient patientId) {
        this.patientId = patientId;
    }

    // Returns the live set that the provider loaded, and not a copy, so adding or removing
    // elements changes this entity's view directly.
    public Set<ObservationRequestCollectorsComment> getObservationRequestCollectorsCommentCollection() {
        return observationRequestCollectorsCommentCollection;
    }

    // Keeps the caller's set itself, so later changes the caller makes to it show through this
    // entity. The comment rows are owned from the other side, so replacing this set writes no
    // foreign keys.
    public void setObservationRequestCollectorsCommentCollection(Set<ObservationRequestCollectorsComment> observationRequestCollectorsCommentCollection) {
        this.observationRequestCollectorsCommentCollection = observationRequestCollectorsCommentCollection;
    }

    // These are the children whose parent field points at this request. Adding to this set alone
    // does not store anything: each child's setParent must be called for its PARENT column to
    // change.
    public Set<ObservationRequest> getObservationRequestCollection() {
        return observationRequestCollection;
    }

    public void setObservationRequestCollection(Set<ObservationRequest> observationRequestCollection) {
        this.observationRequestCollection = observationRequestCollection;
    }

    public Set<ObservationResult> getObservationResultCollection() {
        return observationResultCollection;
    }

    // Stores the reference as given. Which request a result belongs to is written only through
    // ObservationResult's observationRequestId field.
    public void setObservationResultCollection(Set<ObservationResult> observationResultCollection) {
        this.observationResultCollection = observationResultCollection;
    }
    // The mappedBy value names the field on ObservationRequestCollectorsComment that owns the
    // foreign key, so this set is read-only as far as the database is concerned. It is loaded
    // eagerly whenever the request is loaded.
    @OneToMany(mappedBy = "observationRequestId", fetch = FetchType.EAGER)
    private Set<ObservationRequestCollectorsComment> observationRequestCollectorsCommentCollection;
    // This is the inverse of parent. Because it is eager, loading a request loads its children,
    // each of whose own eager sets loads their children, and so on down the whole subtree.
    @OneToMany(mappedBy = "parent", fetch = FetchType.EAGER)
    private Set<ObservationRequest> observationRequestCollection;
    // Results whose observationRequestId field points at this request, loaded eagerly. Changing
    // the set here writes nothing, because the owning side is ObservationResult.
    @OneToMany(mappedBy = "observationRequestId", fetch = FetchType.EAGER)
    private Set<ObservationResult> observationResultCollection;

    // Three sets hold the same element type and differ only in the join table behind them. The
    // number suffix is therefore the only way to tell them apart in code, and each getter and
    // setter pair must be matched to the right table.
    public Set<CompositeIdAndName> getCompositeIdAndNameCollection() {
        return compositeIdAndNameCollection;
    }

    // Stores the caller's set as-is. Because this side owns the join table, the provider rewrites
    // the rows in OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER to match the set's contents when it
    // flushes.
    public void setCompositeIdAndNameCollection(Set<CompositeIdAndName> compositeIdAndNameCollection) {
        this.compositeIdAndNameCollection = compositeIdAndNameCollection;
    }

    public Set<CompositeIdAndName> getCompositeIdAndNameCollection2() {
        return compositeIdAndNameCollection2;
    }

    public void setCompositeIdAndNameCollection2(Set<CompositeIdAndName> compositeIdAndNameCollection2) {
        this.compositeIdAndNameCollection2 = compositeIdAndNameCollection2;
    }

    public Set<CompositeIdAndName> getCompositeIdAndNameCollection3() {
        return compositeIdAndNameCollection3;
    }

    public void setCompositeIdAndNameCollection3(Set<CompositeIdAndName> compositeIdAndNameCollection3) {
        this.compositeIdAndNameCollection3 = compositeIdAndNameCollection3;
    }
    // This side owns the join table, so its rows pair OBSERVATION_REQUEST_ID with COLLECTOR_ID.
    // Being a Set, it holds each CompositeIdAndName at most once per request, as judged by that
    // class's equality. It is fetched eagerly along with the request.
    @JoinTable(name = "OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER", joinColumns = {
        @JoinColumn(name = "OBSERVATION_REQUEST_ID")}, inverseJoinColumns = {
        @JoinColumn(name = "COLLECTOR_ID")})
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<CompositeIdAndName> compositeIdAndNameCollection;
    // Owned here through OBSERVATION_REQUEST_ORDERING_PROVIDER, whose rows pair
    // OBSERVATION_REQUEST_ID with COMPOSITE_ID_AND_NAME_ID. Adding or removing elements changes
    // those rows on flush.
    @JoinTable(name = "OBSERVATION_REQUEST_ORDERING_PROVIDER", joinColumns = {
        @JoinColumn(name = "OBSERVATION_REQUEST_ID")}, inverseJoinColumns = {
        @JoinColumn(name = "COMPOSITE_ID_AND_NAME_ID")})
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<CompositeIdAndName> compositeIdAndNameCollection2;
    // Owned here through OBSERVATION_REQUEST_RESULT_COPIES_TO, whose rows pair
    // OBSERVATION_REQUEST_ID with the column named ORDERING_PROVIDER_ID. Like the other two sets,
    // it is loaded eagerly and written from this side.
    @JoinTable(name = "OBSERVATION_REQUEST_RESULT_COPIES_TO", joinColumns = {
        @JoinColumn(name = "OBSERVATION_REQUEST_ID")}, inverseJoinColumns = {
        @JoinColumn(name = "ORDERING_PROVIDER_ID")})
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<CompositeIdAndName> compositeIdAndNameCollection3;
    
}
