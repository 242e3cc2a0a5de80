package com.ibm.se.rpm.hl7.utils.db;
import com.ibm.se.rpm.hl7.utils.db.objects.CX;
import com.ibm.se.rpm.hl7.utils.db.objects.OBX;
import com.ibm.se.rpm.hl7.utils.db.objects.PID;
import com.ibm.se.rpm.hl7.utils.db.objects.XPN;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Persists parsed HL7 segments and looks up patient schemas. Each prepared statement is held per
 * instance, prepared on first use and reused, with its parameters cleared before every call.
 */
public class HL7DB extends DatabaseAccessBase {

	/**
	 * Logger for this class.
	 */
	private static RPMLogger _logger;

	// OBX functions
	private PreparedStatement insertOBXStmt = null;
	private PreparedStatement insertOBX_AbnormalFlagsStmt = null;
	private PreparedStatement insertOBX_DeviceStmt = null;
	private PreparedStatement insertOBX_NatureAbnormalTestStmt = null;
	private PreparedStatement insertOBX_ObservationMethodStmt = null;
	private PreparedStatement insertOBX_ObservationSiteStmt = null;
	private PreparedStatement insertOBX_ResponsibleObserverStmt = null;

	private void prepareInsertOBX() {
		String sourceMethod = "prepareInsertOBX";
		String query = "INSERT INTO OBSERVATION_RESULT " +
			"(MESSAGE_ID, " + 
			"MESSAGE_HEADER_ID, " + 
			"OBSERVATION_REQUEST_ID, " + 
			"SET_ID, " + 
			"VALUE_TYPE, " + 
			"OBSERVATION_IDENTIFIER, " + 
			"ALTERNATE_OBSERVATION_IDENTIFIER, " + 
			"OBSERVATION_SUB_ID, " + 
			"UNITS, " + 
			"ALTERNATE_UNITS, " + 
			"REFERENCES_RANGE, " + 
			"PROBABILITY, " + 
			"OBSERVATION_RESULT_STATUS, " + 
			"EFFECTIVE_DATE_OF_REFERENCE_RANGE, " + 
			"USER_DEFINED_ACCESS_CHECKS, " + 
			"OBSERVATION_DATETIME, " + 
			"PRODUCER_ID, " + 
			"ALTERNATE_PRODUCER_ID, " + 
			"ANALYSIS_DATETIME, " + 
			"OBSERVATION_INSTANCE_ID, " + 
			"MOOD_CODE, " + 
			"ALTERNATE_MOOD_CODE, " + 
			"PERFORMING_ORGANIZATION_NAME, " + 
			"PERFORMING_ORGANIZATION_ADDRESS, " + 
			"PERFORMING_ORGANIZATION_MEDICAL_DIRECTOR) " +
			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		String abnormalFlagsQuery = "INSERT INTO OBSERVATION_RESULT_ABNORMAL_FLAGS (OBSERVATION_RESULT_ID, ABNORMAL_FLAG) VALUES (?, ?)";

		String deviceQuery = "INSERT INTO OBSERVATION_RESULT_DEVICE (OBSERVATION_RESULT_ID, DEVICE_ID) VALUES (?, ?)";

		String natureAbnormalTestQuery = "INSERT INTO OBSERVATION_RESULT_NATURE_ABNORMAL_TEST (OBSERVATION_RESULT_ID, NATURE_ABNORMAL_TEST) VALUES (?, ?)";

		String observationMethodQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_METHOD (OBSERVATION_RESULT_ID, OBSERVATION_METHOD, ALTERNATE_OBSERVATION_METHOD) VALUES (?, ?, ?)";

		String observationSiteQuery = "INSERT INTO OBSERVATION_RESULT_OBSERVATION_SITE (OBSERVATION_RESULT_ID, OBSERVATION_SITE, ALTERNATE_OBSERVATION_SITE) VALUES (?, ?, ?)";

		String responsibleObserverQuery = "INSERT INTO OBSERVATION_RESULT_RESPONSIBLE_OBSERVER (OBSERVATION_RESULT_ID, RESPONSIBLE_OBSERVER) VALUES (?, ?)";

		// The column order here fixes the parameter order in insert(OBX). The 25 placeholders are
		// filled in sequence, so a column added or moved here must be matched there.
		insertOBXStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT " +
			"(MESSAGE_ID, " + 
			"MESSAGE_HEADER_ID, " + 
			"OBSERVATION_REQUEST_ID, " + 
			"SET_ID, " + 
			"VALUE_TYPE, " + 
			"OBSERVATION_IDENTIFIER, " + 
			"ALTERNATE_OBSERVATION_IDENTIFIER, " + 
			"OBSERVATION_SUB_ID, " + 
			"UNITS, " + 
			"ALTERNATE_UNITS, " + 
			"REFERENCES_RANGE, " + 
			"PROBABILITY, " + 
			"OBSERVATION_RESULT_STATUS, " + 
			"EFFECTIVE_DATE_OF_REFERENCE_RANGE, " + 
			"USER_DEFINED_ACCESS_CHECKS, " + 
			"OBSERVATION_DATETIME, " + 
			"PRODUCER_ID, " + 
			"ALTERNATE_PRODUCER_ID, " + 
			"ANALYSIS_DATETIME, " + 
			"OBSERVATION_INSTANCE_ID, " + 
			"MOOD_CODE, " + 
			"ALTERNATE_MOOD_CODE, " + 
			"PERFORMING_ORGANIZATION_NAME, " + 
			"PERFORMING_ORGANIZATION_ADDRESS, " + 
			"PERFORMING_ORGANIZATION_MEDICAL_DIRECTOR) " +
			"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "
		);

		// All seven statements are prepared together. insert(OBX) checks only insertOBXStmt, so
		// the six intersection statements are taken to be ready whenever that one is.
		insertOBX_AbnormalFlagsStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_ABNORMAL_FLAGS (OBSERVATION_RESULT_ID, ABNORMAL_FLAG) VALUES (?, ?)"
		);

		insertOBX_DeviceStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_DEVICE (OBSERVATION_RESULT_ID, DEVICE_ID) VALUES (?, ?)"
		);

		insertOBX_NatureAbnormalTestStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_NATURE_ABNORMAL_TEST (OBSERVATION_RESULT_ID, NATURE_ABNORMAL_TEST) VALUES (?, ?)"
		);

		insertOBX_ObservationMethodStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_OBSERVATION_METHOD (OBSERVATION_RESULT_ID, OBSERVATION_METHOD, ALTERNATE_OBSERVATION_METHOD) VALUES (?, ?, ?)"
		);

		insertOBX_ObservationSiteStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_OBSERVATION_SITE (OBSERVATION_RESULT_ID, OBSERVATION_SITE, ALTERNATE_OBSERVATION_SITE) VALUES (?, ?, ?)"
		);

		insertOBX_ResponsibleObserverStmt = prepareAutoIncrementStatement( sourceMethod, 
			"INSERT INTO OBSERVATION_RESULT_RESPONSIBLE_OBSERVER (OBSERVATION_RESULT_ID, RESPONSIBLE_OBSERVER) VALUES (?, ?)"
		);
	}

	/**
	 * Returns the same OBX with its generated id set, or null when obx is null, when no key comes
	 * back, or when anything throws. Failures are logged and never rethrown.
	 */
	public OBX insert( OBX obx ) {
		String sourceMethod = "insert";
		OBX result = null;
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( obx != null ) {
				if ( insertOBXStmt == null ) {
					prepareInsertOBX();
				}

				// These six fields are replaced before anything reads them. The codes taken below
				// and the responsible observer and device intersection rows both use the replaced
				// values, so this block must stay first.
				obx.responsibleObserver = ensure( obx.responsibleObserver );
				obx.equipmentInstanceIdentifier = ensure( obx.equipmentInstanceIdentifier );
				obx.observationInstanceIdentifier = ensure( obx.observationInstanceIdentifier );
				obx.performingOrganizationName = ensure( obx.performingOrganizationName );
				obx.performingOrganizationAddress = ensure( obx.performingOrganizationAddress );
				obx.performingOrganizationMedicalDoctor = ensure( obx.performingOrganizationMedicalDoctor );

				Integer valueType = getCode( obx.valueType );
				Integer observationIdentifier = getCode( obx.observationIdentifier );
				Integer alternateObservationIdentifier = getAlternateCode( obx.observationIdentifier );
				Integer units = getCode( obx.units );
				Integer alternateUnits = getAlternateCode( obx.units );
				Integer observationResultStatus = getCode( obx.observationResultStatus );
				Integer producersId = getCode( obx.producersId );
				Integer alternateProducersId = getAlternateCode( obx.producersId );
				Integer observationInstanceIdentifier = getCode( obx.observationInstanceIdentifier );
				Integer moodCode = getCode( obx.moodCode );
				Integer alternateMoodCode = getAlternateCode( obx.moodCode );
				Integer performingOrganizationName = getCode( obx.performingOrganizationName );
				Integer performingOrganizationAddress = getCode( obx.performingOrganizationAddress );
				Integer performingOrganizationMedicalDoctor = getCode( obx.performingOrganizationMedicalDoctor );

				// Parameters are bound in the exact column order of prepareInsertOBX, from 1
				// through 25.
				int index = 1;
				insertOBXStmt.clearWarnings();
				insertOBXStmt.clearParameters();

				setInt( insertOBXStmt, index, obx.messageId );
				index++;
				setInt( insertOBXStmt, index, obx.messageHeaderId );
				index++;
				setInt( insertOBXStmt, index, obx.observationRequestId );
				index++;
				setInt( insertOBXStmt, index, obx.setId );
				index++;
				setInt( insertOBXStmt, index, valueType );
				index++;
				setInt( insertOBXStmt, index, observationIdentifier );
				index++;
				setInt( insertOBXStmt, index, alternateObservationIdentifier );
				index++;
				setString( insertOBXStmt, index, obx.observationSubId );
				index++;
				setInt( insertOBXStmt, index, units );
				index++;
				setInt( insertOBXStmt, index, alternateUnits );
				index++;
				setString( insertOBXStmt, index, obx.referencesRange );
				index++;
				setInt( insertOBXStmt, index, obx.probability );
				index++;
				setInt( insertOBXStmt, index, observationResultStatus );
				index++;

				setDate( insertOBXStmt, index, obx.effectiveDateOfReferenceRange );
				index++;

				setString( insertOBXStmt, index, obx.userDefinedAccessChecks );
				index++;
				setDate( insertOBXStmt, index, obx.datetimeOfObservation );
				index++;
				setInt( insertOBXStmt, index, producersId );
				index++;
				setInt( insertOBXStmt, index, alternateProducersId );
				index++;
				setDate( insertOBXStmt, index, obx.datetimeOfAnalysis );
				index++;
				setInt( insertOBXStmt, index, observationInstanceIdentifier );
				index++;
				setInt( insertOBXStmt, index, moodCode );
				index++;
				setInt( insertOBXStmt, index, alternateMoodCode );
				index++;
				setInt( insertOBXStmt, index, performingOrganizationName );
				index++;
				setInt( insertOBXStmt, index, performingOrganizationAddress );
				index++;
				setInt( insertOBXStmt, index, performingOrganizationMedicalDoctor );
				index++;
				Integer objectId = executeAutoIncrementInsertStatement( sourceMethod, insertOBXStmt, obx );
				// Without a generated key the children and intersection rows are skipped, because
				// they all reference this row's id.
				if ( objectId != null ) {
					obx.id = objectId;
					result = obx;

					// Each child gets this row's id before its own recursive insert. A child whose
					// insert fails is replaced by null in the array.
					if ( obx.value != null && obx.value.length > 0 ) {
						for( int i = 0; i < obx.value.length; i++ ) {
							obx.value[i].observationResultId = obx.id;
							obx.value[i] = insert( obx.value[i] );
						}
					}

					// Intersection rows are written only after obx.id is set, since obx.getId() is
					// their foreign key.
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_ABNORMAL_FLAGS", insertOBX_AbnormalFlagsStmt, obx.getId(), obx.abnormalFlags );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_NATURE_ABNORMAL_TEST", insertOBX_NatureAbnormalTestStmt, obx.getId(), obx.natureOfAbnormalTest );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_RESPONSIBLE_OBSERVER", insertOBX_ResponsibleObserverStmt, obx.getId(), obx.responsibleObserver );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_OBSERVATION_METHOD", insertOBX_ObservationMethodStmt, obx.getId(), obx.observationMethod );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_DEVICE", insertOBX_DeviceStmt, obx.getId(), obx.equipmentInstanceIdentifier );
					updateSimpleIntersectionTable( "OBSERVATION_RESULT_OBSERVATION_SITE", insertOBX_ObservationSiteStmt, obx.getId(), obx.observationSite );
				}
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}

		return result;
	}

	private PreparedStatement findPatientSchemaStmt = null;

	private void prepareFindPatientSchema() {
		String sourceMethod = "prepareFindPatientSchema";
		String query = "SELECT IN_SCHEMA, FAMILY_NAME, GIVEN_NAME FROM PATIENT_REGISTRY WHERE ID_NUMBER = ?";

		findPatientSchemaStmt = prepareSimpleStatement( sourceMethod, query );
	}

	/**
	 * Appends to the caller's list rather than returning a new one, so matches from several
	 * identifiers collect in one list. A null cx adds nothing.
	 */
	protected void readPatientSchemaData( List<String[]> records, CX cx, PreparedStatement stmt ) {
		String sourceMethod = "readPatientSchemaData";
		try {

			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( cx != null ) {
				int index = 1;

				stmt.clearWarnings();
				stmt.clearParameters();

				setString( stmt, index, cx.idNumber );

				ResultSet results = stmt.executeQuery();
				while ( results.next() ) {
					// Record layout is [schema, family name, given name, identifier]. The
					// identifier is taken from cx, not from the result set.
					String[] record = new String[4];
					record[0] = getString( results, "IN_SCHEMA" );
					record[1] = getString( results, "FAMILY_NAME" );
					record[2] = getString( results, "GIVEN_NAME" );
					record[3] = cx.idNumber;
					records.add( record );
				}
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}
	}

	/**
	 * Returns null, not defaultSchema, when pid, its name list or its identifier list is null, or
	 * when the lookup throws. internalPatientIdentifier is set only when a single record is
	 * chosen.
	 */
	public String findPatientSchema( PID pid, String defaultSchema ) {
		String sourceMethod = "findPatientSchema";
		String result = null;
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( pid != null && pid.patientName != null && pid.patientIdentifierList != null ) {
				if ( findPatientSchemaStmt == null ) {
					prepareFindPatientSchema();
				}
				List<String[]> records = new ArrayList<String[]>();
				// Records are gathered in this order: identifier list, then patientId, then
				// alternate ids. When several names match, that order decides which record wins.
				for( CX cx : pid.patientIdentifierList ) {
					readPatientSchemaData( records, cx, findPatientSchemaStmt );
				}

				if ( pid.patientId != null ) {
					readPatientSchemaData( records, pid.patientId, findPatientSchemaStmt );
				}

				if ( pid.alternatePatientId != null ) {
					for( CX cx : pid.alternatePatientId ) {
						readPatientSchemaData( records, cx, findPatientSchemaStmt );
					}
				}

				// One patient found under two identifiers yields two records and so goes to name
				// matching, not the single-match case.
				switch ( records.size() ) {
				case 0:
					result = defaultSchema;
					break;
				case 1:
					result = records.get(0)[0];
					pid.internalPatientIdentifier = records.get(0)[3];
					break;
				default:
					// Several matches: pick the record whose name matches one of the patient's names
					Set<String> patientNames = new HashSet<String>();
					// Names compare as "family, given", for example "Smith, John". Concatenating a
					// null part gives "null" on both sides, so null name parts still compare
					// equal.
					for( XPN name : pid.patientName ) {
						patientNames.add( name.familyName + ", " + name.givenName );
					}
					for( String[] record : records ) {
						String targetName = record[1] + ", " + record[2];
						if ( patientNames.contains( targetName ) ) {
							result = record[0];
							pid.internalPatientIdentifier = record[3];
							break;
						}
					}
					// No record matched by name, so the default schema is used and
					// internalPatientIdentifier is left unchanged.
					if ( result == null ) {
						result = defaultSchema;
					}
					break;
				}
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}

		return result;
	}

	private PreparedStatement insertMessageStmt = null;

	private void prepareInsertMessage() {
		String sourceMethod = "prepareInsertMessage";
		// The database stamps the row from DB2's GENERATE_UNIQUE shifted by CURRENT TIMEZONE, not
		// from the JVM clock.
		String query = "INSERT INTO MESSAGE ( MESSAGE_TIMESTAMP, MESSAGE_CONTENTS ) VALUES ((SELECT timestamp(generate_unique()) + CURRENT TIMEZONE FROM sysibm.sysdummy1), ?)";

		insertMessageStmt = prepareAutoIncrementStatement( sourceMethod, query );
	}

	/**
	 * Returns the generated MESSAGE id, or null when the insert yields no key or throws.
	 */
	public Integer insertMessage( String message ) {
		String sourceMethod = "insertMessage";
		Integer result = null;
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( insertMessageStmt == null ) {
				prepareInsertMessage();
			}

			int index = 1;
			insertMessageStmt.clearParameters();
			insertMessageStmt.clearWarnings();

			setBlob( insertMessageStmt, index, message );
			index++;

			result = executeAutoIncrementInsertStatement( sourceMethod, insertMessageStmt, message );
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}

		return result;
	}

	private PreparedStatement insertMessageSegmentStmt = null;

	private void prepareInsertMessageSegment() {
		String sourceMethod = "prepareInsertMessageSegment";
		String query = "INSERT INTO MESSAGE_SEGMENTS ( MESSAGE_ID, SEGMENT_ORDER, SEGMENT_TYPE, SEGMENT_ID)  VALUES (?, ?, ?, ?)";

		insertMessageSegmentStmt = prepareAutoIncrementStatement( sourceMethod, query );
	}

	/**
	 * Does nothing when messageId, segmentType or segmentId is null. The generated key of the
	 * segment row is not returned.
	 */
	public void insertMessageReference( Integer messageId, int order, String segmentType, Integer segmentId ) {
		String sourceMethod = "insertMessageReference";
		try {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceEntry( this, sourceMethod );
			}

			if ( messageId != null && segmentType != null && segmentId != null ) {
				if ( insertMessageSegmentStmt == null ) {
					prepareInsertMessageSegment();
				}

				int index = 1;
				insertMessageSegmentStmt.clearParameters();
				insertMessageSegmentStmt.clearWarnings();

				setInt( insertMessageSegmentStmt, index, messageId );
				index++;

				setInt( insertMessageSegmentStmt, index, order );
				index++;

				setString( insertMessageSegmentStmt, index, segmentType );
				index++;

				setInt( insertMessageSegmentStmt, index, segmentId );
				index++;

				executeAutoIncrementInsertStatement( sourceMethod, insertMessageSegmentStmt, segmentType );
			}
		} catch ( Throwable t ) {
			_logger.exception( this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage() );
		} finally {
			if ( _logger.isTraceEnabled() ) {
				_logger.traceExit( this, sourceMethod );
			}
		}
	}

}
