package com.ibm.premises.reusable.assetmgmt.rucwrapper;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtTypeException;
import com.ibm.premises.reusable.assetmgmt.exceptions.ExceptionExtractor;
import com.ibm.premises.reusable.assetmgmt.messages.MessageCode;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtType;
import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTypeFactory;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for calling SLSB methods to create, modify and delete assets.
 */

public class AssetManager {
	static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 " +
			"WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
			" All rights reserved. US Government Users Restricted " +
			"Rights - Use, duplication or disclosure restricted by " +
			"GSA ADP Schedule Contract with IBM Corp.";
	// Attributes
	private AssetManagementRemote assetMgmt = null;
	
	/**
	 * Creates a new AssetManager.
	 * 
	 * @param assetMgmt The remote interface to the RUC SLSB.
	 */
	public AssetManager(AssetManagementRemote assetMgmt) {
		this.assetMgmt = assetMgmt;
	}

	/**
	 * Adds an asset to the asset management database.
	 * 
	 * @param asset The asset to add to the database.
	 * @return The asset (if successful).
	 * @throws AssetMgmtException The exception thrown if the entry is incorrect.
	 */
    public Asset createAsset (Asset asset) throws AssetMgmtException {
        RUCLogger.singleton().traceEntry(this, "createAsset");
		try {
		    // Validation runs before the existence check and the add, so an invalid property value
		    // is reported before any write reaches the remote bean.
		    checkAttributeValues (asset.getAssetTypeId(),
                                  asset.getAssetProperties());
		    // checks if this asset already exists
		    if (this.assetMgmt.assetWithPrimaryKeyExists (asset)) {
		        // This exception is not a ReusableComponentException, so it leaves the method
		        // untouched by the catch below.
		        throw new AssetMgmtException (MessageCode.CWSEA0013E, null, null,
		                                      "An asset with this data already exists.");
		    }
		    Map props = asset.getAssetProperties();
		    Iterator keys = props.keySet().iterator();
		    while (keys.hasNext())
		    {
		      String key = (String) keys.next();
		      System.out.println("AssetManager.createAsset: Property " + key + " has value " + props.get(key));
		    }
			this.assetMgmt.addAsset (asset, -1);
		} catch (ReusableComponentException rucEx) {
			System.out.println("AssetManager.createAsset: AssetRUCExcepiton " + rucEx.getMessage());
			// Every ReusableComponentException from the remote bean is converted to the
			// AssetMgmtException the extractor builds, so callers see only that type. traceExit is
			// not reached on any failure path.
			ExceptionExtractor extractor = new ExceptionExtractor (rucEx);
			throw extractor.getExtractedException();
        } 
		RUCLogger.singleton().traceExit(this, "createAsset");
		return asset;
	}	
    
	/**
	 * Modifies an asset in the asset management database.
	 * 
	 * @param asset The asset to modify.
	 * @return The asset (if successful).
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	public Asset modifyAsset (Asset asset) throws AssetMgmtException {
        RUCLogger.singleton().traceEntry(this, "modifyAsset");
		try {

		    // Modify runs the same type check as create but no existence check; the remote edit
		    // decides what happens for an asset that is not stored.
		    checkAttributeValues (asset.getAssetTypeId(),
                                  asset.getAssetProperties());
		    Map props = asset.getAssetProperties();
		    Iterator keys = props.keySet().iterator();
		    while (keys.hasNext())
		    {
		      String key = (String) keys.next();
		      System.out.println("AssetManager.modifyAsset: Property " + key + " has value " + props.get(key));
		    }
			this.assetMgmt.editAsset(asset, -1);
		} catch (ReusableComponentException rucEx) {
			System.out.println("AssetManager.modifyAsset: AssetRucException " + rucEx.getMessage());
			ExceptionExtractor extractor = new ExceptionExtractor (rucEx);
			throw extractor.getExtractedException();
		}
        RUCLogger.singleton().traceExit(this, "modifyAsset");
		return asset;
	}
	
	
	/**
	 * Deletes an asset from the asset management database.
	 * 
	 * @param asset The asset to delete.
	 * @return The asset (if successful).
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	public Asset deleteAsset (Asset asset) throws AssetMgmtException {
        RUCLogger.singleton().traceEntry(this, "deleteAsset");
		try {
			// Deletion sends only the id and the last update time, and no type check is done
			// first.
			this.assetMgmt.deleteAsset (asset.getAssetId(), asset.getLastUpdateTime());
		} catch (ReusableComponentException rucEx) {
			ExceptionExtractor extractor = new ExceptionExtractor (rucEx);
			throw extractor.getExtractedException();
		}
        RUCLogger.singleton().traceExit(this, "deleteAsset");
		return asset;
	}

	/**
	 * Checks if an asset matches a specific asset type.
	 * 
	 * @param assetTypeId The asset type to match.
	 * @param assetAttributes The attributes of the asset.
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	private void checkAttributeValues (int assetTypeId, Map<String, Object> assetAttributes) throws AssetMgmtException {
        try
        {
    		// A null result means the type id is unknown and ends in CWSEA0007E below.
    		AssetType assetType = assetMgmt.getAssetType(assetTypeId);
    		if (assetType != null) {
    			List<AssetTypeProperty> typeProperties = assetType.getAssetTypeProperties();
    			Iterator<AssetTypeProperty> typePropsIterator = typeProperties.iterator();
    			AssetTypeProperty property;
    			String attributeValue;
    			while (typePropsIterator.hasNext()) {
    				property = typePropsIterator.next();
    				if (property == null) {
    					throw new AssetMgmtException (MessageCode.CWSEA0009E, 
    							  new Object[] {null}, null,
    							  "Attribute is unknown.");
    				}
    				// A property missing from the map gives null here, which the factory then
    				// judges. Every attribute value must be a String, or this cast throws
    				// ClassCastException.
    				attributeValue = (String) assetAttributes.get(property.getPropertyName());	
    				AssetMgmtType assetMgmtType = null;
    				try { 
    					// Mandatory properties go to the factory with both flags false, optional
    					// ones with both true. The factory decides what those flags allow.
    					if (property.getMandatory()){
    						assetMgmtType = AssetMgmtTypeFactory.getInstance(property.getPropertyDataTypeName(),
    								                                         attributeValue, 
    								                                         false, 
    								                                         false);
    					}
    					else {
    						assetMgmtType = AssetMgmtTypeFactory.getInstance(property.getPropertyDataTypeName(), 
    							                                             attributeValue, 
    							                                             true,
    							                                             true);
    					}
    				} catch (AssetMgmtTypeException amte) {
    					// Only CWSEA0002E gets the property name as its message argument. Other
    					// type errors propagate with the arguments the factory gave them.
    					if (amte.getMsgCode().equals(MessageCode.CWSEA0002E))
    						amte.setMsgArgs(new Object[] {property.getPropertyName()});
    					throw amte;
    				}
    	
    		//here comes the check of the - min and maxlength
    				if ((attributeValue != null) && (!attributeValue.equals("")) && (property.getMinLength() > attributeValue.length())) {
    					throw new AssetMgmtException(MessageCode.CWSEA0004E,
    							   new Object[] {property.getPropertyName()}, null,
    							   "Attribute value is too short.");
    				}
    				if ((attributeValue != null) && (!attributeValue.equals("")) && (property.getMaxLength() < attributeValue.length())) {
    					throw new AssetMgmtException(MessageCode.CWSEA0005E,
    							   new Object[] {property.getPropertyName()}, null,
    							   "Attribute value is too long.");
    				}
    			} 
    		}	
    		else {
    			throw new AssetMgmtException (MessageCode.CWSEA0007E, new Object[] {assetTypeId}, null,
    					"Asset type is unknown.");
    		}
        } catch (ReusableComponentException rucEx)
        {
        	// A ReusableComponentException from getAssetType is converted to the extracted
        	// AssetMgmtException, so the caller does not go on with the add or edit.
        	rucEx.printStackTrace();
        	ExceptionExtractor extractor = new ExceptionExtractor (rucEx);
        	throw extractor.getExtractedException();
        }
    }
}
