package com.ibm.se.rpm.hl7.utils.db;
import com.ibm.se.rpm.hl7.utils.db.objects.OBR;
import com.ibm.se.rpm.hl7.utils.db.objects.PID;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * An HL7 PID segment is stored in a series of database tables.
 * Most of the additional tables are intersection tables.
 */
public class HL7DB extends DatabaseAccessBase {

	private static RPMLogger _logger;
    
	private PreparedStatement insertPIDStmt = null;
	private PreparedStatement insertPID_AddressStmt = null;
	private PreparedStatement insertPID_CitizenshipStmt = null;
	private PreparedStatement insertPID_CompositeIdStmt = null;
	private PreparedStatement insertPID_EthnicGroupStmt = null;
	private PreparedStatement insertPID_IdentityReliabilityCodeStmt = null;
	private PreparedStatement insertPID_MothersMNStmt = null;
	private PreparedStatement insertPID_MotherIdStmt = null;
	private PreparedStatement insertPID_NameStmt = null;
	private PreparedStatement insertPID_PhoneNumbersStmt = null;
	private PreparedStatement insertPID_RaceStmt = null;
	private PreparedStatement insertPID_TribalCitizenshipStmt = null;
	
	private PreparedStatement insertPID_updatePatientRegistryStmt = null;
	
	/**
	 * Builds the PATIENT insert as an auto-increment statement, so its generated key can be read
	 * back. The intersection and registry inserts are built as simple statements.
	 */
	private void prepareInsertPID() {
		String sourceMethod = "prepareInsertPID";
		/*
		 * PATIENT_ID is an autoincrement value.
		 */
		String query = "INSERT INTO PATIENT"+
			" (DATETIME_OF_BIRTH, ADMINISTRATIVE_SEX, PRIMARY_LANGUAGE, ALTERNATE_PRIMARY_LANGUAGE, MARITAL_STATUS, ALTERNATE_MARITAL_STATUS,"+
            " RELIGION, ALTERNATE_RELIGION, PATIENT_ACCOUNT_NUMBER, BIRTHPLACE, MULTIPLE_BIRTH_INDICATOR, BIRTH_ORDER, VETERANS_MILITARY_STATUS,"+
            " ALTERNATE_VETERANS_MILITARY_STATUS, PATIENT_DEATH_DATETIME, PATIENT_DEATH_INDICATOR, IDENTITY_UNKNOWN_INDICATOR, LAST_UDPATE_DATETIME,"+
            " LAST_UPDATE_FACILITY, SPECIES_CODE, ALTERNATE_SPECIES_CODE, BREED_CODE, ALTERNATE_BREED_CODE, STRAIN)"+
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		String addressQuery = "INSERT INTO PATIENT_ADDRESS (PATIENT_ID, ADDRESS_ID) VALUES (?, ?)";
		String citizenshipQuery = "INSERT INTO PATIENT_CITIZENSHIP (PATIENT_ID, CITIZENSHIP_ID, ALTERNATE_CITIZENSHIP_ID) VALUES (?, ?, ?)";
		String compositeIdQuery = "INSERT INTO PATIENT_COMPOSITE_ID (PATIENT_ID, COMPOSITE_ID) VALUES (?, ?)";
		String ethnicGroupQuery = "INSERT INTO PATIENT_ETHNIC_GROUP (PATIENT_ID, ETHNIC_GROUP_ID, ALTERNATE_ETHNIC_GROUP_ID) VALUES (?, ?, ?)";
		String identityReliabilityCodeQuery = "INSERT INTO PATIENT_IDENTITY_RELIABILITY_CODE (PATIENT_ID, IDENTITY_RELIABILITY_CODE) VALUES (?, ?)";
		String mothersMNQuery = "INSERT INTO PATIENT_MOTHERS_MN (PATIENT_ID, MOTHERS_NAME_ID) VALUES (?, ?)";
		String motherIdQuery = "INSERT INTO PATIENT_MOTHER_ID (PATIENT_ID, COMPOSITE_ID) VALUES (?, ?)";
		String nameQuery = "INSERT INTO PATIENT_NAME (PATIENT_ID, PERSON_NAME_ID) VALUES (?, ?)";
		String phoneNumbersQuery = "INSERT INTO PATIENT_PHONE_NUMBERS (PATIENT_ID, TELECOMMUNICATION_NUMBER_ID, NUMBER_TYPE) VALUES (?, ?, ?)";
		String raceQuery = "INSERT INTO PATIENT_RACE (PATIENT_ID, RACE) VALUES (?, ?)";
		String tribalCitizenshipQuery = "INSERT INTO PATIENT_TRIBAL_CITIZENSHIP (PATIENT_ID, TRIBAL_CITIZENSHIP, ALTERNATE_TRIBAL_CITIZENSHIP) VALUES (?, ?, ?)";
		
		// PATIENT_REGISTRY records which schema holds each patient, keyed by the patient's id
		// number and name.
		String updatePatientRegistryQuery = "INSERT INTO PATIENT_REGISTRY (ID_NUMBER, FAMILY_NAME, GIVEN_NAME, IN_SCHEMA) VALUES (?, ?, ?, ?)";
		insertPIDStmt =  prepareAutoIncrementStatement(sourceMethod, query);
		insertPID_AddressStmt = prepareSimpleStatement(sourceMethod, addressQuery);
		insertPID_CitizenshipStmt = prepareSimpleStatement(sourceMethod, citizenshipQuery);
		insertPID_CompositeIdStmt = prepareSimpleStatement(sourceMethod, compositeIdQuery);
		insertPID_EthnicGroupStmt = prepareSimpleStatement(sourceMethod, ethnicGroupQuery);
		insertPID_IdentityReliabilityCodeStmt = prepareSimpleStatement(sourceMethod, identityReliabilityCodeQuery);
		insertPID_MothersMNStmt = prepareSimpleStatement(sourceMethod, mothersMNQuery);
		insertPID_MotherIdStmt = prepareSimpleStatement(sourceMethod, motherIdQuery);
		insertPID_NameStmt = prepareSimpleStatement(sourceMethod, nameQuery);
		insertPID_PhoneNumbersStmt = prepareSimpleStatement(sourceMethod, phoneNumbersQuery);
		insertPID_RaceStmt = prepareSimpleStatement(sourceMethod, raceQuery);
		insertPID_TribalCitizenshipStmt = prepareSimpleStatement(sourceMethod, tribalCitizenshipQuery);
		insertPID_updatePatientRegistryStmt = prepareSimpleStatement(sourceMethod, updatePatientRegistryQuery);
		
	}

	public PID insert(PID pid, String registrySchema) {
		String sourceMethod = "insert";
		PID result = null;
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, sourceMethod);
			}
			if (pid != null) {
				// Statements are prepared once, on the first insert, and then reused. This one
				// null check guards all of them, including the registry statement that
				// updatePatientRegistry needs.
				if (insertPIDStmt == null) {
					prepareInsertPID();
				}
				
				// Make sure the referenced objects are stored before the patient row.
				pid.alternatePatientId = ensure(pid.alternatePatientId);
				pid.lastUpdateFacility = ensure(pid.lastUpdateFacility);
				pid.mothersIdentifier = ensure(pid.mothersIdentifier);
				pid.mothersMaidenName = ensure(pid.mothersMaidenName);
				pid.patientAccountNumber = ensure(pid.patientAccountNumber);
				pid.patientAddress = ensure(pid.patientAddress);
				pid.patientAlias = ensure(pid.patientAlias);
				pid.patientId = ensure(pid.patientId);
				pid.patientIdentifierList = ensure(pid.patientIdentifierList);
				pid.patientName = ensure(pid.patientName);
				pid.phoneNumberBusiness = ensure(pid.phoneNumberBusiness);
				pid.phoneNumberHome = ensure(pid.phoneNumberHome);

				/*
				 * Each code field maps to a single value
				 */
				Integer administrativeSex = getCode(pid.administrativeSex);
				Integer primaryLanguage = getCode(pid.primaryLanguage);
				// A coded field fills two columns: the code and its alternate code.
				Integer alternatePrimaryLanguage = getAlternateCode(pid.primaryLanguage);
				Integer maritalStatus = getCode(pid.maritalStatus);
				Integer alternateMaritalStatus = getAlternateCode(pid.maritalStatus);
				Integer religion = getCode(pid.religion);
				Integer alternateReligion = getAlternateCode(pid.religion);
				Integer patientAccountNumber = getCode(pid.patientAccountNumber);
				Integer multipleBirthIndicator = getCode(pid.multipleBirthIndicator);
				Integer birthOrder = (pid.birthOrder != null) ? Integer.valueOf(pid.birthOrder.intValue()) : null;
				Integer veteransMilitaryStatus = getCode(pid.veteransMilitaryStatus);
				Integer alternateVeteransMilitaryStatus = getAlternateCode(pid.veteransMilitaryStatus);
				Integer patientDeathIndicator = getCode(pid.patientDeathIndicator);
				Integer identityUnknownIndicator = getCode(pid.identityUnknownIndicator);
				Integer lastUpdateFacility = getCode(pid.lastUpdateFacility);
				Integer speciesCode = getCode(pid.speciesCode);
				Integer alternateSpeciesCode = getAlternateCode(pid.speciesCode);
				Integer breedCode = getCode(pid.breedCode);
				Integer alternateBreedCode = getAlternateCode(pid.breedCode);
	
				int index = 1;
				insertPIDStmt.clearWarnings();
				// The statement is reused across calls, so clearing it keeps values from the
				// previous patient from carrying over.
				insertPIDStmt.clearParameters();
				// The order of these calls must match the column list in prepareInsertPID, which
				// has 24 placeholders. JDBC indexes start at 1.
				setDate(insertPIDStmt, index, pid.dateTimeOfBirth); index++;
				setInt(insertPIDStmt, index, administrativeSex); index++;
				setInt(insertPIDStmt, index, primaryLanguage); index++;
				setInt(insertPIDStmt, index, alternatePrimaryLanguage); index++;
				setInt(insertPIDStmt, index, maritalStatus); index++;
				setInt(insertPIDStmt, index, alternateMaritalStatus); index++;
				setInt(insertPIDStmt, index, religion); index++;
				setInt(insertPIDStmt, index, alternateReligion); index++;
				setInt(insertPIDStmt, index, patientAccountNumber); index++;
				setString(insertPIDStmt, index, pid.birthPlace); index++;
				setInt(insertPIDStmt, index, multipleBirthIndicator); index++;
				setInt(insertPIDStmt, index, birthOrder); index++;
				setInt(insertPIDStmt, index, veteransMilitaryStatus); index++;
				setInt(insertPIDStmt, index, alternateVeteransMilitaryStatus); index++;
				setDate(insertPIDStmt, index, pid.patientDeathDateAndTime); index++;
				setInt(insertPIDStmt, index, patientDeathIndicator); index++;
				setInt(insertPIDStmt, index, identityUnknownIndicator); index++;
				setDate(insertPIDStmt, index, pid.lastUpdateDateTime); index++;
				setInt(insertPIDStmt, index, lastUpdateFacility); index++;
				setInt(insertPIDStmt, index, speciesCode); index++;
				setInt(insertPIDStmt, index, alternateSpeciesCode); index++;
				setInt(insertPIDStmt, index, breedCode); index++;
				setInt(insertPIDStmt, index, alternateBreedCode); index++;
				setString(insertPIDStmt, index, pid.strain); index++;
	
				// This returns the generated PATIENT_ID, or null when no row was stored. If it is
				// null, no registry or intersection rows are written and the method returns null.
				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertPIDStmt, pid);
				if (objectId != null) {
					// From here on the stored pid is returned, even if a later step throws,
					// because result is already set.
					result = pid;
					result.id = objectId;
					
					// updatePatientRegistry catches its own errors, so a failed registry row does
					// not stop the intersection tables from being filled.
					updatePatientRegistry(pid, registrySchema);

					/*
					 * Map the arrays after getting the automatically incremented patient id value.
					 */
					updateSimpleIntersectionTable("PATIENT_ADDRESS", insertPID_AddressStmt, Integer.valueOf(pid.getId()), pid.patientAddress);
					updateSimpleIntersectionTable("PATIENT_CITIZENSHIP", insertPID_CitizenshipStmt, Integer.valueOf(pid.getId()), pid.citizenship);
					updateSimpleIntersectionTable("PATIENT_COMPOSITE_ID", insertPID_CompositeIdStmt, Integer.valueOf(pid.getId()), pid.patientIdentifierList);
					updateSimpleIntersectionTable("PATIENT_ETHNIC_GROUP", insertPID_EthnicGroupStmt, Integer.valueOf(pid.getId()), pid.ethnicGroup);
					updateSimpleIntersectionTable("PATIENT_IDENTITY_RELIABILITY_CODE", insertPID_IdentityReliabilityCodeStmt, Integer.valueOf(pid.getId()), pid.identityReliabilityCode);
					updateSimpleIntersectionTable("PATIENT_MOTHERS_MN", insertPID_MothersMNStmt, Integer.valueOf(pid.getId()), pid.mothersMaidenName);
					updateSimpleIntersectionTable("PATIENT_MOTHER_ID", insertPID_MotherIdStmt, Integer.valueOf(pid.getId()), pid.mothersIdentifier);
					updateSimpleIntersectionTable("PATIENT_NAME", insertPID_NameStmt, Integer.valueOf(pid.getId()), pid.patientName);
					updateSimpleIntersectionTable("PATIENT_RACE", insertPID_RaceStmt, Integer.valueOf(pid.getId()), pid.race);
					updateSimpleIntersectionTable("PATIENT_TRIBAL_CITIZENSHIP", insertPID_TribalCitizenshipStmt, Integer.valueOf(pid.getId()), pid.tribalCitizenship);
				}
			}
		} catch (Throwable t) {
			// Every Throwable is caught and only logged. Callers learn of a failure only from a
			// null return, or from missing intersection rows.
			_logger.exception(this, sourceMethod, "Exception caught in insert"+t.getMessage());
		} finally {
			if (_logger.isTraceEnabled()) {
				_logger.traceExit(this, sourceMethod);
			}
		}
		return result;
	}

	protected void updatePatientRegistry(PID pid, String registrySchema) {
		String sourceMethod = "insert";
		PID result = null;
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, sourceMethod);
			}
			// A null registrySchema skips the registry entry without any message.
			if ((pid != null) && (registrySchema != null)) {
				// The schema in use is captured before switching, so it can be restored afterwards
				// and written as IN_SCHEMA.
				String currentSchema = getCurrentSchema();
				
				int index = 1;
				/*
				 * Use the first patient id found.
				 */
				String patientId = null;
				String familyName = null;
				String givenName = null;
				// Only the first name in the repeating field is used. With no names, FAMILY_NAME
				// and GIVEN_NAME are left null.
				if ((pid.patientName != null) && (pid.patientName.length > 0))  {
					familyName = pid.patientName[0].familyName;
					givenName = pid.patientName[0].givenName;
				}
				/*
				 * Look for a patient id in this order of fields from the PID segment:
				 *    Patient Identifier List
				 *    Patient ID
				 *    Alternate Patient ID - PID  (repeating) array
				 */
				if ((pid.patientIdentifierList != null) && (pid.patientIdentifierList.length > 0)) {
					// Only the first entry of each list is used. When all three sources are empty,
					// ID_NUMBER is left null.
					patientId = pid.patientIdentifierList[0].idNumber;
				} else if (pid.patientId != null) {
					patientId = pid.patientId.idNumber;
				} else if ((pid.alternatePatientId != null) && (pid.alternatePatientId.length > 0)) {
					patientId = pid.alternatePatientId[0].idNumber;
				}
				
				// The registry row goes into registrySchema. The finally block below must stay
				// paired with this switch so later statements run against the original schema.
				this.setDatabaseSchema(registrySchema);
				try {
					insertPID_updatePatientRegistryStmt.clearWarnings();
					insertPID_updatePatientRegistryStmt.clearParameters();
					setString(insertPID_updatePatientRegistryStmt, index, patientId); index++;
					setString(insertPID_updatePatientRegistryStmt, index, familyName); index++;
					setString(insertPID_updatePatientRegistryStmt, index, givenName); index++;
					setString(insertPID_updatePatientRegistryStmt, index, currentSchema); index++;

					int sql_result = insertPID_updatePatientRegistryStmt.executeUpdate(); 
					// A row count other than 1 raises no error. It is logged only when trace is
					// enabled.
					if (sql_result != 1) {
						if (_logger.isTraceEnabled()) {
							_logger.trace(this, sourceMethod, "SQL failure in "+sourceMethod+"; pid="+pid+"; registrySchema="+registrySchema+".  executeUpdate returned "+sql_result);
							_logger.trace(this, sourceMethod, "SQLWarnings:  "+insertPID_updatePatientRegistryStmt.getWarnings().getMessage());
						}
					}
				} finally {
					// Always switch back to the original schema.
					this.setDatabaseSchema(currentSchema);
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, sourceMethod, "Exception caught in insert"+t.getMessage());
		} finally {
			if (_logger.isTraceEnabled()) {
				_logger.traceExit(this, sourceMethod);
			}
		}
	}

	public Integer findId(OBR value) {
		throw new NotImplementedException();
	}

	/*
	 * Statements for the OBR segment.
	 */
	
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
	
}
