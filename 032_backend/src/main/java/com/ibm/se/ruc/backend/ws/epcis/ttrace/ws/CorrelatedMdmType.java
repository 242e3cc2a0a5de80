package com.ibm.se.ruc.backend.ws.epcis.ttrace.ws;

/**
 * Product master data of a tag; the item element holds it.
 */
public class CorrelatedMdmType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private org.w3c.dom.Element itemElement;

	public org.w3c.dom.Element getItemElement() {
		return itemElement;
	}

	public void setItemElement(org.w3c.dom.Element itemElement) {
		this.itemElement = itemElement;
	}
}
