/*
 * Adds a mutable object structure name to the XML element base for subclasses that also satisfy
 * the object structure element interface. The name is set at construction and can be replaced
 * later through the setter.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLOSElement;

public abstract class AbstractMaximoOSElement extends AbstractMaximoXMLElement implements IMaximoXMLOSElement{

	private String objectStructureName;

	public AbstractMaximoOSElement(String objectStructureName) {
		super();
		this.objectStructureName = objectStructureName;
	}
	
	public String getObjectStructureName() {
		return objectStructureName;
	}
	
	public void setObjectStructureName(String osName){
		this.objectStructureName=osName;
	}
	
	
	
}
