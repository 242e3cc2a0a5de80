package com.ibm.se.rpm.hl7.utils.db;

import com.ibm.se.rpm.hl7.utils.db.objects.XAD;
import com.ibm.se.rpm.hl7.utils.db.objects.XCN;
import com.ibm.se.rpm.hl7.utils.db.objects.XPN;
import com.ibm.se.rpm.hl7.utils.db.objects.XTN;
import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.sql.PreparedStatement;

/**
 * Looks up and inserts rows for the address, composite id and name, person name and
 * telecommunication number types. Each statement is prepared on first use and then cached on this
 * instance, so calls on one instance must not overlap.
 */
public class HL7DB extends DatabaseAccessBase
{
	//logger
	private static RPMLogger _logger;

	//Methods to handle address
	private PreparedStatement findXADIdStmt = null;
	private void prepareFindXADId()
	{
		String sourceMethod = "prepareFindXADId";

		String query = 	"SELECT ADDRESS_ID FROM ADDRESS" +
							" WHERE (STREET_ADDRESS = ?) " +
							" AND (STREET_NAME = ?) " +
							" AND (DWELLING_NUMBER = ?) " +
							" AND (CITY = ?) " +
							" AND (STATE = ?) " +
							" AND (ZIP = ?) " +
							" AND (COUNTRY = ?)";
		findXADIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	/**
	 * Returns the ADDRESS_ID of the row matching every field, or null if there is no match, the
	 * input is null or the lookup fails. On a match the id is also written into xad.id.
	 */
	public Integer findId(XAD xad)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			// A null field binds SQL NULL, and "column = NULL" is never true in SQL, so a null
			// field makes the lookup match no row.
			if(xad == null)
				return result;
			else
			{
				if(findXADIdStmt == null)
					prepareFindXADId();
				
				// Country is bound as its code, not as text.
				Integer country = getCode(xad.country);
				
				// Values are bound by position, so their order must match the placeholders in the
				// query: seven here, with i going from 1 to 7.
				int i = 1;
				// Clearing before binding means no value from an earlier call stays on the cached
				// statement.
				findXADIdStmt.clearWarnings();
				findXADIdStmt.clearParameters();
				setString(findXADIdStmt, i++, xad.streetAddress);
				setString(findXADIdStmt, i++, xad.streetName);
				setString(findXADIdStmt, i++, xad.dwellingNumber);
				setString(findXADIdStmt, i++, xad.city);
				setString(findXADIdStmt, i++, xad.state);
				setString(findXADIdStmt, i++, xad.zip);
				setInt(findXADIdStmt, i++, country);
				
				result = executeGetIdStatement(sourceMethod, findXADIdStmt, xad);
				
				if(result != null)
					xad.id = result.intValue();
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}
	
	
	private PreparedStatement insertXADStmt = null;
	private void prepareInsertXAD()
	{
		String sourceMethod = "prepareInsertXAD";

		String query = "INSERT INTO ADDRESS (STREET_ADDRESS, STREET_NAME, DWELLING_NUMBER," + 
				" OTHER_DESIGNATION, CITY, STATE, ZIP, COUNTRY, ADDRESS_TYPE," +
				" OTHER_GEOGRAPHIC_DESIGNATION, COUNTY_CODE, CENSUS_TRACT, ADDRESS_REPRESENTATION_CODE," +
				" EFFECTIVE_DATE, EXPIRATION_DATE, EXPIRATION_REASON, ALTERNATE_EXPIRATION_REASON," +
				" TEMPORARY_INDICATOR, BAD_ADDRESS_INDICATOR, ADDRESS_USAGE," + 
				" ADDRESSEE, COMMENT, PREFERENCE_ORDER, PROTECTION_CODE, ALTERNATE_PROTECTION_CODE, ADDRESS_IDENTIFIER)" +
				" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
		insertXADStmt = prepareAutoIncrementStatement(sourceMethod, query);
	}
	/**
	 * Inserts the address and returns the same object with its generated id in id. Returns null
	 * for null input, when no key comes back, or on any failure.
	 */
	public XAD insert(XAD xad) 
	{
		String sourceMethod = "insert";
		XAD result = null;

		try
		{
			if (_logger.isTraceEnabled())
				_logger.traceEntry(this, sourceMethod);
			
			if(xad == null)
				return result;
			else
			{
				if(insertXADStmt == null)
					prepareInsertXAD();
				
				// This runs before getCode below, so the identifier that is inserted is the one
				// ensure returns, and the object keeps it.
				xad.addressIdentifier = ensure(xad.addressIdentifier);
				
				Integer country = getCode(xad.country);
				Integer addressType = getCode(xad.addressType);
				Integer countyCode = getCode(xad.countyCode);
				Integer censusTract = getCode(xad.censusTract);
				Integer addressRepresentationCode = getCode(xad.addressRepresentationCode);
				Integer expirationReason = getCode(xad.expirationReason);
				// The code and the alternate code both come from the one expirationReason field.
				// Protection code below works the same way.
				Integer alternateExpirationReason = getAlternateCode(xad.expirationReason);
				Integer temporaryIndicator = getCode(xad.temporaryIndicator);
				Integer badAddressIndicator = getCode(xad.badAddressIndicator);
				Integer addressUsage = getCode(xad.addressUsage);
				// Keeps null as null, so the column gets SQL NULL rather than zero.
				Integer preferenceOrder = xad.preferenceOrder != null?Integer.valueOf(xad.preferenceOrder.intValue()):null;
				Integer protectionCode = getCode(xad.protectionCode);
				Integer alternateProtectionCode = getAlternateCode(xad.protectionCode);
				Integer addressIdentifier = getCode(xad.addressIdentifier);
				
				// There are 26 placeholders and 26 bindings in column order, so i ends at 27. When
				// adding a column, change the column list, the placeholders and this sequence
				// together.
				int i = 1;
				insertXADStmt.clearWarnings();
				insertXADStmt.clearParameters();
				setString(insertXADStmt, i++, xad.streetAddress);
				setString(insertXADStmt, i++, xad.streetName);
				setString(insertXADStmt, i++, xad.dwellingNumber);
				setString(insertXADStmt, i++, xad.otherDesignation);
				setString(insertXADStmt, i++, xad.city);
				setString(insertXADStmt, i++, xad.state);
				setString(insertXADStmt, i++, xad.zip);
				setInt(insertXADStmt, i++, country);
				setInt(insertXADStmt, i++, addressType);
				setString(insertXADStmt, i++, xad.otherGeographicDesignation);
				setInt(insertXADStmt, i++, countyCode);
				setInt(insertXADStmt, i++, censusTract);
				setInt(insertXADStmt, i++, addressRepresentationCode);
				setDate(insertXADStmt, i++, xad.effectiveDate);
				setDate(insertXADStmt, i++, xad.expirationDate);	
				setInt(insertXADStmt, i++, expirationReason);
				setInt(insertXADStmt, i++, alternateExpirationReason);
				setInt(insertXADStmt, i++, temporaryIndicator);
				setInt(insertXADStmt, i++, badAddressIndicator);
				setInt(insertXADStmt, i++, addressUsage);
				setString(insertXADStmt, i++, xad.addressee);
				setString(insertXADStmt, i++, xad.comment);
				setInt(insertXADStmt, i++, preferenceOrder);
				setInt(insertXADStmt, i++, protectionCode);
				setInt(insertXADStmt, i++, alternateProtectionCode);
				setInt(insertXADStmt, i++, addressIdentifier);

				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertXADStmt, xad);
				// The object is filled in and returned only when a key came back. Otherwise the
				// caller gets null and xad.id is not changed.
				if(objectId != null)
				{
					result = xad;
					result.id = objectId.intValue();
				}
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}
		finally
		{
			if (_logger.isFineTraceEnabled())
				_logger.traceExit(this, sourceMethod);
		}
		return result;
	}
	//End of Methods to handle address	
	
	//Methods to handle extended composite id and name
	private PreparedStatement findXCNIdStmt = null;
	private void prepareFindXCNId()
	{
		String sourceMethod = "prepareFindXCNId";

		String query = "SELECT COMPOSITE_ID_AND_NAME_ID FROM COMPOSITE_ID_AND_NAME" +
							" WHERE (COMPOSITE_ID = ?) " +
							" AND (PERSON_NAME_ID = ?)";
		findXCNIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	/**
	 * Matches on the ids of the contained identifier and name, so both must already exist as rows.
	 */
	public Integer findId(XCN xcn)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			if(xcn == null)
				return result;
			else
			{
				if(findXCNIdStmt == null)
					prepareFindXCNId();
				
				// These lookups also write the found ids into the contained objects.
				Integer identifierId = findId(xcn.identifier);
				Integer nameId = findId(xcn.name);
				
				// If either part has no row, no query runs and null is returned. The miss is only
				// traced.
				if(identifierId != null && nameId != null)
				{
					int i = 1;
					findXCNIdStmt.clearWarnings();
					findXCNIdStmt.clearParameters();
					setInt(findXCNIdStmt, i++, identifierId);
					setInt(findXCNIdStmt, i++, nameId);
					
					result = executeGetIdStatement(sourceMethod, findXCNIdStmt, xcn);
					if(result != null)
						xcn.id = result.intValue();
				}
				else
					_logger.trace(this, sourceMethod, "Couldn't find ids for contained elements of " + xcn); 
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}
	
	private PreparedStatement insertXCNStmt = null;
	private void prepareInsertXCN()
	{
		String sourceMethod = "prepareInsertXCN";

		String query = "INSERT INTO COMPOSITE_ID_AND_NAME (COMPOSITE_ID, PERSON_NAME_ID, SOURCE_TABLE)" +
				" VALUES (?, ?, ?) ";
		insertXCNStmt = prepareAutoIncrementStatement(sourceMethod, query);
	}
	/**
	 * Inserts the identifier and name through ensure first, then stores the link row with its
	 * source table. It returns xcn with its generated id, or null.
	 */
	public XCN insert(XCN xcn) 
	{
		String sourceMethod = "insert";
		XCN result = null;

		try
		{
			if (_logger.isTraceEnabled())
				_logger.traceEntry(this, sourceMethod);
			
			if(xcn == null)
				return result;
			else
			{
				if(insertXCNStmt == null)
					prepareInsertXCN();
				
				// Both parts are replaced by what ensure returns before their codes are read, so
				// the link row refers to those objects.
				xcn.identifier = ensure(xcn.identifier);
				xcn.name = ensure(xcn.name);
				
				Integer identifier = getCode(xcn.identifier);
				Integer name = getCode(xcn.name);
				Integer sourceTable = getCode(xcn.sourceTable);
				
				int i = 1;
				insertXCNStmt.clearWarnings();
				insertXCNStmt.clearParameters();
				setInt(insertXCNStmt, i++, identifier);
				setInt(insertXCNStmt, i++, name);
				setInt(insertXCNStmt, i++, sourceTable);
				
				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertXCNStmt, xcn);
				if(objectId != null)
				{
					result = xcn;
					result.id = objectId.intValue();
				}
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}
		finally
		{
			if (_logger.isFineTraceEnabled())
				_logger.traceExit(this, sourceMethod);
		}
		return result;
	}
	//End of Methods to handle extended composite id and name
	
	//Methods to handle person name
	private PreparedStatement findXPNIdStmt = null;
	private void prepareFindXPNId()
	{
		String sourceMethod = "prepareFindXPNId";

		String query = 	"SELECT PERSON_NAME_ID FROM PERSON_NAME" +
							" WHERE (FAMILY_NAME = ?) " +
							" AND (GIVEN_NAME = ?) " +
							" AND (MIDDLE_NAMES = ?) " +
							" AND (SUFFIX = ?) " +
							" AND (PREFIX = ?) " +
							" AND (NAME_TYPE_CODE = ?) " +
							" AND (NAME_REPRESENTATION_CODE = ?) " +
							" AND (NAME_CONTEXT = ?) " +
							" AND (ALTERNATE_NAME_CONTEXT = ?) " +
							" AND (NAME_ASSEMBLY_ORDER = ?) " +
							" AND (EFFECTIVE_DATE = ?) " +
							" AND (EXPIRATION_DATE = ?) " +
							" AND (PROFESSIONAL_SUFFIX = ?)";
		findXPNIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	/**
	 * Matches a person name on all thirteen columns and writes the found id into xpn.id.
	 */
	public Integer findId(XPN xpn)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			if(xpn == null)
				return result;
			else
			{
				if(findXPNIdStmt == null)
					prepareFindXPNId();
				
				// Coded fields are bound by their entry id. A missing code binds NULL, which per
				// the rule above matches no row.
				Integer nameTypeCode = xpn.nameTypeCode != null?Integer.valueOf(xpn.nameTypeCode.getEntryId()):null;
				Integer nameRepresentationCode = xpn.nameRepresentationCode != null?Integer.valueOf(xpn.nameRepresentationCode.getEntryId()):null;
				// Name context has two parts. Either part can be null on its own, and each goes to
				// its own column.
				Integer nameContext = xpn.nameContext != null && xpn.nameContext.identifier != null?Integer.valueOf(xpn.nameContext.identifier.getEntryId()):null;
				Integer alternateNameContext = xpn.nameContext != null && xpn.nameContext.alternateIdentifier != null?Integer.valueOf(xpn.nameContext.alternateIdentifier.getEntryId()):null;
				Integer nameAssemblyOrder = xpn.nameAssemblyOrder != null?Integer.valueOf(xpn.nameAssemblyOrder.getEntryId()):null;
				
				int i = 1;
				findXPNIdStmt.clearWarnings();
				findXPNIdStmt.clearParameters();
				setString(findXPNIdStmt, i++, xpn.familyName);
				setString(findXPNIdStmt, i++, xpn.givenName);
				setString(findXPNIdStmt, i++, xpn.middleNames);
				setString(findXPNIdStmt, i++, xpn.suffix);
				setString(findXPNIdStmt, i++, xpn.prefix);
				setInt(findXPNIdStmt, i++, nameTypeCode);
				setInt(findXPNIdStmt, i++, nameRepresentationCode);
				setInt(findXPNIdStmt, i++, nameContext);
				setInt(findXPNIdStmt, i++, alternateNameContext);
				setInt(findXPNIdStmt, i++, nameAssemblyOrder);
				setDate(findXPNIdStmt, i++, xpn.effectiveDate);
				setDate(findXPNIdStmt, i++, xpn.expirationDate);
				setString(findXPNIdStmt, i++, xpn.prefix);
				
				
				result = executeGetIdStatement(sourceMethod, findXPNIdStmt, xpn);
				
				if(result != null)
					xpn.id = result.intValue();
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}
	
	private PreparedStatement insertXPNStmt = null;
	private void prepareInsertXPN()
	{
		String sourceMethod = "prepareInsertXPN";

		String query = "INSERT INTO PERSON_NAME  (FAMILY_NAME, GIVEN_NAME, MIDDLE_NAMES, SUFFIX, PREFIX, NAME_TYPE_CODE, NAME_REPRESENTATION_CODE, NAME_CONTEXT, ALTERNATE_NAME_CONTEXT, NAME_ASSEMBLY_ORDER, EFFECTIVE_DATE, EXPIRATION_DATE, PROFESSIONAL_SUFFIX)" +
				" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		insertXPNStmt = prepareAutoIncrementStatement(sourceMethod, query);
	}
	/**
	 * Inserts a person name, binding 13 values in the order of the column list. Returns xpn with
	 * its generated id, or null.
	 */
	public XPN insert(XPN xpn) 
	{
		String sourceMethod = "insert";
		XPN result = null;

		try
		{
			if (_logger.isTraceEnabled())
				_logger.traceEntry(this, sourceMethod);
			
			if(xpn == null)
				return result;
			else
			{
				if(insertXPNStmt == null)
					prepareInsertXPN();
				
				Integer nameTypeCode = xpn.nameTypeCode != null?Integer.valueOf(xpn.nameTypeCode.getEntryId()):null;
				Integer nameRepresentationCode = xpn.nameRepresentationCode != null?Integer.valueOf(xpn.nameRepresentationCode.getEntryId()):null;
				Integer nameContext = xpn.nameContext != null && xpn.nameContext.identifier != null?Integer.valueOf(xpn.nameContext.identifier.getEntryId()):null;
				Integer alternateNameContext = xpn.nameContext != null && xpn.nameContext.alternateIdentifier != null?Integer.valueOf(xpn.nameContext.alternateIdentifier.getEntryId()):null;
				Integer nameAssemblyOrder = xpn.nameAssemblyOrder != null?Integer.valueOf(xpn.nameAssemblyOrder.getEntryId()):null;
				
				int i = 1;
				insertXPNStmt.clearWarnings();
				insertXPNStmt.clearParameters();
				setString(insertXPNStmt, i++, xpn.familyName);
				setString(insertXPNStmt, i++, xpn.givenName);
				setString(insertXPNStmt, i++, xpn.middleNames);
				setString(insertXPNStmt, i++, xpn.suffix);
				setString(insertXPNStmt, i++, xpn.prefix);
				setInt(insertXPNStmt, i++, nameTypeCode);
				setInt(insertXPNStmt, i++, nameRepresentationCode);
				setInt(insertXPNStmt, i++, nameContext);
				setInt(insertXPNStmt, i++, alternateNameContext);
				setInt(insertXPNStmt, i++, nameAssemblyOrder);
				setDate(insertXPNStmt, i++, xpn.effectiveDate);
				setDate(insertXPNStmt, i++, xpn.expirationDate);
				setString(insertXPNStmt, i++, xpn.prefix);

				Integer objectId = executeAutoIncrementInsertStatement(sourceMethod, insertXPNStmt, xpn);
				if(objectId != null)
				{
					result = xpn;
					result.id = objectId.intValue();
				}
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}
		finally
		{
			if (_logger.isFineTraceEnabled())
				_logger.traceExit(this, sourceMethod);
		}
		return result;
	}
	//End of Methods to handle person name
	
	//Methods to handle telecommunication number
	private PreparedStatement findXTNIdStmt = null;
	private void prepareFindXTNId()
	{
		String sourceMethod = "prepareFindXTNId";

		String query = "SELECT TELECOMMUNICATION_NUMBER_ID FROM TELECOMMUNICATION_NUMBER" +
							" WHERE (COUNTRY_CODE = ?) " +
							" AND (AREA_CODE = ?) " +
							" AND (LOCAL_NUMBER = ?) " +
							" AND (EXTENSION = ?) " +
							" AND (UNFORMATTED_TELEPHONE_NUMBER = ?)";
		findXTNIdStmt = prepareSimpleStatement(sourceMethod, query);
	}
	/**
	 * Matches a telecommunication number on its four numeric parts and its unformatted text.
	 */
	public Integer findId(XTN xtn)
	{
		String sourceMethod = "findId";
		Integer result = null;
		try
		{
			if(xtn == null)
				return result;
			else
			{
				if(findXTNIdStmt == null)
					prepareFindXTNId();
				
				// Each numeric part is copied to an Integer so a missing part stays null and is
				// bound as NULL, not 0.
				Integer countryCode = xtn.countryCode != null?Integer.valueOf(xtn.countryCode.intValue()):null;
				Integer areaCode = xtn.areaCode != null?Integer.valueOf(xtn.areaCode.intValue()):null;
				Integer localNumber = xtn.localNumber != null?Integer.valueOf(xtn.localNumber.intValue()):null;
				Integer extension = xtn.extension != null?Integer.valueOf(xtn.extension.intValue()):null;

				int i = 1;
				findXTNIdStmt.clearWarnings();
				findXTNIdStmt.clearParameters();
				setInt(findXTNIdStmt, i++, countryCode);
				setInt(findXTNIdStmt, i++, areaCode);
				setInt(findXTNIdStmt, i++, localNumber);
				setInt(findXTNIdStmt, i++, extension);
				setString(findXTNIdStmt, i++, xtn.unformattedTelephoneNumber);
								
				result = executeGetIdStatement(sourceMethod, findXTNIdStmt, xtn);
				
				if(result != null)
					xtn.id = result.intValue();
			}
		}
		catch (Throwable t)
		{
			_logger.exception(this, sourceMethod, "Exception caught in " + sourceMethod + t.getMessage());
		}

		return result;
	}
}
