package com.ibm.premises.reusable.assetmgmt.rucwrapper;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.premises.reusable.assetmgmt.exceptions.ExceptionExtractor;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class manages and holds a representation for all asset types.
 */
public class AssetTypes implements Serializable {
	private static final long serialVersionUID = -1161195783470384358L;
	static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 " +
			"WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
			" All rights reserved. US Government Users Restricted " +
			"Rights - Use, duplication or disclosure restricted by " +
			"GSA ADP Schedule Contract with IBM Corp.";
	// Attributes	
	private transient AssetManagementRemote assetMgmt = null;
	/**
	 * The list and both maps are filled together by initialize and hold the same AssetType
	 * objects. With duplicate names or ids, the map keeps the last one in list order.
	 */
	private List<AssetType> assetTypeList = null;
	private Map<String, AssetType> assetTypeMapByName = null;
	private Map<Integer, AssetType> assetTypeMapByID = null;
	
	/**
	 * Creates a new AssetTypes instance.
	 * 
	 * @param assetMgmt The remote interface to the RUC SLSB.
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	public AssetTypes(AssetManagementRemote assetMgmt) throws AssetMgmtException {
		this.assetMgmt = assetMgmt;
		initialize ();
	}
	
	/**
	 * Initializes this instance.
	 * 
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	private void initialize () throws AssetMgmtException {
		try {
			// If this call throws, all three fields keep their earlier values and the extracted
			// AssetMgmtException is thrown.
			this.assetTypeList = this.assetMgmt.getAllAssetTypes();
			// Fresh maps are built on each call, so a reload drops types that are no longer
			// returned.
			this.assetTypeMapByName = new HashMap<String, AssetType>();
			this.assetTypeMapByID = new HashMap<Integer, AssetType>(); 
		    int size = this.assetTypeList.size();
		    for (int i = 0; i < size; i++) {
		    	AssetType assetType = (AssetType) this.assetTypeList.get(i);
		    	this.assetTypeMapByName.put(assetType.getAssetTypeName(), assetType);
		    	this.assetTypeMapByID.put(assetType.getAssetTypeId(), assetType);
		    }
		} catch (ReusableComponentException rucEx) {
			rucEx.printStackTrace();
			throw new ExceptionExtractor(rucEx).getExtractedException();
		} 
	}

	/**
	 * Reloads the information about all asset types from the remote interface.
	 * 
	 * @throws AssetMgmtException The exception thrown if any problems occur.
	 */
	public void reload () throws AssetMgmtException {
		// Callers holding AssetType objects from before keep the old instances.
		this.initialize();		
	}
	
    /**
     * Returns the direct children asset types of an asset type.
     * 
     * @param assetTypeID The identifier of the asset type to retrieve the children
     * of, or null for the root asset types. 
     * @return The list of asset types that are the children of this type.
     */
	public List<AssetType> getDirectChildren (Integer assetTypeID) {
		List<AssetType> childrenList = new ArrayList<AssetType>();
	    int size = this.assetTypeList.size();
	    for (int i = 0; i < size; i++) {
	    	AssetType assetType = (AssetType) this.assetTypeList.get(i);
	    	// Null asks for root types, those without a parent. Otherwise ids are compared by int
	    	// value, because == on two Integer objects compares references.
	    	if (assetTypeID != null) { 
	    		Integer parentTypeId = assetType.getParentAssetTypeId();
	    		if (parentTypeId != null) {
	    			if ((assetTypeID.intValue() == assetType.getParentAssetTypeId().intValue())) {
	   	    			childrenList.add(assetType);
	    			}
	    		}
	    	} else {
	    		if (assetType.getParentAssetTypeId() == null) {
	    			childrenList.add(assetType);
	    		}
	    	}
	    }
	    return childrenList;
	}
	
	/**
	 * Returns the asset type instance with a given name.
	 * 
	 * @param name The name of the asset type to return.
	 * @return The asset type instance (if found).
	 */
	public AssetType getAssetTypeByName (String name) {
		// Returns null when no type has this name.
		return ((AssetType) this.assetTypeMapByName.get(name));
	}
	
	/**
	 * Returns the asset type instance with a given identifier.
	 * 
	 * @param ID The identifier of the asset type to return.
	 * @return The asset type instance (if found).
	 */
	public AssetType getAssetTypeByID (int ID) {
		// The int is boxed for the lookup, and the method returns null when no type has this id.
		return ((AssetType) this.assetTypeMapByID.get(ID));
	}
}
