package com.ibm.premises.reusable.assetmgmt.rucwrapper;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.exceptions.ExceptionExtractor;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for calling SLSB methods to create, modify and delete asset types.
 */
public class AssetTypeManager implements Serializable {
	private static final long serialVersionUID = -2158120162638173289L;
	static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 " +
			"WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
			" All rights reserved. US Government Users Restricted " +
			"Rights - Use, duplication or disclosure restricted by " +
			"GSA ADP Schedule Contract with IBM Corp.";
	// Attributes
	private transient AssetManagementRemote assetMgmt = null;
	/**
	 * Both remote-related fields are transient, so a deserialized instance holds null here and in
	 * assetMgmt.
	 */
	private transient RUCLogger logger; 
	/**
	 * Creates a new AssetTypeManager.
	 * 
	 * @param assetMgmt The remote interface to the RUC SLSB.
	 */
	public AssetTypeManager(AssetManagementRemote assetMgmt) {
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, "createAssetType");
		}
		this.assetMgmt = assetMgmt;
	}
	
	/**
	 * Adds an asset type to the asset management database.
	 * 
	 * @param assetType The asset type to add to the database.
	 * @return The asset type (if successful).
	 * @throws AssetMgmtException The exception thrown if the entry is incorrect.
	 */
	public AssetType createAssetType (AssetType assetType) throws AssetMgmtException {
		RUCLogger.singleton().traceEntry(this, "createAssetType");
		try {
			// A result of zero or below counts as failure and becomes CWSEA0051E. That exception
			// is not a ReusableComponentException, so the catch leaves it as is.
			int success = assetMgmt.addAssetType(assetType, -1);
			if (success <= 0) {
				throw new AssetMgmtException(MessageCode.CWSEA0051E, null); 
			}
		} catch (ReusableComponentException rucEx) {
			RUCLogger.singleton().exception(this, "createAssetType", rucEx);
			ExceptionExtractor extractor = new ExceptionExtractor (rucEx);
			throw extractor.getExtractedException();
		} 
		RUCLogger.singleton().traceExit(this, "createAssetType");
		return assetType;
	}
	
	/**
	 * Modifies an asset type in the asset management database.
	 * 
	 * @param assetType The asset type to modify.
	 * @return The asset type (if successful).
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	public AssetType modifyAssetType (AssetType assetType) throws AssetMgmtException {
        RUCLogger.singleton().traceEntry(this, "modifyAssetType");
		try {
			// The edit reports failure through false, which maps to CWSEA0052E.
			boolean success = assetMgmt.editAssetType(assetType, -1);
			if (!success) {
				throw new AssetMgmtException(MessageCode.CWSEA0052E, null); 
			}
		} catch (ReusableComponentException rucEx) {
			RUCLogger.singleton().exception(this, "modifyAssetType", rucEx);
			ExceptionExtractor extractor = new ExceptionExtractor (rucEx);
			throw extractor.getExtractedException();
		} 
        RUCLogger.singleton().traceExit(this, "modifyAssetType");
		return assetType;
	}
	
	
	/**
	 * Deletes an asset type from the asset management database.
	 * 
	 * @param assetType The asset type to delete.
	 * @return The asset type (if successful).
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	public AssetType deleteAssetType (AssetType assetType) throws AssetMgmtException {
        RUCLogger.singleton().traceEntry(this, "deleteAssetType");
		boolean success = false;
		try {
			// Asset types are deleted by name and last update time, not by id. A false result maps
			// to CWSEA0053E.
			success = assetMgmt.deleteAssetType(assetType.getAssetTypeName(), assetType.getLastUpdateTime());
			if (!success) {
				throw new AssetMgmtException(MessageCode.CWSEA0053E, null); 
			}
		} catch (ReusableComponentException rucEx) {
			RUCLogger.singleton().exception(this, "deleteAssetType", rucEx.getMessage());
			ExceptionExtractor extractor = new ExceptionExtractor (rucEx);
			throw extractor.getExtractedException();
		} 
		RUCLogger.singleton().traceExit(this, "deleteAssetType");
		return assetType;
	}
	
	/**
	 * Checks each class property's data type id against the map of all data types, and throws a
	 * bare AssetMgmtException for an id not in the map. A ReusableComponentException while reading
	 * is logged, and the check then passes.
	 */
	private void checkAttributeSettings (AssetType assetType) throws AssetMgmtException {
    	AssetTypeProperty property;
    	try {	
	    	Map<Integer, String> dataTypMap = assetMgmt.getAllDataTypes();
	    	
	    	List<AssetTypeProperty> typeProperties = assetType.getAssetTypeClassProperties();
	    	int size = typeProperties.size();
	        for (int i = 0; i < size; i++) {
	        	property = (AssetTypeProperty) typeProperties.get(i);
	            if (dataTypMap.get(property.getPropertyDataTypeId()) == null) {
	            	throw new AssetMgmtException();
	            }
	    		if (property.getDefaultValue()!=null){
	    			try{
	    				// The data type name must be a fully qualified class name. A failed lookup
	    				// or a default value that does not cast is only logged, and the loop goes
	    				// on.
	    				Class cls = Class.forName(property.getPropertyDataTypeName());
	    				cls.cast(property.getDefaultValue());
	    			}
	    			catch(Exception ex){
	    				RUCLogger.singleton().exception(this, "checkAttributeSettings", ex.getMessage());
	    			}
	    		}
	        }
	        
	    	typeProperties = assetType.getAssetTypeClassProperties();
	    	size = typeProperties.size();
	        for (int i = 0; i < size; i++) {
	        	property = (AssetTypeProperty) typeProperties.get(i);
	            if (dataTypMap.get(property.getPropertyDataTypeId()) == null) {
	            	throw new AssetMgmtException();
	            }
	    		if (property.getDefaultValue()!=null){
	    			try{
	    				Class cls = Class.forName(property.getPropertyDataTypeName());
	    				cls.cast(property.getDefaultValue());
	    			}
	    			catch(Exception ex){
	    				RUCLogger.singleton().exception(this, "checkAttributeSettings", ex.getMessage());
	    			}
	    		}
	        }
    	} catch (ReusableComponentException rucEx) {
    		RUCLogger.singleton().exception(this, "checkAttributeSetting", rucEx.getMessage());
    	}
    }
}
