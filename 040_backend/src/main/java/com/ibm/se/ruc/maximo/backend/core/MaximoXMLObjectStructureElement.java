package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLObjectStructureElement;

/**
 * The object structure element of a request: its tag name is the object structure name followed
 * by the suffix (MXASSETQuery, MXASSETSet).
 */
public class MaximoXMLObjectStructureElement extends AbstractMaximoOSElement implements IMaximoXMLObjectStructureElement {

	private String suffix;

	public MaximoXMLObjectStructureElement(String objectStructureName, String suffix) {
		super(objectStructureName);
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getElementName() {
		return getObjectStructureName() + suffix;
	}
}
