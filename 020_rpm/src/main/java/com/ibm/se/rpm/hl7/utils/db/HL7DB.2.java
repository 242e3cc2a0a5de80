package com.ibm.se.rpm.hl7.utils.db;

import com.ibm.se.rpm.hl7.utils.db.objects.CX;
import com.ibm.se.rpm.hl7.utils.db.objects.EI;
import com.ibm.se.rpm.hl7.utils.db.objects.HD;
import com.ibm.se.rpm.hl7.utils.db.objects.XON;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;
import java.util.Date;

@SuppressWarnings({ "nls", "unchecked" })
public class HL7DB extends DatabaseAccessBase {

	private static RPMLogger _logger;

	private PreparedStatement findHDIdStmt = null;

	private void prepareFindHDId() {
		String methodName = "prepareFindHDId"; //$NON-NLS-1$
		// Each column is tested by a pair of placeholders, a flag then a value. A flag of 1
		// matches rows where the column IS NULL. A flag of 0 makes "? = 1" false, so only the
		// equality branch can match. The flag is needed because "column = NULL" is never true in
		// SQL.
		String findHDIdSQL = "SELECT HEIRARCHICAL_DESIGNATOR_ID FROM HEIRARCHICAL_DESIGNATOR WHERE (((? = 1) AND (NAMESPACE_ID IS NULL)) OR (NAMESPACE_ID = ?))  AND (((? = 1) AND (UNIVERSAL_ID IS NULL)) OR (UNIVERSAL_ID = ?))  AND (((? = 1) AND (UNIVERSAL_ID_TYPE IS NULL)) OR (UNIVERSAL_ID_TYPE = ?))";
		findHDIdStmt = prepareSimpleStatement(methodName, findHDIdSQL);
	}

	public Integer findId(HD hd) {
		String methodName = "findId"; //$NON-NLS-1$
		int IS_NULL = 1;
		// 1 ^ 1 = 0, so NOT_NULL is 0 and IS_NULL is 1, matching the "? = 1" tests in the SQL.
		int NOT_NULL = IS_NULL ^ 1;
		Integer id = null;
		
		try {
			if (hd != null) {
				
				// The statement is prepared on first use and then reused for the lifetime of this
				// instance.
				if (findHDIdStmt == null) {
					prepareFindHDId();
				}
				int param_index = 1;

				int namespaceId_isNull = ((hd.namespaceId == null) ? IS_NULL : NOT_NULL);
				Integer hdNamespaceId = getCode(hd.namespaceId);

				int universalId_isNull = ((hd.universalId == null) ? IS_NULL : NOT_NULL);

				int universalIdType_isNull = ((hd.universalIdType == null) ? IS_NULL : NOT_NULL);
				Integer universalIdType = getCode(hd.universalIdType);

				findHDIdStmt.clearWarnings();
				// The statement is shared between calls, so values bound by the previous call are
				// cleared first.
				findHDIdStmt.clearParameters();
				// Order per column is flag then value, as laid out in the SQL. Changing the SQL
				// means changing this sequence too.
				setInt(findHDIdStmt, param_index++, namespaceId_isNull);
				setInt(findHDIdStmt, param_index++, hdNamespaceId);
				
				setInt(findHDIdStmt, param_index++, universalId_isNull);
				setString(findHDIdStmt, param_index++, hd.universalId);
				
				setInt(findHDIdStmt, param_index++, universalIdType_isNull);
				setInt(findHDIdStmt, param_index++, universalIdType);

				id = executeGetIdStatement(methodName, findHDIdStmt, hd);
				// On a match the id is written back into the caller's object. With no match, hd.id
				// is left as it was and null is returned.
				if ( id != null ) {
					hd.id = id;
				}
				
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}
	
	private PreparedStatement insertHDStmt = null;
	private void prepareInsertHD() {
		String methodName = "prepareInsertHD";  //$NON-NLS-1$
		String insertHDSQL = "INSERT INTO HEIRARCHICAL_DESIGNATOR (NAMESPACE_ID, UNIVERSAL_ID, UNIVERSAL_ID_TYPE) VALUES (?, ?, ?) ";

		insertHDStmt = prepareAutoIncrementStatement(methodName, insertHDSQL);
	}


	public HD insert(HD hd) {
		String methodName = "insert"; //$NON-NLS-1$
		HD hdInserted = null;
		Integer id = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (hd != null) {
				// An HD with all three fields null is never inserted, and the method returns null
				// without touching the database.
				if ((hd.namespaceId != null) 
						|| (hd.universalIdType != null)
						|| (hd.universalId != null)) {
					
					if (insertHDStmt == null) {
						prepareInsertHD();
					}
					
					Integer namespaceId = getCode(hd.namespaceId);
					String univsersalId = hd.universalId;
					Integer universalIdType =  getCode(hd.universalIdType);
					
					int param_index = 1;
					insertHDStmt.clearWarnings();
					insertHDStmt.clearParameters();

					setInt(insertHDStmt, param_index++, namespaceId);
					setString(insertHDStmt, param_index++, univsersalId);
					setInt(insertHDStmt, param_index++, universalIdType);
	
					// The returned object is the same instance as the argument, with its id set.
					// It is null if no generated key came back.
					id = executeAutoIncrementInsertStatement(methodName, insertHDStmt, hd);
					if (id != null) {
						hdInserted = hd;
						hdInserted.id = id;
					}
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return hdInserted;
	}
	
	private PreparedStatement findEIIdStmt = null;

	private void prepareFindEIId() {
		String methodName = "prepareFindEIId"; //$NON-NLS-1$
		// String columns are compared with LIKE, so any % or _ in entityIdentifier or universalId
		// acts as a wildcard instead of a literal character.
		String findEIIdSQL = "SELECT ENTITY_IDENTIFIER_ID FROM ENTITY_IDENTIFIER WHERE (((? = 1) AND (ENTITY_IDENTIFIER IS NULL)) OR (ENTITY_IDENTIFIER LIKE ?))  AND (((? = 1) AND (NAMESPACE_ID IS NULL)) OR (NAMESPACE_ID = ?))  AND (((? = 1) AND (UNIVERSAL_ID IS NULL)) OR (UNIVERSAL_ID LIKE ?))  AND (((? = 1) AND (UNIVERSAL_ID_TYPE IS NULL)) OR (UNIVERSAL_ID_TYPE = ?))";
		findEIIdStmt = prepareSimpleStatement(methodName, findEIIdSQL);
	}


	public Integer findId(EI ei) {
		String methodName = "findId"; //$NON-NLS-1$
		int IS_NULL = 1;
		int NOT_NULL = IS_NULL ^ 1;
		Integer id = null;
		
		try {
			if (ei != null) {
				
				if (findEIIdStmt == null) {
					prepareFindEIId();
				}
				int param_index = 1;

				int entityIdentifier_IsNull = ((ei.entityIdentifier == null) ? IS_NULL : NOT_NULL);
				int namespaceId_IsNull = ((ei.namespaceId == null) ? IS_NULL : NOT_NULL);
				int universalId_IsNull = ((ei.universalId == null) ? IS_NULL : NOT_NULL);
				int universalIdType_IsNull = ((ei.universalIdType == null) ? IS_NULL : NOT_NULL);

				String entityIdentifier = null;
				// These defaults (0 and null) are bound for any field that is null. Binding
				// happens either way, because the SQL always carries eight placeholders.
				int namespaceId = 0;
				String universalId = null;
				int universalIdType = 0;
				
				// A flag equal to 0 means NOT_NULL, so the field's real value is used.
				if ( entityIdentifier_IsNull == 0) {
					entityIdentifier = ei.entityIdentifier;
				}
				if ( namespaceId_IsNull == 0) {
					namespaceId = ei.namespaceId.getEntryId();
				}
				if ( universalId_IsNull == 0) {
					universalId = ei.universalId;
				}
				if ( universalIdType_IsNull == 0) {
					universalIdType = ei.universalIdType.getEntryId();
				}
				
				findEIIdStmt.clearWarnings();
				findEIIdStmt.clearParameters();
				setInt(findEIIdStmt, param_index++, entityIdentifier_IsNull);
				setString(findEIIdStmt, param_index++, entityIdentifier);
				setInt(findEIIdStmt, param_index++, namespaceId_IsNull);
				setInt(findEIIdStmt, param_index++, namespaceId);
				setInt(findEIIdStmt, param_index++, universalId_IsNull);
				setString(findEIIdStmt, param_index++, universalId);
				setInt(findEIIdStmt, param_index++, universalIdType_IsNull);
				setInt(findEIIdStmt, param_index++, universalIdType);
				
				id = executeGetIdStatement(methodName, findEIIdStmt, ei);
				if ( id != null ) {
					ei.id = id;
				}
				
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}

		
	private PreparedStatement insertEIStmt = null;
	private void prepareInsertEI() {
		String methodName = "prepareInsertEI";
		
		String insertEISQL = "INSERT INTO ENTITY_IDENTIFIER (ENTITY_IDENTIFIER, NAMESPACE_ID, UNIVERSAL_ID, UNIVERSAL_ID_TYPE) VALUES (?, ?, ?, ?) ";

		insertEIStmt = prepareAutoIncrementStatement(methodName, insertEISQL);
	}

	public EI insert(EI ei) {
		String methodName = "insert"; //$NON-NLS-1$
		EI eiInserted = null;
		Integer id = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (ei != null) {
				// An EI without entityIdentifier is never inserted, and null is returned.
				if (ei.entityIdentifier != null) {
					
					if (insertEIStmt == null) {
						prepareInsertEI();
					}
					
					String entityIdentifier = ei.entityIdentifier;
					
					Integer namespaceId = null;
					// The entry id is read only when namespaceId is present, so a missing
					// namespace is bound as SQL NULL rather than 0.
					if (ei.namespaceId != null) {
						namespaceId = Integer.valueOf(ei.namespaceId.getEntryId());
					}
					
					String univsersalId = ei.universalId;

					Integer universalIdType = null;
					if (ei.universalIdType != null) {
						universalIdType = Integer.valueOf(ei.universalIdType.getEntryId());
					}
					
					int param_index = 1;
					insertEIStmt.clearWarnings();
					insertEIStmt.clearParameters();

					setString(insertEIStmt, param_index++, entityIdentifier);
					setInt(insertEIStmt, param_index++, namespaceId);
					setString(insertEIStmt, param_index++, univsersalId);
					setInt(insertEIStmt, param_index++, universalIdType);
	
					id = executeAutoIncrementInsertStatement(methodName, insertEIStmt, ei);
					if (id != null) {
						eiInserted = ei;
						eiInserted.id = id;
					}
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return eiInserted;
	}

	
	private PreparedStatement findXONIdStmt = null;

	private void prepareFindXONId() {
		String methodName = "prepareFindXONId"; //$NON-NLS-1$
		// Unlike the HD and EI lookups, a flag of 1 here drops that criterion entirely rather than
		// matching NULL columns. With both flags at 1, every row satisfies the WHERE clause.
		String findXONIdSQL = "SELECT COMPOSITE_ID_AND_ORGANIZATION_NAME_ID FROM COMPOSITE_ID_AND_ORGANIZATION_NAME WHERE (((? = 1) OR ((ORGANIZATION_NAME LIKE ?) AND (ORGANIZATION_NAME_TYPE_CODE = ?)))  AND ((? = 1) OR (ORGANIZATIONAL_IDENTIFIER LIKE ?)))";
		findXONIdStmt = prepareSimpleStatement(methodName, findXONIdSQL);
	}
	
	

	public Integer findId(XON xon) {
		String methodName = "findId"; //$NON-NLS-1$
		int NOT_NULL = 0;
		int IS_NULL = 1;
		Integer id = null;
		
		try {
			if (xon != null) {
				
				if (findXONIdStmt == null) {
					prepareFindXONId();
				}
				
				// Name and type code count as one criterion. If either is missing, the name is not
				// compared at all, even when the other one is present.
				int organizationName_isNull = ( (xon.organizationName == null) || (xon.organizationNameTypeCode == null) ? IS_NULL : NOT_NULL);
				int organizationalIdentifier_isNull = ((xon.organizationalIdentifier == null) ? IS_NULL : NOT_NULL);

				// set the parameters for the like comparisons...
				String organizationName = null;
				Integer oranizationType = null;
				String organizationalIdentifier = null;
				
				// The type code is bound only together with the name. Otherwise null is bound for
				// both.
				if ( organizationName_isNull == 0 ) {
					organizationName = xon.organizationName;
					oranizationType = Integer.valueOf(xon.organizationNameTypeCode.getEntryId());
				}
				if ( organizationalIdentifier_isNull == 0 ) {
					organizationalIdentifier = xon.organizationalIdentifier;
				}				
				
				int param_index = 1;

				findXONIdStmt.clearWarnings();
				findXONIdStmt.clearParameters();

				setInt(findXONIdStmt, param_index++, organizationName_isNull);
				setString(findXONIdStmt, param_index++, organizationName);
				setInt(findXONIdStmt, param_index++, oranizationType);
				setInt(findXONIdStmt, param_index++, organizationalIdentifier_isNull);
				setString(findXONIdStmt, param_index++, organizationalIdentifier);
				
				id = executeGetIdStatement(methodName, findXONIdStmt, xon);
				if ( id != null) {
					xon.id = id;
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}

	private PreparedStatement insertXONStmt = null;
	private void prepareInsertXON() {
		String methodName = "prepareInsertXON";
		
		String insertXONSQL = "INSERT INTO COMPOSITE_ID_AND_ORGANIZATION_NAME (ORGANIZATION_NAME, ORGANIZATION_NAME_TYPE_CODE, IDENTIFIER_CHECK_DIGIT, CHECK_DIGIT_SCHEME, ASSIGNING_AUTHORITY, NAME_REPRESENTATION_CODE, ORGANIZATIONAL_IDENTIFIER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ";

		insertXONStmt = prepareAutoIncrementStatement(methodName, insertXONSQL);
	}

	public XON insert(XON xon) {
		String methodName = "insert"; //$NON-NLS-1$
		XON xonInserted = null;
		Integer id = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (xon != null) {
				
				if (insertXONStmt == null) {
					prepareInsertXON();
				}
			
				// if there is no organizational identifier, but there is id number put the id number
				// into the organization id number
				
				if ( xon.organizationalIdentifier == null && xon.idNumber != null) {
					// move idNumber into organizational identifier
					xon.organizationalIdentifier = xon.idNumber;
					xon.idNumber = null;
				}
				
				String organizationName = xon.organizationName;
				Integer organizationNameTypeCode = getCode(xon.organizationNameTypeCode);
				// identifierCheckDigit is already an Integer and is bound without conversion.
				Integer identifierCheckDigit = xon.identifierCheckDigit;
				Integer checkDigitScheme = getCode(xon.checkDigitScheme);

				Integer assigningAuthority = getCode(xon.assigningAuthority);
				Integer identifierTypeCode = getCode(xon.identifierTypeCode);
				Integer assigningFacility = getCode(xon.assigningFacility);
				Integer nameRepresentationCode = getCode(xon.nameRepresentationCode);
				
				String organizationalIdentifier = xon.organizationalIdentifier;
				
				int param_index = 1;
				insertXONStmt.clearWarnings();
				insertXONStmt.clearParameters();

				setString(insertXONStmt, param_index++, organizationName);
				setInt(insertXONStmt, param_index++, organizationNameTypeCode);
				setInt(insertXONStmt, param_index++, identifierCheckDigit);
				setInt(insertXONStmt, param_index++, checkDigitScheme);
				setInt(insertXONStmt, param_index++, assigningAuthority);
				setInt(insertXONStmt, param_index++, identifierTypeCode);
				setInt(insertXONStmt, param_index++, assigningFacility);
				setInt(insertXONStmt, param_index++, nameRepresentationCode);
				setString(insertXONStmt, param_index++, organizationalIdentifier);
				
				id = executeAutoIncrementInsertStatement(methodName, insertXONStmt, xon);
				if (id != null) {
					xonInserted = xon;
					xonInserted.id = id;
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return xonInserted;
	}

	
	
	private PreparedStatement findCXIdStmt = null;

	private void prepareFindCXId() {
		String methodName = "prepareFindCXId"; //$NON-NLS-1$
		// Plain equality is used here. If idNumber or the authority code is null, no row can
		// match, and the method returns null.
		String findCXIdSQL = "SELECT COMPOSITE_ID FROM COMPOSITE_ID WHERE (ID_NUMBER = ?)  AND (ASSIGNING_AUTHORITY = ?)";

		findCXIdStmt = prepareSimpleStatement(methodName, findCXIdSQL);
	}
	
	

	public Integer findId(CX cx) {
		String methodName = "findId"; //$NON-NLS-1$
		
		Integer id = null;
		
		try {
			if (cx != null) {
				
				if (findCXIdStmt == null) {
					prepareFindCXId();
				}
				
				// The caller's assigningAuthority is replaced by the result of ensure before its
				// code is read. Insert does the same, so find and insert bind the authority the
				// same way.
				cx.assigningAuthority = ensure(cx.assigningAuthority);
				Integer assigningAuthority = getCode(cx.assigningAuthority);
				
				int param_index = 1;
				findCXIdStmt.clearWarnings();
				findCXIdStmt.clearParameters();
				
				setString(findCXIdStmt, param_index++, cx.idNumber);
				setInt(findCXIdStmt, param_index++, assigningAuthority);
				
				id = executeGetIdStatement(methodName, findCXIdStmt, cx);
				if ( id != null) {
					cx.id = id;
				}
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		}
		return id;
	
	}

	
	private PreparedStatement insertCXStmt = null;
	private void prepareInsertCX() {
		final String methodName = "prepareInsertCX"; // $NON-NLS-1$
		final String insertCXSQL = "INSERT INTO COMPOSITE_ID (ID_NUMBER, IDENTIFIER_CHECK_DIGIT, CHECK_DIGIT_SCHEME, ASSIGNING_AUTHORITY, IDENTIFIER_TYPE_CODE, ASSIGNING_FACILITY, EFFECTIVE_START_DATE, EXPIRATION_DATE, ASSIGNING_JURISDICTION, ALTERNATE_ASSIGNING_JURISDICTION, ASSIGNING_AGENCY, ALTERNATE_ASSIGNING_AGENCY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
		
		insertCXStmt = prepareAutoIncrementStatement(methodName, insertCXSQL);
	}

	public CX insert(CX cx) {
		String methodName = "insert"; //$NON-NLS-1$
		Integer id = null;
		CX cxInserted = null;
		
		try {
			if (_logger.isTraceEnabled()) {
				_logger.traceEntry(this, methodName);
			}
	
			if (cx != null) {
				
				if (insertCXStmt == null) {
					prepareInsertCX();
				}
			
				// set entities here so if they do not exist, 
				// they will be added before this one is added
				cx.assigningAuthority = ensure(cx.assigningAuthority);
				cx.assigningFacility =  ensure(cx.assigningFacility);
				
				String idNumber = cx.idNumber;
				String identifierCheckDigit = cx.identifierCheckDigit;
				Integer checkDigitScheme = getCode(cx.checkDigitScheme);
				Integer assigningAuthority = getCode(cx.assigningAuthority);
				Integer identifierTypeCode = getCode(cx.identifierTypeCode);
				Integer assigningFacility = getCode(cx.assigningFacility);
				Date effectiveStartDate = cx.effectiveStartDate;
				Date expirationDate = cx.expirationDate;
				Integer assigngingJurisdigition = getCode(cx.assigningJurisdiction);
				// One field fills two columns: getCode gives the primary code and getAlternateCode
				// the alternate one. The agency columns below follow the same pattern.
				Integer alternateAssigngingJurisdigition = getAlternateCode(cx.assigningJurisdiction);
				Integer assigningAgency = getCode(cx.assigningAgency);
				Integer alternateAssigningAgency = getAlternateCode(cx.assigningAgency);

				
				int param_index = 1;
				insertCXStmt.clearWarnings();
				insertCXStmt.clearParameters();

				// Parameters are bound by position. The order must follow the column list in
				// prepareInsertCX: 12 columns and 12 placeholders.
				setString(insertCXStmt, param_index++, idNumber);
				setString(insertCXStmt, param_index++, identifierCheckDigit);
				setInt(insertCXStmt, param_index++, checkDigitScheme);
				setInt(insertCXStmt, param_index++, assigningAuthority);
				setInt(insertCXStmt, param_index++, identifierTypeCode);
				setInt(insertCXStmt, param_index++, assigningFacility);
				setDate(insertCXStmt, param_index++, effectiveStartDate);
				setDate(insertCXStmt, param_index++, expirationDate);
				setInt(insertCXStmt, param_index++, assigngingJurisdigition);
				setInt(insertCXStmt, param_index++, alternateAssigngingJurisdigition);
				setInt(insertCXStmt, param_index++, assigningAgency);
				setInt(insertCXStmt, param_index++, alternateAssigningAgency);

				id = executeAutoIncrementInsertStatement(methodName, insertCXStmt, cx);
				if (id != null) {
					cxInserted = cx;
					cxInserted.id = id;
				}
				
			}
		} catch (Throwable t) {
			_logger.exception(this, methodName,
					"Exception caught in " + methodName + t.getMessage());  //$NON-NLS-1$
		} finally {
			if (_logger.isFineTraceEnabled()) {
				_logger.traceExit(this, methodName);
			}
		}
		return cxInserted;
	}


}
