package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLObjectElement;

/**
 * An object of a request (ASSET, CLASSSTRUCTURE): its tag name is the object name, its sub
 * elements are its fields and nested objects.
 */
public class MaximoXMLObjectElement extends AbstractMaximoXMLElement implements IMaximoXMLObjectElement {

	private String objectName;

	public MaximoXMLObjectElement(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getElementName() {
		return objectName;
	}
}
