package com.ibm.se.rpm.hl7.utils.db;

import java.sql.PreparedStatement;

/**
 * Holds the prepared inserts for OBSERVATION_REQUEST rows and for the child tables that refer back
 * to them.
 */
public class HL7DB extends DatabaseAccessBase {

////////////////////////////////////////////////////////////////////////////////////////////OBR PreparedStatements DECLARATION/////////////////////////////////////////////////////////////////////
	private PreparedStatement insertOBRStmt = null;
    private PreparedStatement insertOBR_CollectorsCommentStmt = null;
    private PreparedStatement insertOBR_CollectorIdentifierStmt = null;
    private PreparedStatement insertOBR_FillerSupplementalServiceInformationStmt = null;
    private PreparedStatement insertOBR_OrderingProviderStmt = null;
    private PreparedStatement insertOBR_PlacerSupplementalServiceInformationStmt = null;
    private PreparedStatement insertOBR_PlannedPatientTransportCommentStmt = null;
    private PreparedStatement insertOBR_ProcedureCodeModifierStmt = null;
    private PreparedStatement insertOBR_ReasonForStudyStmt = null;
    private PreparedStatement insertOBR_ResultCopiesToStmt = null;
    private PreparedStatement insertOBR_TransportLogisticsCollectedSampleStmt = null;
    
    
	/**
	 * Prepares the parent insert and the ten child inserts together. It must run before any OBR
	 * data is written.
	 */
	private void prepareInsertOBR() {
        String methodName = "prepareInsertOBR";

        // The column list has 45 entries and must match the placeholders in count and order,
        // because parameter N binds the Nth column. For example, 1 is MESSAGE_ID and 45 is
        // ALTERNATE_PARENT_UNIVERSAL_SERVICE_IDENTIFIER. Inserting a column in the middle shifts
        // the index of every column after it.
        String obr ="INSERT INTO OBSERVATION_REQUEST (MESSAGE_ID, MESSAGE_HEADER_ID, PATIENT_ID, SET_ID, PLACER_ORDER_NUMBER, FILLER_ORDER_NUMBER, UNIVERSAL_SERVICE_IDENTIFIER, ALTERNATE_UNIVERSAL_SERVICE_IDENTIFIER, OBSERVATION_DATETIME, OBSERVATION_END_DATETIME, COLLECTION_VOLUME_QUANTITY, COLLECTION_VOLUME_UNITS, SPECIMEN_ACTION_CODE, DANGER_CODE, ALTERNATE_DANGER_CODE, RELEVANT_CLINICAL_INFORMATION, ORDER_CALLBACK_PHONE_NUMBER_1, ORDER_CALLBACK_PHONE_NUMBER_2, PLACER_FIELD_1, PLACER_FIELD_2, FILLER_FIELD_1, FILLER_FIELD_2, RESULTS_REPORT_DATETIME, CHARGE_TO_PRACTICE_QUANTITY, CHARGE_TO_PRACTICE_DENOMINATION, CHARGE_TO_PRACTICE_CHARGE_CODE, CHARGE_TO_PRACTICE_ALTERNATE_CHARGE_CODE, DIAGNOSTIC_SERV_SECT_ID, RESULT_STATUS, PARENT_RESULT_ID, PARENT, TRANSPORTATION_MODE, SCHEDULED_DATE_TIME, NUMBER_OF_SAMPLE_CONTAINERS, TRANSPORT_ARRANGEMENT_RESPONSIBILITY, ALTERNATE_TRANSPORT_ARRANGEMENT_RESPONSIBILITY, TRANSPORT_ARRANGED, ESCORT_REQUIRED, PROCEDURE_CODE, ALTERNATE_PROCEDURE_CODE, MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON, ALTERNATE_MEDICALLY_NECESSARY_DUPLICATE_PROCEDURE_REASON, RESULT_HANDLING, PARENT_UNIVERSAL_SERVICE_IDENTIFIER, ALTERNATE_PARENT_UNIVERSAL_SERVICE_IDENTIFIER) " +
        							"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        // Every child insert binds OBSERVATION_REQUEST_ID as parameter 1. A child row can
        // therefore only be written once the parent row's id is known.
        String obrCollectorsComment = "INSERT INTO OBSERVATION_REQUEST_COLLECTORS_COMMENT (OBSERVATION_REQUEST_ID, COLLECTORS_COMMENT_ID, ALTERNATE_COLLECTORS_COMMENT_ID) VALUES (?, ?, ?)";
        String obrCollectorIdentifier = "INSERT INTO OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER (OBSERVATION_REQUEST_ID, COLLECTOR_ID) VALUES (?, ?)";
        String obrFillerSupplementalServiceInformation = "INSERT INTO OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION (OBSERVATION_REQUEST_ID, FILLER_SUPPLEMENTAL_SERVICE_INFORMATION, ALTERNATE_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION) VALUES (?, ?, ?)";
        String obrOrderingProvider = "INSERT INTO OBSERVATION_REQUEST_ORDERING_PROVIDER (OBSERVATION_REQUEST_ID, COMPOSITE_ID_AND_NAME_ID) VALUES (?, ?)";
        String obrPlacerSupplementalServiceInformation = "INSERT INTO OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION (OBSERVATION_REQUEST_ID, PLACER_SUPPLEMENTAL_SERVICE_INFORMATION, ALTERNATE_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION) VALUES (?, ?, ?)";
        String obrPlannedPatientTransportComment = "INSERT INTO OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT (OBSERVATION_REQUEST_ID, PLANNED_PATIENT_TRANSPORT_COMMENT, ALTERNATE_PLANNED_PATIENT_TRANSPORT_COMMENT) VALUES (?, ?, ?)";
        String obrProcedureCodeModifier = "INSERT INTO OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER (OBSERVATION_REQUEST_ID, PROCEDURE_CODE_MODIFIER, ALTERNATE_PROCEDURE_CODE_MODIFIER) VALUES (?, ?, ?)";
        String obrReasonForStudy = "INSERT INTO OBSERVATION_REQUEST_REASON_FOR_STUDY (OBSERVATION_REQUEST_ID, REASON_FOR_STUDY_ID, ALTERNATE_REASON_FOR_STUDY_ID) VALUES (?, ?, ?)";
        String obrResultCopiesTo = "INSERT INTO OBSERVATION_REQUEST_RESULT_COPIES_TO (OBSERVATION_REQUEST_ID, ORDERING_PROVIDER_ID) VALUES (?, ?)";
        String obrTransportLogisticsCollectedSample = "INSERT INTO OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE (OBSERVATION_REQUEST_ID, TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID, ALTERNATE_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE_ID) VALUES (?, ?, ?)";
        
        // Only the parent insert is prepared with prepareAutoIncrementStatement. Its column list
        // leaves out the row id, which the child inserts need as OBSERVATION_REQUEST_ID.
        insertOBRStmt = prepareAutoIncrementStatement(methodName, obr);
        insertOBR_CollectorsCommentStmt = prepareSimpleStatement(methodName, obrCollectorsComment);
        insertOBR_CollectorIdentifierStmt = prepareSimpleStatement(methodName, obrCollectorIdentifier);
        insertOBR_FillerSupplementalServiceInformationStmt = prepareSimpleStatement(methodName, obrFillerSupplementalServiceInformation);
        insertOBR_OrderingProviderStmt = prepareSimpleStatement(methodName, obrOrderingProvider);
        insertOBR_PlacerSupplementalServiceInformationStmt = prepareSimpleStatement(methodName, obrPlacerSupplementalServiceInformation);
        insertOBR_PlannedPatientTransportCommentStmt = prepareSimpleStatement(methodName, obrPlannedPatientTransportComment);
        insertOBR_ProcedureCodeModifierStmt = prepareSimpleStatement(methodName, obrProcedureCodeModifier);
        insertOBR_ReasonForStudyStmt = prepareSimpleStatement(methodName, obrReasonForStudy);
        insertOBR_ResultCopiesToStmt = prepareSimpleStatement(methodName, obrResultCopiesTo);
        insertOBR_TransportLogisticsCollectedSampleStmt = prepareSimpleStatement(methodName, obrTransportLogisticsCollectedSample);
    }

}
