/*
 * Reads asset types from Maximo classification structures: each lookup builds an XML query with
 * MaximoXMLFactory, sends it through the shared backend handler, parses the CLASSSTRUCTURE records
 * with MaximoXMLObjectParser and maps them to AssetType objects. Lookups by name or by id both go
 * through getAssetTypeByProperties, and buildAssetTypeFromMap then issues follow-up queries for
 * the record's uid and its parent's uid. Asset type ids seen by callers are CLASSSTRUCTUREUID
 * values, while the CLASSSTRUCTUREID key and PARENT links use the other id, so
 * getClassStructureUid and getClassStructureId convert between the two. Most queries first point
 * the handler at an object-structure URL from getBackendURL, so the handler's URL is shared state
 * that reflects whichever request set it last.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoBackendHandler;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLObjectElement;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MaximoClassificationApi extends MaximoBaseApi implements IMaximoAssetTypeApi {
	
	public MaximoClassificationApi(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties) {
		super(maximoBackend, maximoWASResourceProperties);
	}


	@Override
	public int addAssetType(AssetType assetType, Integer userId)
			throws AssetRUCException {
		return 0;
	}

	@Override
	public boolean deleteAssetType(String assetTypeName, Timestamp updateTime)
			throws AssetRUCException {
		return false;
	}

	@Override
	public boolean editAssetType(AssetType assetType, Integer userId)
			throws AssetRUCException {
		return false;
	}

	@Override
	public List<String> getAllAssetTypeNames() throws AssetRUCException {
		String methodName = "getAllAssetTypeNames";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		// Names are the HIERARCHYPATH values, in the order getAllAssetTypes returns them; any
		// AssetRUCException from there propagates unchanged.
		List<String> result = new ArrayList<String>();
		
		List<AssetType> allAssetTypes = getAllAssetTypes();
		Iterator<AssetType> iterator = allAssetTypes.iterator();
		while (iterator.hasNext()) {
			AssetType assetType = (AssetType)iterator.next();
			String assetTypeName = assetType.getAssetTypeName();
			result.add(assetTypeName);
		}

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
	}

	@Override
	public List<AssetType> getAllAssetTypes() throws AssetRUCException {
		String methodName = "getAllAssetTypes";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		List<AssetType> result = new ArrayList<AssetType>();
		
		// CLASSSTRUCTURE where CLASSUSEWITH/OBJECTNAME = 'ASSET'
		Map properties = new Hashtable();
		// The filter value goes through the mapping table, so a configured replacement for ASSET
		// is used in the query when one exists.
		properties.put("OBJECTNAME", getMaximoTranslatedValue("ASSET"));
		IMaximoXMLObjectElement classUseWithElement = MaximoXMLFactory.createMaximoXMLObjectElement("CLASSUSEWITH", properties);
		IMaximoXMLObjectElement classStructureElement = MaximoXMLFactory.createMaximoXMLObjectElement("CLASSSTRUCTURE");
		classStructureElement.addSubElement(classUseWithElement);
		IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap("MXCLASSIFICATION", classStructureElement, "Query");
		try {
			MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("CLASSSTRUCTURE");
			String xmlRequestString = rootOSElement.getXMLString();
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "Maximo request xml: " + xmlRequestString, methodName);
			}
			System.out.println("Maximo request xml: " + xmlRequestString);
			// This method does not call setMaximoURL itself, so the request goes to whatever URL
			// the handler holds at this point.
			List<Map<String, Object>> classStructures = objectParser.parse(this.getMaximoBackend().sendMaximoRequest(xmlRequestString));
			int foundNum = classStructures.size();
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Classstructures found: " + foundNum);
			}
			System.out.println("Classstructures found: " + foundNum);
			
			for (Iterator<Map<String, Object>> classStructureIter = classStructures.iterator(); classStructureIter.hasNext();) {
				Map<String, Object> classStructure = classStructureIter.next();
				// Records lacking HIERARCHYPATH or CLASSSTRUCTUREID come back as null and are
				// skipped; each kept record costs up to three further requests inside
				// buildAssetTypeFromMap.
				AssetType assetType = buildAssetTypeFromMap(classStructure);
				if (assetType != null) {
					result.add(assetType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure on any single record aborts the whole list and is rethrown wrapped in
			// AssetRUCException.
			throw new AssetRUCException(e);
		}
		
				
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
	}

	@Override
	public Map<Integer, String> getAllDataTypes() throws AssetRUCException {
		return null;
	}

	@Override
	public AssetType getAssetType(String assetTypeName)
			throws AssetRUCException {
		String methodName = "getAssetType(assetTypeName)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		//I have to get rid of the root part of the name to find the classificationid (root\level1\level2\classificationid)
		String classificationId = assetTypeName;
		// The Java literal is a single backslash; for "root\level1\PUMP" the last backslash sits
		// at index 11, so substring(12) gives "PUMP".
		int lastSlash = assetTypeName.lastIndexOf("\\");
		if (lastSlash != -1) {
			// Only the text after the last backslash is kept and trimmed; a name with no backslash
			// is queried exactly as given, without trimming.
			classificationId = assetTypeName.substring(lastSlash+1).trim();
		}
		
		Map<String, String> classProps = new Hashtable<String, String>();
		classProps.put("CLASSIFICATIONID", classificationId);
		AssetType assetType = this.getAssetTypeByProperties(classProps);

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return assetType;
	}

	@Override
	public AssetType getAssetType(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetType(assetTypeId)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		Map<String, String> classProps = new Hashtable<String, String>();
		// The numeric id is matched against CLASSSTRUCTUREUID, the same value
		// buildAssetTypeFromMap stores as the asset type id.
		classProps.put("CLASSSTRUCTUREUID", String.valueOf(assetTypeId));
		AssetType assetType = this.getAssetTypeByProperties(classProps);
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return assetType;
	}

	@Override
	public int getAssetTypeId(String assetTypeName) throws AssetRUCException {
		String methodName = "getAssetTypeId(assetTypeName)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		AssetType assetType = this.getAssetType(assetTypeName);
		if (assetType != null) {
			return assetType.getAssetTypeId();
		}

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		// 0 means no class structure matched the name.
		return 0;
	}

	@Override
	public String getAssetTypeName(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetTypeName(assetTypeId)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		AssetType assetType = this.getAssetType(assetTypeId);
		if (assetType != null) {
			return assetType.getAssetTypeName();
		}
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}

		// null means no class structure has this uid.
		return null;
	}

	
	private AssetType getAssetTypeByProperties(Map<String, String> properties) throws AssetRUCException {
		String methodName = "getAssetTypeByProperties(Map<String,String> properties)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		
		// The query targets the MXCLASSIFICATION object structure, and the handler URL is switched
		// to the matching endpoint before sending.
		IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap("MXCLASSIFICATION","CLASSSTRUCTURE", "Query", properties);
		try {
			this.getMaximoBackend().setMaximoURL(getBackendURL("MXCLASSIFICATION"));
			MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("CLASSSTRUCTURE");
			String xmlRequestString = rootOSElement.getXMLString();
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "Maximo request xml: " + xmlRequestString, methodName);
			}

			List<Map<String, Object>> classstructures = objectParser.parse(this.getMaximoBackend().sendMaximoRequest(xmlRequestString));
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Classstructures found: " + classstructures.size());
			}

			// Only the first match is used; any further records matching the same properties are
			// ignored.
			if (classstructures.size() > 0) {
				Map<String, Object> classStructure = classstructures.get(0);
				return buildAssetTypeFromMap(classStructure);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AssetRUCException(e);
		}
			
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		// Reached only when the query returned no records.
		return null;
	}
	
	private AssetType buildAssetTypeFromMap(Map<String, Object> classStructure) throws AssetRUCException {
		AssetType assetType = null;
		String hierarchPath = (String)classStructure.get("HIERARCHYPATH");
		String classStructureId = (String)classStructure.get("CLASSSTRUCTUREID");
		// getClassStructureUid returns -1 without sending a request when CLASSSTRUCTUREID is null.
		int assetTypeId = this.getClassStructureUid(classStructureId);
		String description = (String)classStructure.get("DESCRIPTION");
		
		if (hierarchPath != null && classStructureId != null) {
			assetType = new AssetType();
			assetType.setAssetTypeId(assetTypeId);
			// The full HIERARCHYPATH becomes the name, which is why getAssetType(String) strips
			// everything up to the last backslash before querying.
			assetType.setAssetTypeName(hierarchPath);
			assetType.setAssetTypeDescription(description);
			// CLASSSTRUCTUREID must parse as an integer here, otherwise NumberFormatException
			// leaves this method.
			assetType.setParentAssetTypeId(getAssetTypeParentId(Integer.valueOf(classStructureId).intValue()));
		}
		return assetType;
	}
	
	private Integer getAssetTypeParentId(int assetTypeId) throws AssetRUCException {
		String methodName = "getAssetTypeParentId(int)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		// -1 stands for no parent found and is turned into null at the end.
		int result = -1;
		Map<String, String> classProps = new Hashtable<String, String>();
		classProps.put("CLASSSTRUCTUREID", String.valueOf(assetTypeId));
		
		IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap("MXCLASSSTRUCTURE","CLASSSTRUCTURE", "Query", classProps);
		try {
			MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("CLASSSTRUCTURE");
			String xmlRequestString = rootOSElement.getXMLString();
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "Maximo request xml: " + xmlRequestString, methodName);
			}

			this.getMaximoBackend().setMaximoURL(getBackendURL("MXCLASSSTRUCTURE"));
			
			List<Map<String, Object>> classstructures = objectParser.parse(this.getMaximoBackend().sendMaximoRequest(xmlRequestString));
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Classstructures found: " + classstructures.size());
			}

			if (classstructures.size() > 0) {
				Map<String, Object> classStructure = classstructures.get(0);
				// PARENT holds the parent's CLASSSTRUCTUREID, so it is converted to a uid; a null
				// PARENT gives -1 from getClassStructureUid and so a null result.
				String parentId = (String)classStructure.get("PARENT");
				result = getClassStructureUid(parentId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AssetRUCException(e);
		}
			
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		if (result < 0) {
			return null;
		}
		return Integer.valueOf(result);
	}
	

	public List<String> getPrimaryKeyName(String assetTypeName)
			throws AssetRUCException {
		return null;
	}
	
	/**
	 * Creates a new instance on every call; only the handler and map passed in are shared.
	 */
	public static MaximoClassificationApi getInstance(IMaximoBackendHandler maximoBackend, Map maximoWASResourceProperties) {
		MaximoClassificationApi maximoClassificationApi = new MaximoClassificationApi(maximoBackend, maximoWASResourceProperties);
		return maximoClassificationApi;
	}

	@Override
	public List<Integer> getAssetTypeDescendants(int assetTypeId)
			throws AssetRUCException {
		List<Integer> result = new ArrayList<Integer>();
		// Ids below 1 give an empty list without any request.
		if (assetTypeId < 1) {
			return result;
		}
		
		// Depth-first walk with an explicit stack; the start type is excluded. Example: if 1 has
		// children [2,3] and 3 has child [4], the code pushes 2 and 3, pops 3 and pushes 4, pops
		// 4, then pops 2, giving [3,4,2].
		Stack<Integer> childrenNodes = new Stack<Integer>();
		List<Integer> children = getSubTypes(assetTypeId);
		for (Iterator<Integer> iterator = children.iterator(); iterator.hasNext();) {
			Integer integer = iterator.next();
			int id = integer.intValue();
			childrenNodes.push(Integer.valueOf(id));
		}
		
		while(! childrenNodes.empty() ) {
			Integer currentChild = (Integer)childrenNodes.pop();
			result.add(currentChild);
			// Each visited node costs two requests: one inside getClassStructureId and one for the
			// children query.
			children = getSubTypes(currentChild.intValue());
			for (Iterator<Integer> iterator = children.iterator(); iterator.hasNext();) {
				Integer integer = iterator.next();
				int id = integer.intValue();
				childrenNodes.push(Integer.valueOf(id));
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param classStructureId
	 * @return -1 if can't find class structure, the class structure uid otherwise
	 * @throws AssetRUCException
	 */
	public int getClassStructureUid(String classStructureId) throws AssetRUCException {
		String methodName = "getClassStructureUid(int)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		// -1 is returned when the id is null, when nothing matches, or when CLASSSTRUCTUREUID does
		// not parse as an integer.
		int result = -1;
		
		if (classStructureId == null) {
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "classStructureId is null");
			}
			return result;
		}
		
		Map<String, String> classProps = new Hashtable<String, String>();
		classProps.put("CLASSSTRUCTUREID", String.valueOf(classStructureId));
		
		IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap("MXCLASSSTRUCTURE","CLASSSTRUCTURE", "Query", classProps);
		try {
			MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("CLASSSTRUCTURE");
			String xmlRequestString = rootOSElement.getXMLString();
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "Maximo request xml: " + xmlRequestString, methodName);
			}

			this.getMaximoBackend().setMaximoURL(getBackendURL("MXCLASSSTRUCTURE"));
			
			List<Map<String, Object>> classstructures = objectParser.parse(this.getMaximoBackend().sendMaximoRequest(xmlRequestString));
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Classstructures found: " + classstructures.size());
			}

			if (classstructures.size() > 0) {
				Map<String, Object> classStructure = classstructures.get(0);
				try {
					// A missing CLASSSTRUCTUREUID makes toString throw NullPointerException, which
					// the outer catch wraps in AssetRUCException instead of returning -1.
					result = Integer.parseInt(classStructure.get("CLASSSTRUCTUREUID").toString());
				} catch (NumberFormatException e) {
					result = -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AssetRUCException(e);
		}
			
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	public String getClassStructureId(int classStructureUid) throws AssetRUCException {
		String methodName = "getClassStructureId(int)";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, methodName);
		}
		// Stays null when no record has this uid.
		String result = null;
		Map<String, String> classProps = new Hashtable<String, String>();
		classProps.put("CLASSSTRUCTUREUID", String.valueOf(classStructureUid));
		
		IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap("MXCLASSSTRUCTURE","CLASSSTRUCTURE", "Query", classProps);
		try {
			MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("CLASSSTRUCTURE");
			String xmlRequestString = rootOSElement.getXMLString();
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "Maximo request xml: " + xmlRequestString, methodName);
			}

			this.getMaximoBackend().setMaximoURL(getBackendURL("MXCLASSSTRUCTURE"));
			
			List<Map<String, Object>> classstructures = objectParser.parse(this.getMaximoBackend().sendMaximoRequest(xmlRequestString));
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Classstructures found: " + classstructures.size());
			}

			if (classstructures.size() > 0) {
				Map<String, Object> classStructure = classstructures.get(0);
				result = classStructure.get("CLASSSTRUCTUREID").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AssetRUCException(e);
		}
			
		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, methodName);
		}
		
		return result;
		
	}
	
	private List<Integer> getSubTypes(int assetTypeId) throws AssetRUCException {
		String methodName = "getSubTypes(int)";
		List<Integer> result = new ArrayList<Integer>();
		Map<String, String> classProps = new Hashtable<String, String>();
		// Lists the records whose PARENT field holds the CLASSSTRUCTUREID of the given type (a CLASSSTRUCTUREUID).
		classProps.put("PARENT", String.valueOf(getClassStructureId(assetTypeId)));
		IMaximoXMLOSRootElement rootOSElement = MaximoXMLFactory.createMaximoQueryXMLfromPropertiesMap("MXCLASSSTRUCTURE","CLASSSTRUCTURE", "Query", classProps);
		
		try {
			MaximoXMLObjectParser objectParser = new MaximoXMLObjectParser("CLASSSTRUCTURE");
			String xmlRequestString = rootOSElement.getXMLString();
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, "Maximo request xml: " + xmlRequestString, methodName);
			}
			this.getMaximoBackend().setMaximoURL(getBackendURL("MXCLASSSTRUCTURE"));

			List<Map<String, Object>> classStructures = objectParser.parse(this.getMaximoBackend().sendMaximoRequest(xmlRequestString));
			if (RUCLogger.singleton().isTraceEnabled()) {
				RUCLogger.singleton().trace(this, methodName, "Classstructures found: " + classStructures.size());
			}
			for (Iterator<Map<String, Object>> classStructureIter = classStructures.iterator(); classStructureIter.hasNext();) {
				Map<String, Object> classStructure = classStructureIter.next();
				int classStructureUid = Integer.parseInt(classStructure.get("CLASSSTRUCTUREUID").toString());
				// Only non-negative uids are kept; a non-numeric uid throws NumberFormatException,
				// which is wrapped in AssetRUCException.
				if (classStructureUid >= 0) {
					result.add(Integer.valueOf(classStructureUid));
				}
			}
		} catch (Exception e) {
			throw new AssetRUCException(e);
		}

		return result;
	}

	private String getBackendURL(String objStructure) {
		// The configured URL's last path segment is replaced by the object structure name; for
		// example "a/b/MXASSET" with MXCLASSSTRUCTURE becomes "a/b/MXCLASSSTRUCTURE".
		String osURL = getMaximoTranslatedValue("com.ibm.sensorevent.maximo.backend.asset.os.url");
		int lastSlash = osURL.lastIndexOf("/");
		// A URL with no slash, or only a leading one, is returned unchanged; with no mapping the
		// key text itself comes back and, having no slash, is returned as is.
		if (lastSlash > 0) {
			osURL = osURL.substring(0, lastSlash+1) + objStructure;
		}
		return osURL;
	}
	

}
