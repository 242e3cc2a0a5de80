package com.ibm.se.rpm.hl7.utils.db.objects;

import com.ibm.se.rpm.constants.Constants;
import com.ibm.se.rpm.hl7.utils.db.HL7DB;
import com.ibm.se.rpm.hl7.utils.db.JSONObject;

import java.util.Date;

/**
 * Holds one OBR row as public fields with matching getters and setters, so callers may use either.
 * Lookup and insert are both passed on to the HL7DB given to them.
 */
public class OBR implements DBTable {
	/**
	 * Starts at Constants.ENTRY_UNSEARCHED rather than a row key. In this class only setId or a
	 * direct write to the field changes it; findId returns its result without storing it here.
	 */
	public int id = Constants.ENTRY_UNSEARCHED;
	/**
	 * Boxed, so null can mean no value, whereas id uses a marker constant for that.
	 */
	public Integer patientId = null;
	/**
	 * messageId and messageHeaderId are never written by toString, so a printed record shows
	 * neither. They are reachable only through the fields or their accessors.
	 */
	public Integer messageId;
	public Integer messageHeaderId;
	
	public Integer   setId;
	public EI   placerOrderNumber;
	public EI   fillerOrderNumber;
	public CWE   universalServiceIdentifier;
	/**
	 * Date is mutable, and the getters return the stored instance itself. Changing a returned Date
	 * changes this record too, and the same goes for a Date after it has been passed to a setter.
	 */
	public Date   observationDatetime;
	public Date   observationEndDatetime;
	/**
	 * The toString key for this field is the hand-typed string "collectionVolumn". Renaming the
	 * field or its accessors does not change that key unless the string is edited too.
	 */
	public CQ   collectionVolumn;
	/**
	 * Every array field is stored and returned as the same reference, with no copy made in either
	 * direction. Editing an element through a getter's result, or through the array handed to a
	 * setter, alters this record. Null and empty arrays are kept exactly as given.
	 */
	public XCN[] collectorIdentifier;
	public CodeTableItem   specimenActionCode;
	public CWE   dangerCode;
	public String   relevantClinicalInformation;
	public XCN[]   orderingProvider;
	public XTN[]   orderCallbackPhoneNumber;
	public String   placerField1;
	public String   placerField2;
	public String   fillerField1;
	public String   fillerField2;
	public Date   resultsReportDate;
	public MOC   chargeToPractice;
	public CodeTableItem   diagnosticServSectId;
	public CodeTableItem   resultStatus;
	public PRL parentResult;
	public XCN[] resultCopiesTo;
	public EIP parent;
	public CodeTableItem transportationMode;
	public CWE [] reasonForStudy;
	public Date  scheduleDatetime;
	public Integer numberOfSampleContainers;
	public CWE [] transportLogisticsOfCollectedSample;
	public CWE [] collectorsComment;
	public CWE transportArrangementResponsibility;
	public CodeTableItem   transportArranged;
	public CodeTableItem   escortRequired;
	public CWE [] plannedPatientTransportComment;
	public CNE procedureCode;
	public CNE  [] procedureCodeModifier;
	public CWE []  placerSupplementalServiceInformation;
	public CWE []  fillerSupplementalServiceInformation;
	public CWE medicallyNecessaryDuplicateProcedureReason;
	public CodeTableItem   resultHanding;
	public CWE   parentUniversalServiceIdentifier;
	
	/** 
	 * @see com.ibm.se.rpm.hl7.utils.db.objects.DBTable#getId()
	 */
	@Override
	public int getId() {
		return id;
	}
	
	/**
	 * Returns whatever db.findId yields, unchanged. id on this object is not updated by this
	 * method.
	 */
	@Override
	public Integer findId(HL7DB db){
		return db.findId(this);
	}
	
	/**
	 * Returns the OBR produced by db.insert, which need not be this instance. id here changes only
	 * if that call writes it.
	 */
	@Override
	public OBR insert(HL7DB db){
		return db.insert(this);
	}
	
	/**
	 * Builds JSON-style text: an opening brace, a "_type_" entry, then one entry per field in
	 * declaration order except messageId and messageHeaderId. Each entry is followed by ", "
	 * except the last. Keys are literal strings, so they must be kept in step with field names by
	 * hand.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("{");
		// getSimpleName gives "OBR" for this class, but a subclass would print its own simple name
		// here.
		JSONObject.format(result, "_type_", getClass().getSimpleName()).append(", ");
		JSONObject.format(result, "id", id).append(", ");
		JSONObject.format(result, "patientId", patientId).append(", ");
		JSONObject.format(result, "setId", setId).append(", ");
		JSONObject.format(result, "placerOrderNumber", placerOrderNumber).append(", ");
		JSONObject.format(result, "fillerOrderNumber", fillerOrderNumber).append(", ");
		JSONObject.format(result, "universalServiceIdentifier", universalServiceIdentifier).append(", ");
		JSONObject.format(result, "observationDatetime", observationDatetime).append(", ");
		JSONObject.format(result, "observationEndDatetime", observationEndDatetime).append(", ");
		JSONObject.format(result, "collectionVolumn", collectionVolumn).append(", ");
		JSONObject.format(result, "collectorIdentifier", collectorIdentifier).append(", ");
		JSONObject.format(result, "specimenActionCode", specimenActionCode).append(", ");
		JSONObject.format(result, "dangerCode", dangerCode).append(", ");
		JSONObject.format(result, "relevantClinicalInformation", relevantClinicalInformation).append(", ");
		JSONObject.format(result, "orderingProvider", orderingProvider).append(", ");
		JSONObject.format(result, "orderCallbackPhoneNumber", orderCallbackPhoneNumber).append(", ");
		JSONObject.format(result, "placerField1", placerField1).append(", ");
		JSONObject.format(result, "placerField2", placerField2).append(", ");
		JSONObject.format(result, "fillerField1", fillerField1).append(", ");
		JSONObject.format(result, "fillerField2", fillerField2).append(", ");
		JSONObject.format(result, "resultsReportDate", resultsReportDate).append(", ");
		JSONObject.format(result, "chargeToPractice", chargeToPractice).append(", ");
		JSONObject.format(result, "diagnosticServSectId", diagnosticServSectId).append(", ");
		JSONObject.format(result, "resultStatus", resultStatus).append(", ");
		JSONObject.format(result, "parentResult", parentResult).append(", ");
		JSONObject.format(result, "resultCopiesTo", resultCopiesTo).append(", ");
		JSONObject.format(result, "parent", parent).append(", ");
		JSONObject.format(result, "transportationMode", transportationMode).append(", ");
		JSONObject.format(result, "reasonForStudy", reasonForStudy).append(", ");
		JSONObject.format(result, "scheduleDatetime", scheduleDatetime).append(", ");
		JSONObject.format(result, "numberOfSampleContainers", numberOfSampleContainers).append(", ");
		JSONObject.format(result, "transportLogisticsOfCollectedSample", transportLogisticsOfCollectedSample).append(", ");
		JSONObject.format(result, "collectorsComment", collectorsComment).append(", ");
		JSONObject.format(result, "transportArrangementResponsibility", transportArrangementResponsibility).append(", ");
		JSONObject.format(result, "transportArranged", transportArranged).append(", ");
		JSONObject.format(result, "escortRequired", escortRequired).append(", ");
		JSONObject.format(result, "plannedPatientTransportComment", plannedPatientTransportComment).append(", ");
		JSONObject.format(result, "procedureCode", procedureCode).append(", ");
		JSONObject.format(result, "procedureCodeModifier", procedureCodeModifier).append(", ");
		JSONObject.format(result, "placerSupplementalServiceInformation", placerSupplementalServiceInformation).append(", ");
		JSONObject.format(result, "fillerSupplementalServiceInformation", fillerSupplementalServiceInformation).append(", ");
		JSONObject.format(result, "medicallyNecessaryDuplicateProcedureReason", medicallyNecessaryDuplicateProcedureReason).append(", ");
		JSONObject.format(result, "resultHanding", resultHanding).append(", ");
		// Only this last entry ends with "}" instead of ", ". A field added after it needs the
		// closing brace moved onto the new last entry. Otherwise the text ends with a dangling ",
		// " or lacks its closing brace.
		JSONObject.format(result, "parentUniversalServiceIdentifier", parentUniversalServiceIdentifier).append("}");
		return result.toString();
	}

	


	/**
	 * @return the patientId
	 */
	public Integer getPatientId() {
		return patientId;
	}

	/**
	 * @param patientId the patientId to set
	 */
	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	/**
	 * @return the messageId
	 */
	public Integer getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	/**
	 * @return the messageHeaderId
	 */
	public Integer getMessageHeaderId() {
		return messageHeaderId;
	}

	/**
	 * @param messageHeaderId the messageHeaderId to set
	 */
	public void setMessageHeaderId(Integer messageHeaderId) {
		this.messageHeaderId = messageHeaderId;
	}

	/**
	 * @return the setId
	 */
	public Integer getSetId() {
		return setId;
	}

	/**
	 * @param setId the setId to set
	 */
	public void setSetId(Integer setId) {
		this.setId = setId;
	}

	/**
	 * @return the placerOrderNumber
	 */
	public EI getPlacerOrderNumber() {
		return placerOrderNumber;
	}

	/**
	 * @param placerOrderNumber the placerOrderNumber to set
	 */
	public void setPlacerOrderNumber(EI placerOrderNumber) {
		this.placerOrderNumber = placerOrderNumber;
	}

	/**
	 * @return the fillerOrderNumber
	 */
	public EI getFillerOrderNumber() {
		return fillerOrderNumber;
	}

	/**
	 * @param fillerOrderNumber the fillerOrderNumber to set
	 */
	public void setFillerOrderNumber(EI fillerOrderNumber) {
		this.fillerOrderNumber = fillerOrderNumber;
	}

	/**
	 * @return the universalServiceIdentifier
	 */
	public CWE getUniversalServiceIdentifier() {
		return universalServiceIdentifier;
	}

	/**
	 * @param universalServiceIdentifier the universalServiceIdentifier to set
	 */
	public void setUniversalServiceIdentifier(CWE universalServiceIdentifier) {
		this.universalServiceIdentifier = universalServiceIdentifier;
	}

	/**
	 * @return the observationDatetime
	 */
	public Date getObservationDatetime() {
		return observationDatetime;
	}

	/**
	 * @param observationDatetime the observationDatetime to set
	 */
	public void setObservationDatetime(Date observationDatetime) {
		this.observationDatetime = observationDatetime;
	}

	/**
	 * @return the observationEndDatetime
	 */
	public Date getObservationEndDatetime() {
		return observationEndDatetime;
	}

	/**
	 * @param observationEndDatetime the observationEndDatetime to set
	 */
	public void setObservationEndDatetime(Date observationEndDatetime) {
		this.observationEndDatetime = observationEndDatetime;
	}

	/**
	 * @return the collectionVolumn
	 */
	public CQ getCollectionVolumn() {
		return collectionVolumn;
	}

	/**
	 * @param collectionVolumn the collectionVolumn to set
	 */
	public void setCollectionVolumn(CQ collectionVolumn) {
		this.collectionVolumn = collectionVolumn;
	}

	/**
	 * @return the collectorIdentifier
	 */
	public XCN[] getCollectorIdentifier() {
		return collectorIdentifier;
	}

	/**
	 * @param collectorIdentifier the collectorIdentifier to set
	 */
	public void setCollectorIdentifier(XCN[] collectorIdentifier) {
		this.collectorIdentifier = collectorIdentifier;
	}

	/**
	 * @return the specimenActionCode
	 */
	public CodeTableItem getSpecimenActionCode() {
		return specimenActionCode;
	}

	/**
	 * @param specimenActionCode the specimenActionCode to set
	 */
	public void setSpecimenActionCode(CodeTableItem specimenActionCode) {
		this.specimenActionCode = specimenActionCode;
	}

	/**
	 * @return the dangerCode
	 */
	public CWE getDangerCode() {
		return dangerCode;
	}

	/**
	 * @param dangerCode the dangerCode to set
	 */
	public void setDangerCode(CWE dangerCode) {
		this.dangerCode = dangerCode;
	}

	/**
	 * @return the relevantClinicalInformation
	 */
	public String getRelevantClinicalInformation() {
		return relevantClinicalInformation;
	}

	/**
	 * @param relevantClinicalInformation the relevantClinicalInformation to set
	 */
	public void setRelevantClinicalInformation(String relevantClinicalInformation) {
		this.relevantClinicalInformation = relevantClinicalInformation;
	}

	/**
	 * @return the orderingProvider
	 */
	public XCN[] getOrderingProvider() {
		return orderingProvider;
	}

	/**
	 * @param orderingProvider the orderingProvider to set
	 */
	public void setOrderingProvider(XCN[] orderingProvider) {
		this.orderingProvider = orderingProvider;
	}

	/**
	 * @return the orderCallbackPhoneNumber
	 */
	public XTN[] getOrderCallbackPhoneNumber() {
		return orderCallbackPhoneNumber;
	}

	/**
	 * @param orderCallbackPhoneNumber the orderCallbackPhoneNumber to set
	 */
	public void setOrderCallbackPhoneNumber(XTN[] orderCallbackPhoneNumber) {
		this.orderCallbackPhoneNumber = orderCallbackPhoneNumber;
	}

	/**
	 * @return the placerField1
	 */
	public String getPlacerField1() {
		return placerField1;
	}

	/**
	 * @param placerField1 the placerField1 to set
	 */
	public void setPlacerField1(String placerField1) {
		this.placerField1 = placerField1;
	}

	/**
	 * @return the placerField2
	 */
	public String getPlacerField2() {
		return placerField2;
	}

	/**
	 * @param placerField2 the placerField2 to set
	 */
	public void setPlacerField2(String placerField2) {
		this.placerField2 = placerField2;
	}

	/**
	 * @return the fillerField1
	 */
	public String getFillerField1() {
		return fillerField1;
	}

	/**
	 * @param fillerField1 the fillerField1 to set
	 */
	public void setFillerField1(String fillerField1) {
		this.fillerField1 = fillerField1;
	}

	/**
	 * @return the fillerField2
	 */
	public String getFillerField2() {
		return fillerField2;
	}

	/**
	 * @param fillerField2 the fillerField2 to set
	 */
	public void setFillerField2(String fillerField2) {
		this.fillerField2 = fillerField2;
	}

	/**
	 * @return the resultsReportDate
	 */
	public Date getResultsReportDate() {
		return resultsReportDate;
	}

	/**
	 * @param resultsReportDate the resultsReportDate to set
	 */
	public void setResultsReportDate(Date resultsReportDate) {
		this.resultsReportDate = resultsReportDate;
	}

	/**
	 * @return the chargeToPractice
	 */
	public MOC getChargeToPractice() {
		return chargeToPractice;
	}

	/**
	 * @param chargeToPractice the chargeToPractice to set
	 */
	public void setChargeToPractice(MOC chargeToPractice) {
		this.chargeToPractice = chargeToPractice;
	}

	/**
	 * @return the diagnosticServSectId
	 */
	public CodeTableItem getDiagnosticServSectId() {
		return diagnosticServSectId;
	}

	/**
	 * @param diagnosticServSectId the diagnosticServSectId to set
	 */
	public void setDiagnosticServSectId(CodeTableItem diagnosticServSectId) {
		this.diagnosticServSectId = diagnosticServSectId;
	}

	/**
	 * @return the resultStatus
	 */
	public CodeTableItem getResultStatus() {
		return resultStatus;
	}

	/**
	 * @param resultStatus the resultStatus to set
	 */
	public void setResultStatus(CodeTableItem resultStatus) {
		this.resultStatus = resultStatus;
	}

	/**
	 * @return the parentResult
	 */
	public PRL getParentResult() {
		return parentResult;
	}

	/**
	 * @param parentResult the parentResult to set
	 */
	public void setParentResult(PRL parentResult) {
		this.parentResult = parentResult;
	}

	/**
	 * @return the resultCopiesTo
	 */
	public XCN[] getResultCopiesTo() {
		return resultCopiesTo;
	}

	/**
	 * @param resultCopiesTo the resultCopiesTo to set
	 */
	public void setResultCopiesTo(XCN[] resultCopiesTo) {
		this.resultCopiesTo = resultCopiesTo;
	}

	/**
	 * @return the parent
	 */
	public EIP getParent() {
		return parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(EIP parent) {
		this.parent = parent;
	}

	/**
	 * @return the transportationMode
	 */
	public CodeTableItem getTransportationMode() {
		return transportationMode;
	}

	/**
	 * @param transportationMode the transportationMode to set
	 */
	public void setTransportationMode(CodeTableItem transportationMode) {
		this.transportationMode = transportationMode;
	}

	/**
	 * @return the reasonForStudy
	 */
	public CWE[] getReasonForStudy() {
		return reasonForStudy;
	}

	/**
	 * @param reasonForStudy the reasonForStudy to set
	 */
	public void setReasonForStudy(CWE[] reasonForStudy) {
		this.reasonForStudy = reasonForStudy;
	}

	/**
	 * @return the scheduleDatetime
	 */
	public Date getScheduleDatetime() {
		return scheduleDatetime;
	}

	/**
	 * @param scheduleDatetime the scheduleDatetime to set
	 */
	public void setScheduleDatetime(Date scheduleDatetime) {
		this.scheduleDatetime = scheduleDatetime;
	}

	/**
	 * @return the numberOfSampleContainers
	 */
	public Integer getNumberOfSampleContainers() {
		return numberOfSampleContainers;
	}

	/**
	 * @param numberOfSampleContainers the numberOfSampleContainers to set
	 */
	public void setNumberOfSampleContainers(Integer numberOfSampleContainers) {
		this.numberOfSampleContainers = numberOfSampleContainers;
	}

	/**
	 * @return the transportLogisticsOfCollectedSample
	 */
	public CWE[] getTransportLogisticsOfCollectedSample() {
		return transportLogisticsOfCollectedSample;
	}

	/**
	 * @param transportLogisticsOfCollectedSample the transportLogisticsOfCollectedSample to set
	 */
	public void setTransportLogisticsOfCollectedSample(CWE[] transportLogisticsOfCollectedSample) {
		this.transportLogisticsOfCollectedSample = transportLogisticsOfCollectedSample;
	}

	/**
	 * @return the collectorsComment
	 */
	public CWE[] getCollectorsComment() {
		return collectorsComment;
	}

	/**
	 * @param collectorsComment the collectorsComment to set
	 */
	public void setCollectorsComment(CWE[] collectorsComment) {
		this.collectorsComment = collectorsComment;
	}

	/**
	 * @return the transportArrangementResponsibility
	 */
	public CWE getTransportArrangementResponsibility() {
		return transportArrangementResponsibility;
	}

	/**
	 * @param transportArrangementResponsibility the transportArrangementResponsibility to set
	 */
	public void setTransportArrangementResponsibility(CWE transportArrangementResponsibility) {
		this.transportArrangementResponsibility = transportArrangementResponsibility;
	}

	/**
	 * @return the transportArranged
	 */
	public CodeTableItem getTransportArranged() {
		return transportArranged;
	}

	/**
	 * @param transportArranged the transportArranged to set
	 */
	public void setTransportArranged(CodeTableItem transportArranged) {
		this.transportArranged = transportArranged;
	}

	/**
	 * @return the escortRequired
	 */
	public CodeTableItem getEscortRequired() {
		return escortRequired;
	}

	/**
	 * @param escortRequired the escortRequired to set
	 */
	public void setEscortRequired(CodeTableItem escortRequired) {
		this.escortRequired = escortRequired;
	}

	/**
	 * @return the plannedPatientTransportComment
	 */
	public CWE[] getPlannedPatientTransportComment() {
		return plannedPatientTransportComment;
	}

	/**
	 * @param plannedPatientTransportComment the plannedPatientTransportComment to set
	 */
	public void setPlannedPatientTransportComment(CWE[] plannedPatientTransportComment) {
		this.plannedPatientTransportComment = plannedPatientTransportComment;
	}

	/**
	 * @return the procedureCode
	 */
	public CNE getProcedureCode() {
		return procedureCode;
	}

	/**
	 * @param procedureCode the procedureCode to set
	 */
	public void setProcedureCode(CNE procedureCode) {
		this.procedureCode = procedureCode;
	}

	/**
	 * @return the procedureCodeModifier
	 */
	public CNE[] getProcedureCodeModifier() {
		return procedureCodeModifier;
	}

	/**
	 * @param procedureCodeModifier the procedureCodeModifier to set
	 */
	public void setProcedureCodeModifier(CNE[] procedureCodeModifier) {
		this.procedureCodeModifier = procedureCodeModifier;
	}

	/**
	 * @return the placerSupplementalServiceInformation
	 */
	public CWE[] getPlacerSupplementalServiceInformation() {
		return placerSupplementalServiceInformation;
	}

	/**
	 * @param placerSupplementalServiceInformation the placerSupplementalServiceInformation to set
	 */
	public void setPlacerSupplementalServiceInformation(CWE[] placerSupplementalServiceInformation) {
		this.placerSupplementalServiceInformation = placerSupplementalServiceInformation;
	}

	/**
	 * @return the fillerSupplementalServiceInformation
	 */
	public CWE[] getFillerSupplementalServiceInformation() {
		return fillerSupplementalServiceInformation;
	}

	/**
	 * @param fillerSupplementalServiceInformation the fillerSupplementalServiceInformation to set
	 */
	public void setFillerSupplementalServiceInformation(CWE[] fillerSupplementalServiceInformation) {
		this.fillerSupplementalServiceInformation = fillerSupplementalServiceInformation;
	}

	/**
	 * @return the medicallyNecessaryDuplicateProcedureReason
	 */
	public CWE getMedicallyNecessaryDuplicateProcedureReason() {
		return medicallyNecessaryDuplicateProcedureReason;
	}

	/**
	 * @param medicallyNecessaryDuplicateProcedureReason the medicallyNecessaryDuplicateProcedureReason to set
	 */
	public void setMedicallyNecessaryDuplicateProcedureReason(CWE medicallyNecessaryDuplicateProcedureReason) {
		this.medicallyNecessaryDuplicateProcedureReason = medicallyNecessaryDuplicateProcedureReason;
	}

	/**
	 * @return the resultHanding
	 */
	public CodeTableItem getResultHanding() {
		return resultHanding;
	}

	/**
	 * @param resultHanding the resultHanding to set
	 */
	public void setResultHanding(CodeTableItem resultHanding) {
		this.resultHanding = resultHanding;
	}

	/**
	 * @return the parentUniversalServiceIdentifier
	 */
	public CWE getParentUniversalServiceIdentifier() {
		return parentUniversalServiceIdentifier;
	}

	/**
	 * @param parentUniversalServiceIdentifier the parentUniversalServiceIdentifier to set
	 */
	public void setParentUniversalServiceIdentifier(CWE parentUniversalServiceIdentifier) {
		this.parentUniversalServiceIdentifier = parentUniversalServiceIdentifier;
	}

	/**
	 * The only setter for id. It takes a primitive int, so null cannot be passed, and any value is
	 * accepted, including ENTRY_UNSEARCHED again.
	 */
	public void setId(int id) {
		this.id = id;
	}
}
