package com.ibm.se.ruc.maximo.backend.interfaces;

/**
 * Root level element that carries an operation name in addition to its object structure name.
 */
public interface IMaximoXMLOSRootElement extends IMaximoXMLOSElement
{
	/**
	 * returns the Operation Name of this root element
	 * @return
	 */
	public String getOperationName();
	/**
	 * sets the Operation Name of this root element
	 * @param operationName
	 */
	public void setOperationName(String operationName);
	
	public String getResponseElementName();
	
	public IMaximoXMLObjectStructureElement getOSElement();

}
