package com.ibm.premises.reusable.assetmgmt.utils;

import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Builds the {@link AssetPropertyStyle}s for the properties of an asset type.
 */
public class AssetPropertyStyleBuilder {
	static final String cpr = 
		 "Licensed Materials - Property of Example Corp 5724-Y62 Example Product (c) Copyright Example Corp. 2009  All rights reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	
	private List keyPropsStyles;
	private List propsStyles;
	private List completeStyles = new ArrayList();
	
	/**
	 * Keeps an instance from existing without buildStyles having run.
	 */
	private AssetPropertyStyleBuilder(){	 
	}
	
	public AssetPropertyStyleBuilder(AssetType assetType, Locale locale){
		buildStyles(assetType, locale);
	}
	
	private void buildStyles(AssetType assetType, Locale locale){
		int startCounter = 0;
		List properties = assetType.getAssetTypeProperties();
		// Key properties come first in completeStyles, and the rest follow them.
		keyPropsStyles = parseProperiesList(properties, true, startCounter, locale);
		startCounter = keyPropsStyles.size();
		propsStyles = parseProperiesList(properties, false, startCounter, locale);
		
		//now create full list of styles
		completeStyles.clear();
		completeStyles.addAll(keyPropsStyles);
		completeStyles.addAll(propsStyles);		
	}
	
	/**
	 * @param properties is the input list of AssetTypeProperties to parse
	 * @param keyAttributes is a flag to indicate if we are building the key properties list
	 * @param startCounter is the start value for the associated AssetPropertyStyle.attOrder value 
	 * @return a List of AssetPropertyStyle instances
	 */
	private List parseProperiesList(List properties, boolean keyAttributes, int startCounter, Locale locale){		
		
		AssetTypeProperty property = null;  
		AssetPropertyStyle style = null; 
		List<AssetPropertyStyle> styles = new ArrayList<AssetPropertyStyle>();  
		
		for (int i = 0; i < properties.size(); i++){			
			property = (AssetTypeProperty)properties.get(i);
			// attOrder is the index among the styles kept so far plus startCounter, so skipped properties
			// use up no numbers. For example, properties A(key), B, C(key), D give A=0 and C=1.
			// Then, with startCounter 2, B=2 and D=3.
			style = new AssetPropertyStyle(styles.size() + startCounter);
					
			if (keyAttributes){
				if (property.getPrimaryIdentifier() == false) {
					continue;
				} else {
					style.setPrimaryIdentifier(true);
					style = setGeneralStyleAttributes(style, property); 
				}							
			} else {
				if (property.getPrimaryIdentifier()) {
					continue;
				} else {
					style = setGeneralStyleAttributes(style, property); 
				}					
			}
			
			styles.add(style);
		}
		return styles;
	}

	/**
	 * Convenience method to standard mapping for the set methods of 
	 * {@link AssetPropertyStyle} from {@link AssetTypeProperty}
	 * @param style
	 * @param property
	 * @return
	 */
	private AssetPropertyStyle setGeneralStyleAttributes(AssetPropertyStyle style, AssetTypeProperty property){
		
		// A null mandatory flag means the property is not mandatory.
		if (property.getMandatory() == null){
			style.setMandatory(false);
		} else {
			style.setMandatory(property.getMandatory().booleanValue());
		}
		
		style.setName(property.getPropertyName());
		style.setType(property.getPropertyDataTypeName());	
		style.setPropertyDataTypeId(property.getPropertyDataTypeId());
		
		// Missing lengths stay at 0, and a missing default stays null.
		if( property.getMinLength()!=null){
			style.setMinLength(property.getMinLength().intValue());
		}
		
		if( property.getMaxLength()!=null){
			style.setMaxLength(property.getMaxLength().intValue());
		}
		if( property.getDefaultValue()!=null){
			style.setDefaultValue(property.getDefaultValue());
		}
		
		style.setUpropid(property.getPropertyId());	

		return style;
	}	
	

	/**
	 * Keyed by name, so a later style with the same name replaces an earlier one. Null or empty
	 * input gives an empty map.
	 */
	public HashMap getPropsAsHashMap(List propsList){
		HashMap aHashMap = new HashMap();
		int listSize = 0;
		if (propsList != null && propsList.size()>0){
			listSize = propsList.size();
			AssetPropertyStyle style = null;
			for (int idx=0; idx < listSize; idx++){
				style = (AssetPropertyStyle)propsList.get(idx);
				aHashMap.put(style.getName(),style);
			}
			return aHashMap;
		}
		return aHashMap;
	}
	
	/**
	 * @return the keyPropsStyles
	 */
	public List getKeyPropsStyles() {
		// Returns the builder's own lists, so changes made by the caller show up in later calls.
		return this.keyPropsStyles;
	}
	
	/**
	 * @return the propsStyles
	 */
	public List getPropsStyles() {
		return this.propsStyles;
	}
	
	/**
	 * @return the completeStyles
	 */
	public List getCompleteStyles() {
		return this.completeStyles;
	}

}
