package com.ibm.se.ruc.maximo.backend.interfaces;

import java.util.List;
import java.util.Properties;

/**
 * A node in an XML tree built through this interface: a name, attributes held as Properties, and
 * sub elements kept in a List, so they keep the order they were added in.
 */
public interface IMaximoXMLElement 
{
	/**
	 * Adds a sub element to this element
	 * @param anElement
	 */
	public void addSubElement(IMaximoXMLElement anElement);
	
	/**
	 * Returns a String format of this element for the XML output
	 * @return
	 */
	public String getXMLString();
	
	/**
	 * returns the XML String with indents
	 * @param indentString
	 * @return
	 */
	public String getXMLPrintout(String indentString);
	
	/**
	 * returns the XML Output without indents
	 * @return
	 */
	public String getXMLPrintout();
	
	/**
	 * returns the name of this current element
	 * @return
	 */
	public String getElementName();
	
	/**
	 * returns all properties of this element
	 * @return
	 */
	public Properties getAttributes();
	
	/**
	 * add an attribute to this element.
	 * @param anAttributeName
	 * @param anAttributeValue
	 */
	public void setAttribute(String anAttributeName, String anAttributeValue);
	
	/**
	 * returns the List<IMaximoXMLElement> that contains all the subelements of this element
	 * @return
	 */
	public List<IMaximoXMLElement> getSubElements();
}
