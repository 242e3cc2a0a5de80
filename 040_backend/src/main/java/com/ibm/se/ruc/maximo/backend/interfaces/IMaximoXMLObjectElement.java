package com.ibm.se.ruc.maximo.backend.interfaces;

/**
 * An element that represents a single object identified by its name.
 */
public interface IMaximoXMLObjectElement extends IMaximoXMLElement 
{
	/**
	 * returns the object name of this object element
	 * @return
	 */
	public String getObjectName();
	/**
	 * Sets the object name of this object element
	 * @param objectName
	 */
	public void setObjectName(String objectName);
}
