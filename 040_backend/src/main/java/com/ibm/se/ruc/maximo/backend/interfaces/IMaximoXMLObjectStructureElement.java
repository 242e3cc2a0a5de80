package com.ibm.se.ruc.maximo.backend.interfaces;

/**
 * An object structure element that also carries a suffix string.
 */
public interface IMaximoXMLObjectStructureElement extends IMaximoXMLOSElement 
{
	/**
	 * returns the suffix of this element
	 * @return
	 */
	public String getSuffix();
	/**
	 * sets the suffix of this element
	 * @param suffix
	 */
	public void setSuffix(String suffix);
}
