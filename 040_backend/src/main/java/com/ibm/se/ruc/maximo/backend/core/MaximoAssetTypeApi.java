/*
 * Reads asset types from the backend's domain table. A query filtered on DOMAINID=ASSETTYPE is
 * built as XML, sent through the backend handler, and each returned record is parsed into a map of
 * column name to value. Every lookup that reads data fetches that full list again on each call and
 * filters it in memory, so no results are cached between calls. Records without a VALUE are
 * skipped, and the AssetType builders also skip records without a SYNONYMDOMAINID, which must
 * parse as an integer.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MaximoAssetTypeApi extends MaximoBaseApi implements
		IMaximoAssetTypeApi {

	/**
	 * Object-structure name handed to the XML factory when the query is built; the next constant
	 * is the object name passed alongside it.
	 */
	private static final String OS_DOMAIN = "MXDOMAIN"; 
	private static final String OBJECT_DOMAIN = "MAXDOMAIN"; 
	/**
	 * Element name the parser collects from the response; each such element becomes one record
	 * map.
	 */
	private static final String SYNONYMDOMAIN = "SYNONYMDOMAIN";
	private static final String ASSETTYPE = "ASSETTYPE";
	
	/**
	 * Filter column of the query; paired with ASSETTYPE in getAssetTypePropertyMap to select only
	 * the asset type domain.
	 */
	private static final String DOMAINID_KEY = "DOMAINID";
	/**
	 * Column keys read from each parsed record: VALUE is the type name, SYNONYMDOMAINID the
	 * numeric id held as a string, DESCRIPTION is optional.
	 */
	private static final String DOMAINID_VALUE_KEY = "VALUE";
	private static final String DOMAINID_NUM_KEY = "SYNONYMDOMAINID";
	private static final String DOMAINID_DESC_KEY = "DESCRIPTION";
	
	public MaximoAssetTypeApi(IMaximoBackendHandler maximoBackend, Map maximoResourceProperties) {
		super(maximoBackend, maximoResourceProperties);
	}
	
	public int addAssetType(AssetType assetType, Integer userId) throws AssetRUCException {
		return 0;
	}
	
	public boolean deleteAssetType (String assetTypeName, Timestamp updateTime) throws AssetRUCException {
		return false; 
	}
	
	public boolean editAssetType (AssetType assetType, Integer userId) throws AssetRUCException{
		return false;
	}
	
	/**
	 * Performs one full request round trip and returns one map per SYNONYMDOMAIN record. Any
	 * exception raised inside the try, while sending or parsing, is wrapped in AssetRUCException.
	 */
	private List<Map<String, Object>> getAllAssetTypesMap() throws AssetRUCException {
		String methodName = "getAllAssetTypesMap";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
	     }		
	       // The filter map has a single entry, so the query matches only records whose DOMAINID
	       // equals ASSETTYPE.
	       IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap(OS_DOMAIN, OBJECT_DOMAIN, "Query", getAssetTypePropertyMap());
	       try {
	         MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser(SYNONYMDOMAIN);
	         String xmlRequestString = rootOSElement.getXMLString();
	 	     if (RUCLogger.singleton().isTraceEnabled()) {
	 			RUCLogger.singleton().trace(this, "Maximo request xml: " + xmlRequestString, methodName);
	 	     }		
	 	     // sendMaximoRequest opens a new HTTP connection each time, so every caller of this
	 	     // method pays one network round trip.
	 	     List<Map<String, Object>> assetTypes = objectParser.parse(getMaximoBackend().sendMaximoRequest(xmlRequestString));
	         if (RUCLogger.singleton().isTraceEnabled()) {
	  			RUCLogger.singleton().trace(this, "AssetTypes found: " + assetTypes.size(), methodName);
	  	     }
	         if (RUCLogger.singleton().isTraceEnabled()) {
	  			RUCLogger.singleton().traceExit(this, methodName);
	  	     }
	 	     return assetTypes;
	        } catch (Exception e) {
	     // The wrapper takes the cause's stack trace instead of this frame's, so logs point at the
	     // original failure site.
	     StackTraceElement[] stackTraces = e.getStackTrace();			
	     AssetRUCException exception = new AssetRUCException(e);
	     exception.setStackTrace(stackTraces);
	     throw exception;
	   }
	}
	
	/**
	 * Returns every record's VALUE in response order; records without a VALUE are dropped and
	 * duplicate names are kept.
	 */
	public List<String> getAllAssetTypeNames() throws AssetRUCException {
		String methodName = "getAllAssetTypeNames";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
	     }		
		List<String> result = new ArrayList<String>();
		List<Map<String, Object>> assetTypesMap = getAllAssetTypesMap();
		for (Map<String, Object> assetType: assetTypesMap) {
			String assetTypeName = (String)assetType.get(DOMAINID_VALUE_KEY);
			if (assetTypeName != null) {
				result.add(assetTypeName);
			}
		}
        if (RUCLogger.singleton().isTraceEnabled()) {
		  RUCLogger.singleton().traceExit(this, methodName);
        }
        return result; 
	}
	
	/**
	 * Builds one AssetType per record that has both a name and an id; the description is set only
	 * when present. For example, a record {VALUE="PUMP", SYNONYMDOMAINID="12"} becomes name PUMP
	 * with id 12. Integer.valueOf throws NumberFormatException on a non-numeric id, which is not
	 * caught here and ends the whole listing.
	 */
	public List<AssetType> getAllAssetTypes() throws AssetRUCException {
		String methodName = "getAllAssetTypes";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
	     }		
		List<AssetType> result = new ArrayList<AssetType>();
		List<Map<String, Object>> assetTypesMap = getAllAssetTypesMap();
		for (Map<String, Object> assetTypeMap: assetTypesMap) {
			String assetTypeName = (String)assetTypeMap.get(DOMAINID_VALUE_KEY);
			String assetTypeNumId = (String)assetTypeMap.get(DOMAINID_NUM_KEY);
			String assetTypeDesc = (String)assetTypeMap.get(DOMAINID_DESC_KEY);
			
			if (assetTypeName != null && assetTypeNumId != null) {
				AssetType assetType = new AssetType();
				assetType.setAssetTypeName(assetTypeName);
				assetType.setAssetTypeId((Integer.valueOf(assetTypeNumId)));
				if (assetTypeDesc != null) {
					assetType.setAssetTypeDescription(assetTypeDesc);
				}
				result.add(assetType);
			}
		}
        if (RUCLogger.singleton().isTraceEnabled()) {
		  RUCLogger.singleton().traceExit(this, methodName);
        }
        return result; 
	}
	
	public Map<Integer, String> getAllDataTypes() throws AssetRUCException {
		return null;
	}
	
	/**
	 * Linear search by exact, case-sensitive name; returns the first complete record that matches,
	 * or null when none does. A null assetTypeName throws NullPointerException at equals once the
	 * first complete record is reached.
	 */
	public AssetType getAssetType(String assetTypeName) throws AssetRUCException {
		String methodName = "getAssetType(assetTypeName)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
	     }	
		List<Map<String, Object>> assetTypesMap = getAllAssetTypesMap();
		for (Map<String, Object> assetTypeMap: assetTypesMap) {
			String assetTypeName2 = (String)assetTypeMap.get(DOMAINID_VALUE_KEY);
			String assetTypeNumId = (String)assetTypeMap.get(DOMAINID_NUM_KEY);
			String assetTypeDesc = (String)assetTypeMap.get(DOMAINID_DESC_KEY);
			
			if (assetTypeName2 != null && assetTypeNumId != null) {
				if (assetTypeName.equals(assetTypeName2)) {
					AssetType assetType = new AssetType();
					assetType.setAssetTypeName(assetTypeName2);
					assetType.setAssetTypeId((Integer.valueOf(assetTypeNumId)));
					if (assetTypeDesc != null) {
						assetType.setAssetTypeDescription(assetTypeDesc);
					}
					 if (RUCLogger.singleton().isTraceEnabled()) {
						  RUCLogger.singleton().trace(this, "Found assettype: " + assetTypeName, methodName);
				        }
					return assetType;
				}
			}
		}
        if (RUCLogger.singleton().isTraceEnabled()) {
		  RUCLogger.singleton().traceExit(this, methodName);
        }
		return null; 
	}

	/**
	 * Same scan as the name lookup but compares parsed ids. Each complete record's id is parsed
	 * before the comparison, so a non-numeric id in an earlier record throws before a later match
	 * is reached.
	 */
	public AssetType getAssetType(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetType(assetTypeId)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
	     }	
		List<Map<String, Object>> assetTypesMap = getAllAssetTypesMap();
		for (Map<String, Object> assetTypeMap: assetTypesMap) {
			String assetTypeName2 = (String)assetTypeMap.get(DOMAINID_VALUE_KEY);
			String assetTypeNumId = (String)assetTypeMap.get(DOMAINID_NUM_KEY);
			String assetTypeDesc = (String)assetTypeMap.get(DOMAINID_DESC_KEY);
			
			if (assetTypeName2 != null && assetTypeNumId != null) {
				int assetTypeNumId2 = (Integer.valueOf(assetTypeNumId));
				if (assetTypeId == assetTypeNumId2) {
					AssetType assetType = new AssetType();
					assetType.setAssetTypeName(assetTypeName2);
					assetType.setAssetTypeId(assetTypeNumId2);
					if (assetTypeDesc != null) {
						assetType.setAssetTypeDescription(assetTypeDesc);
					}
					 if (RUCLogger.singleton().isTraceEnabled()) {
						  RUCLogger.singleton().trace(this, "Found assettype: " + assetTypeId, methodName);
				        }
					return assetType;
				}
			}
		}
        if (RUCLogger.singleton().isTraceEnabled()) {
		  RUCLogger.singleton().traceExit(this, methodName);
        }
		return null; 
	}
	
	/**
	 * Delegates to the name lookup and returns 0 when no type matches, so 0 is also the not-found
	 * result.
	 */
	public int getAssetTypeId(String assetTypeName) throws AssetRUCException {
		String methodName = "getAssetTypeId(assetTypeName)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
	     }	
		AssetType assetType =  getAssetType(assetTypeName);
		if (assetType != null) {
			return assetType.getAssetTypeId(); 
		}
        if (RUCLogger.singleton().isTraceEnabled()) {
		  RUCLogger.singleton().traceExit(this, methodName);
        }
		return 0;
	}
	
	/**
	 * Delegates to the id lookup and returns null when no type has that id.
	 */
	public String getAssetTypeName(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetTypeName(assetTypeId)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
	     }	
		AssetType assetType =  getAssetType(assetTypeId);
		if (assetType != null) {
			return assetType.getAssetTypeName(); 
		}
        if (RUCLogger.singleton().isTraceEnabled()) {
		  RUCLogger.singleton().traceExit(this, methodName);
        }
		return null;
	}
	
	public List<Integer> getAssetTypeDescendants(int assetTypeId) 
			throws AssetRUCException {
		return new ArrayList<Integer>();
	}
	
	public List<String> getPrimaryKeyName(String assetTypeName) throws AssetRUCException {
		return null;
	}

	/**
	 * Single-entry filter for the query. Hashtable rejects null keys and values; both constants
	 * here are non-null.
	 */
	private Map getAssetTypePropertyMap() {
		Map assetTypeMap = new Hashtable();
		assetTypeMap.put(DOMAINID_KEY, ASSETTYPE);
		return assetTypeMap;
	}
	
	
	/**
	 * Returns a new instance on each call, typed as the interface.
	 */
	public static IMaximoAssetTypeApi getInstance (IMaximoBackendHandler maximoBackend, Map maximoResourceProperties) {
		return new MaximoAssetTypeApi(maximoBackend, maximoResourceProperties);
	}

}
