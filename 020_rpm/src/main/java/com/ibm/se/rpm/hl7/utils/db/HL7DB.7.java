package com.ibm.se.rpm.hl7.utils.db;
import com.ibm.se.rpm.hl7.utils.db.objects.OBR;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX_Value;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX_Value_Blob;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Data access to the HL7DB database
 */
public class HL7DB extends DatabaseAccessBase {

    private static RPMLogger _logger;

        /**
     * OBR *************************************************************************************
     */

    public OBR insert(OBR obr) {
        final String sourceMethod = "insert";
        OBR result = null;

        try {
            if (_logger.isTraceEnabled()) {
                _logger.traceEntry(this, sourceMethod);
            }

            // Null input returns null before any statement is prepared or bound.
            if (obr == null) {
                return result;
            }

            // Prepared only on the first call. Later calls rebind parameters on the same
            // statement.
            if (insertOBRStmt == null) {
                prepareInsertOBR();
            }

            // Each referenced field is replaced by the result of ensure and written back into obr.
            // This must come before the getCode calls and the intersection updates below, since
            // both read these fields from obr afterwards.
            obr.collectorIdentifier = ensure(obr.collectorIdentifier);
            obr.fillerOrderNumber = ensure(obr.fillerOrderNumber);
            obr.orderCallbackPhoneNumber = ensure(obr.orderCallbackPhoneNumber);
            obr.orderingProvider = ensure(obr.orderingProvider);
            obr.parent = ensure(obr.parent);
            obr.placerOrderNumber = ensure(obr.placerOrderNumber);
            obr.resultCopiesTo = ensure(obr.resultCopiesTo);

            Integer placerOrderNumber = getCode(obr.placerOrderNumber);
            Integer fillerOrderNumber = getCode(obr.fillerOrderNumber);
            Integer universalServiceIdentifier = getCode(obr.universalServiceIdentifier);
            // The code and the alternate code come from the same field and fill two adjacent
            // columns.
            Integer alternateUniversalServiceIdentifier = getAlternateCode(obr.universalServiceIdentifier);

            // With no collectionVolumn, both its quantity and units columns are bound as null.
            Integer collectionVolumn_quantity = obr.collectionVolumn != null ?
                    obr.collectionVolumn.quantity : null;
            Integer collectionVolumn_units = obr.collectionVolumn != null ?
                    getCode(obr.collectionVolumn.units) : null;

            Integer specimenActionCode = getCode(obr.specimenActionCode);
            Integer dangerCode = getCode(obr.dangerCode);
            Integer alternateDangerCode = getAlternateCode(obr.dangerCode);

            // Only the first two callback numbers are stored. A null or empty array binds both as
            // null, and a one-element array binds only the first.
            Integer orderCallbackPhoneNumber1 = obr.orderCallbackPhoneNumber != null &&
                    obr.orderCallbackPhoneNumber.length > 0 ?
                    getCode(obr.orderCallbackPhoneNumber[0]) : null;
            Integer orderCallbackPhoneNumber2 = obr.orderCallbackPhoneNumber != null &&
                    obr.orderCallbackPhoneNumber.length > 1 ?
                    getCode(obr.orderCallbackPhoneNumber[1]) : null;

            // These stay null unless chargeToPractice is present. The charge code can still be set
            // when monetaryAmount is null.
            Integer chargeToPractice_monetaryAmount_quantity = null;
            Integer chargeToPractice_monetaryAmount_denomination = null;
            Integer chargeToPractice_chargeCode = null;
            Integer chargeToPractice_alternateChargeCode = null;
            Integer diagnosticServSecId = getCode(obr.diagnosticServSectId);
            Integer resultStatus = getCode(obr.resultStatus);

            Integer transportationMode = getCode(obr.transportationMode);
            Integer transportArrangementResponsibility = getCode(obr.transportArrangementResponsibility);
            Integer alternateTransportArrangementResponsibility = getAlternateCode(obr.transportArrangementResponsibility);
            Integer transportArranged = getCode(obr.transportArranged);
            Integer escortRequired = getCode(obr.escortRequired);

            Integer procedureCode = getCode(obr.procedureCode);
            Integer alternateProcedureCode = getAlternateCode(obr.procedureCode);
            Integer medicallyNecessaryDuplicateProcedureReason = getCode(obr.medicallyNecessaryDuplicateProcedureReason);
            Integer alternateMedicallyNecessaryDuplicateProcedureReason = getAlternateCode(obr.medicallyNecessaryDuplicateProcedureReason);
            Integer resultHanding = getCode(obr.resultHanding);
            Integer parentUniversalServiceIdentifier = getCode(obr.parentUniversalServiceIdentifier);
            Integer alternateParentUniversalServiceIdentifier = getAlternateCode(obr.parentUniversalServiceIdentifier);

            if (obr.chargeToPractice != null) {
                if (obr.chargeToPractice.monetaryAmount != null) {
                    chargeToPractice_monetaryAmount_quantity = obr.chargeToPractice.monetaryAmount.quantity;
                    chargeToPractice_monetaryAmount_denomination = getCode(obr.chargeToPractice.monetaryAmount.denomination);
                }
                chargeToPractice_chargeCode = getCode(obr.chargeToPractice.chargeCode);
                chargeToPractice_alternateChargeCode = getAlternateCode(obr.chargeToPractice.chargeCode);
            }


            // Parameters are bound by position, so the order of the set calls below must match the
            // column order of the statement built by prepareInsertOBR. There are 45 parameters, so
            // index ends at 46.
            int index = 1;

            // insert the OBR
            insertOBRStmt.clearWarnings();
            // Clears values left bound by the previous call, because the statement is reused.
            insertOBRStmt.clearParameters();

            // A typed null so setInt can bind SQL NULL for the two columns that are always left
            // empty.
            Integer NullInt = null;
            setInt(insertOBRStmt, index++, obr.messageId);
            setInt(insertOBRStmt, index++, obr.messageHeaderId);
            setInt(insertOBRStmt, index++, obr.patientId);
            setInt(insertOBRStmt, index++, obr.setId);
            setInt(insertOBRStmt, index++, placerOrderNumber);
            setInt(insertOBRStmt, index++, fillerOrderNumber);
            setInt(insertOBRStmt, index++, universalServiceIdentifier);
            setInt(insertOBRStmt, index++, alternateUniversalServiceIdentifier);
            setDate(insertOBRStmt, index++, obr.observationDatetime);
            setDate(insertOBRStmt, index++, obr.observationEndDatetime);
            setInt(insertOBRStmt, index++, collectionVolumn_quantity);
            setInt(insertOBRStmt, index++, collectionVolumn_units);
            setInt(insertOBRStmt, index++, specimenActionCode);
            setInt(insertOBRStmt, index++, dangerCode);
            setInt(insertOBRStmt, index++, alternateDangerCode);
            setString(insertOBRStmt, index++, obr.relevantClinicalInformation);
            setInt(insertOBRStmt, index++, orderCallbackPhoneNumber1);
            setInt(insertOBRStmt, index++, orderCallbackPhoneNumber2);
            setString(insertOBRStmt, index++, obr.placerField1);
            setString(insertOBRStmt, index++, obr.placerField2);
            setString(insertOBRStmt, index++, obr.fillerField1);
            setString(insertOBRStmt, index++, obr.fillerField2);
            setDate(insertOBRStmt, index++, obr.resultsReportDate);
            setInt(insertOBRStmt, index++, chargeToPractice_monetaryAmount_quantity);
            setInt(insertOBRStmt, index++, chargeToPractice_monetaryAmount_denomination);
            setInt(insertOBRStmt, index++, chargeToPractice_chargeCode);
            setInt(insertOBRStmt, index++, chargeToPractice_alternateChargeCode);
            setInt(insertOBRStmt, index++, diagnosticServSecId);
            setInt(insertOBRStmt, index++, resultStatus);
            // These two positions are always written as NULL; the count must still be kept so
            // later positions line up.
            setInt(insertOBRStmt, index++, NullInt);
            setInt(insertOBRStmt, index++, NullInt);
            setInt(insertOBRStmt, index++, transportationMode);
            setDate(insertOBRStmt, index++, obr.scheduleDatetime);
            setInt(insertOBRStmt, index++, obr.numberOfSampleContainers);
            setInt(insertOBRStmt, index++, transportArrangementResponsibility);
            setInt(insertOBRStmt, index++, alternateTransportArrangementResponsibility);
            setInt(insertOBRStmt, index++, transportArranged);
            setInt(insertOBRStmt, index++, escortRequired);
            setInt(insertOBRStmt, index++, procedureCode);
            setInt(insertOBRStmt, index++, alternateProcedureCode);
            setInt(insertOBRStmt, index++, medicallyNecessaryDuplicateProcedureReason);
            setInt(insertOBRStmt, index++, alternateMedicallyNecessaryDuplicateProcedureReason);
            setInt(insertOBRStmt, index++, resultHanding);
            setInt(insertOBRStmt, index++, parentUniversalServiceIdentifier);
            setInt(insertOBRStmt, index++, alternateParentUniversalServiceIdentifier);

            // A null id means nothing was returned. Then result stays null and no relation rows
            // are written.
            Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertOBRStmt, obr);
            if (objectId != null) {
                result = obr;
                // The id is assigned before the relation rows, because each one uses obr.getId()
                // as its owning key.
                result.id = objectId;
                //add the relations
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_COLLECTOR_IDENTIFIER", insertOBR_CollectorIdentifierStmt, Integer.valueOf(obr.getId()), obr.collectorIdentifier);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_ORDERING_PROVIDER", insertOBR_OrderingProviderStmt, Integer.valueOf(obr.getId()), obr.orderingProvider);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_RESULT_COPIES_TO", insertOBR_ResultCopiesToStmt, Integer.valueOf(obr.getId()), obr.resultCopiesTo);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_REASON_FOR_STUDY", insertOBR_ReasonForStudyStmt, Integer.valueOf(obr.getId()), obr.reasonForStudy);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_TRANSPORT_LOGISTICS_COLLECTED_SAMPLE", insertOBR_TransportLogisticsCollectedSampleStmt, Integer.valueOf(obr.getId()), obr.transportLogisticsOfCollectedSample);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_COLLECTORS_COMMENT", insertOBR_CollectorsCommentStmt, Integer.valueOf(obr.getId()), obr.collectorsComment);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_PLANNED_PATIENT_TRANSPORT_COMMENT", insertOBR_PlannedPatientTransportCommentStmt, Integer.valueOf(obr.getId()), obr.plannedPatientTransportComment);

                // Same pattern for the procedure and supplemental-service lists. Each call uses
                // its own cached statement.
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_PROCEDURE_CODE_MODIFIER", insertOBR_ProcedureCodeModifierStmt, Integer.valueOf(obr.getId()), obr.procedureCodeModifier);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_PLACER_SUPPLEMENTAL_SERVICE_INFORMATION", insertOBR_PlacerSupplementalServiceInformationStmt, Integer.valueOf(obr.getId()), obr.placerSupplementalServiceInformation);
                updateSimpleIntersectionTable("OBSERVATION_REQUEST_FILLER_SUPPLEMENTAL_SERVICE_INFORMATION", insertOBR_FillerSupplementalServiceInformationStmt, Integer.valueOf(obr.getId()), obr.fillerSupplementalServiceInformation);
            }

        } catch (Throwable t) {
            // Any Throwable is logged and swallowed. If it happens after the OBR row got its id,
            // the caller still gets the object with that id, even though some relation rows may be
            // missing.
            _logger.exception(this, sourceMethod, "Exception caught in " +
                    sourceMethod + t.getMessage());
            return result;
        } finally {
            // Runs on every exit path, including the early return for null input.
            if (_logger.isTraceEnabled()) {
                _logger.traceExit(this, sourceMethod);
            }
        }
        return result;
    }

    /**
     * Null until the matching prepare method runs.
     */
    private PreparedStatement insertOBRStmt = null;
    private PreparedStatement insertOBR_CollectorIdentifierStmt = null;
    private PreparedStatement insertOBR_OrderingProviderStmt = null;
    private PreparedStatement insertOBR_ResultCopiesToStmt = null;
    private PreparedStatement insertOBR_ReasonForStudyStmt = null;
    private PreparedStatement insertOBR_TransportLogisticsCollectedSampleStmt = null;
    private PreparedStatement insertOBR_CollectorsCommentStmt = null;
    private PreparedStatement insertOBR_PlannedPatientTransportCommentStmt = null;
    private PreparedStatement insertOBR_ProcedureCodeModifierStmt = null;
    private PreparedStatement insertOBR_PlacerSupplementalServiceInformationStmt = null;
    private PreparedStatement insertOBR_FillerSupplementalServiceInformationStmt = null;

    /**
     *
     * OBX
     */

    public Integer findId(OBX_Value value) {
        //TODO: implement
        throw new NotImplementedException();

    }

    private PreparedStatement insertOBXValueStmt = null;

    /**
     * Builds the six-column insert for a single observation value. Only one of the typed value
     * columns or BLOB_ID is expected to be meaningful, but all six are always bound.
     */
    private void prepareInsertOBXValue() {
        final String sourceMethod = "prepareInsertOBXValue";

        String stmtQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_VALUE " +
                "(OBSERVATION_RESULT_ID, " +
                "INTEGER_VALUE, " +
                "STRING_VALUE, " +
                "DOUBLE_VALUE, " +
                "DATE_VALUE, " +
                "BLOB_ID) " +
                "VALUES (?, ?, ?, ?, ?, ?)";

        insertOBXValueStmt =
                prepareAutoIncrementStatement(sourceMethod, stmtQuery);

    }

    /**
     * Inserts one observation value. If it carries a blob that has not been stored yet, the blob
     * row is stored first so its generated id can fill BLOB_ID.
     */
    public OBX_Value insert(OBX_Value value) {
        final String sourceMethod = "insert";
        OBX_Value result = null;

        try {
            if (_logger.isTraceEnabled()) {
                _logger.traceEntry(this, sourceMethod);
            }

            if (value == null) {
                return result;
            }

            if (insertOBXValueStmt == null) {
                prepareInsertOBXValue();
            }

            // An id of zero or below marks a blob that has not been stored. It is given the same
            // observation result id so both rows refer to the same result. If the blob insert
            // fails it returns null, so blobValue becomes null and BLOB_ID is bound as null while
            // the value row is still inserted.
            if (value.blobValue != null && value.blobValue.id <= 0) {
                value.blobValue.observationResultId = value.observationResultId;
                value.blobValue = insert(value.blobValue);
            }

            int index;
            Integer objectId;

            // insert the OBX_Value

            index = 1;

            // Read after the blob insert above, so it holds the newly generated id.
            Integer blobId = value.blobValue != null ? value.blobValue.id : null;

            // Order must match the column list in prepareInsertOBXValue. All six positions are
            // bound on every call, so no stale value from an earlier call remains.
            setInt(insertOBXValueStmt, index++, value.observationResultId);
            setInt(insertOBXValueStmt, index++, value.integerValue);
            setString(insertOBXValueStmt, index++, value.stringValue);
            setDouble(insertOBXValueStmt, index++, value.doubleValue);
            setDate(insertOBXValueStmt, index++, value.dateValue);
            setInt(insertOBXValueStmt, index++, blobId);

            // Returns null when no generated id is available; the method then returns null.
            objectId = executeAutoIncrementInsertStatement(sourceMethod, insertOBXValueStmt, value);

            if (objectId != null) {
                result = value;
                result.id = objectId.intValue();
            }

        } catch (Throwable t) {
            _logger.exception(this, sourceMethod, "Exception caught in " +
                    sourceMethod + t.getMessage());
            return result;
        } finally {
            if (_logger.isTraceEnabled()) {
                _logger.traceExit(this, sourceMethod);
            }
        }
        return result;
    }

    /**
     * OBX_Value_Blob
     */

    public Integer findId(OBX_Value_Blob value) {
        //TODO: implement
        throw new NotImplementedException();
    }

    private PreparedStatement insertOBXValueBlobStmt = null;

    /**
     * Two-column insert. The generated key becomes the blob id that observation values refer to.
     */
    private void prepareInsertOBXValueBlob() {
        final String sourceMethod = "prepareInsertOBXValueBlob";

        String stmtQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_BLOB_VALUE " +
                "(OBSERVATION_RESULT_ID, " +
                "BLOB_VALUE) " +
                "VALUES (?, ?)";

        insertOBXValueBlobStmt =
                prepareAutoIncrementStatement(sourceMethod, stmtQuery);

    }

    /**
     * Same contract as the other inserts: returns the blob with its id set, or null on null input,
     * on a failure, or when no id comes back.
     */
    public OBX_Value_Blob insert(OBX_Value_Blob blob) {
        final String sourceMethod = "insert";
        OBX_Value_Blob result = null;

        try {
            if (_logger.isTraceEnabled()) {
                _logger.traceEntry(this, sourceMethod);
            }

            if (blob == null) {
                return result;
            }

            if (insertOBXValueBlobStmt == null) {
                prepareInsertOBXValueBlob();
            }

            int index;
            Integer objectId;

            // insert the OBX_Value_Blob

            index = 1;

            // Bound in the column order of prepareInsertOBXValueBlob: the result id first, then
            // the blob content.
            setInt(insertOBXValueBlobStmt, index++, blob.observationResultId);
            setBlob(insertOBXValueBlobStmt, index++, blob.blobValue);

            objectId = executeAutoIncrementInsertStatement(sourceMethod, insertOBXValueBlobStmt, blob);

            if (objectId != null) {
                result = blob;
                result.id = objectId.intValue();
            }

        } catch (Throwable t) {
            _logger.exception(this, sourceMethod, "Exception caught in " +
                    sourceMethod + t.getMessage());
            return result;
        } finally {
            if (_logger.isTraceEnabled()) {
                _logger.traceExit(this, sourceMethod);
            }
        }
        return result;
    }

    public Integer findId(OBX value) {
        //TODO: implement
        throw new NotImplementedException();
    }

    private PreparedStatement insertOBXStmt = null;
    private PreparedStatement insertOBX_AbnormalFlagsStmt = null;
    private PreparedStatement insertOBX_DeviceStmt = null;
    private PreparedStatement insertOBX_NatureAbnormalTestStmt = null;
    private PreparedStatement insertOBX_ObservationMethodStmt = null;
    private PreparedStatement insertOBX_ObservationSiteStmt = null;
    private PreparedStatement insertOBX_ResponsibleObserverStmt = null;

}
