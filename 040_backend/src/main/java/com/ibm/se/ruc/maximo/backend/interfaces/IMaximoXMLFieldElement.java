package com.ibm.se.ruc.maximo.backend.interfaces;

/**
 * An element that represents a single named field and holds that field's value as a string.
 */
public interface IMaximoXMLFieldElement extends IMaximoXMLElement 
{
	/**
	 * returns the name of the field represented by this Field Element
	 * @return
	 */
	public String getFieldName();
	
	/**
	 * sets the name of the field represented by this Field Element
	 * @param fieldName
	 */
	public void setFieldName(String fieldName);
	/**
	 * returns the Value for this field
	 * @return
	 */
	public String getValue();
	/**
	 * Sets the value for this field element
	 * @param aValue
	 */
	public void setValue(String aValue);
}
