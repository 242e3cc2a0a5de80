/*
 * Root element of a request, whose name is derived from the operation and the object-structure
 * name. For example, operation "Query" with structure "MXASSET" gives element name "QueryMXASSET"
 * and response name "QueryMXASSETResponse". The constructor also sets the namespace attribute.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLElement;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSRootElement;
import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLObjectStructureElement;

import java.util.List;

public class MaximoXMLOSRootElement extends AbstractMaximoOSElement
		implements IMaximoXMLOSRootElement {

	private String operationName;
	private String elementName;
	private String responseElementName;
	
	public MaximoXMLOSRootElement(String objectStructureName, String operationName) {
		super(objectStructureName);
		// This call must come after super, because setOperationName reads the object-structure
		// name to derive both names.
		setOperationName(operationName);
		setAttribute("xmlns", "http://www.ibm.com/maximo");
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String opName) {
		this.operationName = opName;
		// String.valueOf turns a null operation into the text "null" instead of throwing.
		elementName = new StringBuilder(String.valueOf(operationName)).append(getObjectStructureName()).toString();
		responseElementName = new StringBuilder(String.valueOf(elementName)).append("Response").toString();
	}

	public String getElementName() {
		return elementName;
	}
	
	public String getResponseElementName() {
		return responseElementName;
	}

	/**
	 * The factory adds exactly one structure element to each root, so the first sub-element is
	 * taken. The method returns null when the root has no children.
	 */
	public IMaximoXMLObjectStructureElement getOSElement() {
		List<IMaximoXMLElement> subElements = getSubElements();
		if (subElements != null && subElements.size() > 0) {
			return (IMaximoXMLObjectStructureElement) subElements.get(0);
		}
		return null;
	}
	
}
