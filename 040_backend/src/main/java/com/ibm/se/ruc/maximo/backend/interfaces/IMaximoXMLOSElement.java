package com.ibm.se.ruc.maximo.backend.interfaces;

/**
 * An element that is identified by the name of an object structure.
 */
public interface IMaximoXMLOSElement extends IMaximoXMLElement 
{
	/**
	 * returns the object structure name of this element
	 * @return
	 */
	public String getObjectStructureName();
	/**
	 * sets the object structure name of this element
	 * @param objectStructureName
	 */
	public void setObjectStructureName(String objectStructureName);
}
