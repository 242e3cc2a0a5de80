package com.ibm.premises.reusable.assetmgmt.utils;

import java.io.Serializable;

/**
 * An AssetPropertyStyle is a simple class that is used to track an asset type / asset property.
 *
 */
public class AssetPropertyStyle implements Serializable{
	private static final long serialVersionUID = -522813023085977003L;

	// Fields
	private int attOrder;
	/**
	 * Fixed at construction, since setAttOrder and incAttOrder leave it alone. A difference from
	 * attOrder shows that the property was moved, and toString then prints both.
	 */
	private int oldAttOrder;
	private String name;
	private String type;
	private int propertyDataTypeId;
	private int minLength;
	private int maxLength;
	/**
	 * A style starts with one occurrence.
	 */
	private int currentOccurs = 1;
	private boolean primaryIdentifier = false;
	private boolean isMandatory = false;
	private boolean inherited = false;
	private Object defaultValue = null ;
	private boolean needsValidityPeriod = false;
	private String options;
	private boolean isDeleted = false; 
	private boolean isNew = false;
	private int itemPos;
	private int upropid; 
	
	
	static final String cpr = 
		 "Licensed Materials - Property of Example Corp 5724-Y62 Example Product (c) Copyright Example Corp. 2009  All rights reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public AssetPropertyStyle(int attOrder){
		this.attOrder = attOrder;
		this.oldAttOrder = this.attOrder;
	}
	
	/**
	 * Returns true if a non-empty default value is set.
	 * 
	 * @return true if the field has a default value
	 */
	public boolean hasDefaultValue(){		
		// An empty string counts as no default. A non-String value never equals "", so any
		// non-null value of another type counts as a default.
		if(this.defaultValue!=null && !this.defaultValue.equals("")){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if this property is a primary identifier.
	 * 
	 * @return true if this property is a primary identifier
	 */
	public boolean isPrimaryIdentifier() {
		return primaryIdentifier;
	}
	
	/**
	 * Modifies whether this property is a primary identifier.
	 * 
	 * @param primaryIdentifier 
	 */
	public void setPrimaryIdentifier(boolean primaryIdentifier) {
		this.primaryIdentifier = primaryIdentifier;
	}
	
	/**
	 * Returns true if this property is mandatory.
	 * @return 
	 */
	public boolean isMandatory() {
		return isMandatory;
	}
	
	/**
	 * Setter method for updating the isMandatory flag 
	 * @param isMandatory
	 */
	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	/**
	 * The name of this style.
	 * 
	 * @return name of this style
	 */
	public String getName() {
		return name;
	}
		
	/**
	 * Modifies the name of this style.
	 * 
	 * @param name name of this style
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Retrieves the type of style
	 * 
	 * @return
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Modifies the type of this style.
	 * 
	 * @param type type of this style
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Gets the default value for this style instance, or an empty string if none is set
	 * 
	 * @return
	 */
	public Object getDefaultValue(){
		// null is returned as "", so use hasDefaultValue to tell an unset default from a set one.
		if (defaultValue == null){
			return "";
		} else {
			return defaultValue;
		}		
	}
	
	/**
	 * Sets the default value for this style instance
	 * 
	 * @param value
	 */
	public void setDefaultValue(Object value){
		this.defaultValue = value;
	}
	
	public boolean isNeedsValidityPeriod() {
		return needsValidityPeriod;
	}
	
	public void setNeedsValidityPeriod(boolean needsValidityPeriod) {
		this.needsValidityPeriod = needsValidityPeriod;
	}
	
	public String getOptions() {
		return options;
	}
	
	public void setOptions(String options) {
		this.options = options;
	}
	
	public int getCurrentOccurs() {
		return currentOccurs;
	}
	
	public void setCurrentOccurs(int currentOccurs) {
		this.currentOccurs = currentOccurs;
	}

	/**
	 * AttOrder is the position of this property among the styles of its asset type
	 * @return 
	 */
	public int getAttOrder(){
		return this.attOrder;
	}
	
	public void incAttOrder(){
		this.attOrder++;
	}

	public boolean isInherited() {
		return inherited;
	}

	public void setInherited(boolean inherited) {
		this.inherited = inherited;
	}
	
	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * Returns the new state: true means the style is now marked for deletion.
	 */
	public boolean toggleDelete() {
		this.isDeleted = !(this.isDeleted);
		return this.isDeleted;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setAttOrder(int attOrder) {
		this.attOrder = attOrder;
	}

	public int getOldAttOrder() {
		return oldAttOrder;
	}
	
	public int getItemPos(){
		return this.itemPos;
	}
	
	public void setItemPos(int value){
		this.itemPos = value;
	}
	
	public int getUpropid() {
		return upropid;
	}

	public void setUpropid(int upropid) {
		this.upropid = upropid;
	}

	@Override	
	public boolean equals(Object obj) {
		
		// Equality is by name alone. this.name must be non-null, or a NullPointerException is
		// thrown.
		if (obj instanceof AssetPropertyStyle){
			AssetPropertyStyle objStyle = (AssetPropertyStyle)obj;
			
			if (this.name.equals(objStyle.name)){
				return true;
			} else {
				return false; 
			}
			
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		return (this.name == null) ? 0 : this.name.hashCode();
	}

	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("attOrder");
		if (oldAttOrder != attOrder) {
			buf.append("(");
			buf.append(oldAttOrder);
			buf.append(")");
		}
		buf.append("=");
		buf.append(attOrder);
		buf.append(", ");
		buf.append("name="); 
		buf.append(name);
		buf.append(", ");
		buf.append("type=");
		// type must be set before toString is called.
		buf.append(type.toString());
		buf.append(", ");	
		if (this.primaryIdentifier){
			buf.append("isPrimaryIdentifier, ");
		}
		if (this.inherited){
			buf.append("inherited, ");
		}

		buf.append(upropid);
		buf.append(", ");
		
		buf.append(isDeleted ? ", Marked for Deletion" : "");
		buf.append(isNew ? ", NEW!" : "");
		// Ends with the platform line separator, so a list of styles prints one per line.
		buf.append(System.getProperty("line.separator"));
		return buf.toString();
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getPropertyDataTypeId() {
		return propertyDataTypeId;
	}

	public void setPropertyDataTypeId(int propertyDataTypeId) {
		this.propertyDataTypeId = propertyDataTypeId;
	}
}
