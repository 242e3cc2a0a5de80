/*
 * Bean read from one return element of getPedigreeStatusDetail: the epc child gives text, while
 * each info child is kept whole, attributes and content, as a DOM element, so callers parse the
 * party details themselves.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

/**
 * Pedigree status of one tag with the parties' details.
 */
public class PedigreeStatusDetail implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String epc;
	/**
	 * Each Element property is a copy in its own document, so it stays readable after the SOAP
	 * response is gone.
	 */
	private org.w3c.dom.Element productInfo;
	private org.w3c.dom.Element contactInfo;
	private org.w3c.dom.Element senderInfo;
	private org.w3c.dom.Element manufacturerInfo;

	public String getEpc() {
		return epc;
	}

	public void setEpc(String epc) {
		this.epc = epc;
	}

	public org.w3c.dom.Element getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(org.w3c.dom.Element productInfo) {
		this.productInfo = productInfo;
	}

	public org.w3c.dom.Element getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(org.w3c.dom.Element contactInfo) {
		this.contactInfo = contactInfo;
	}

	public org.w3c.dom.Element getSenderInfo() {
		return senderInfo;
	}

	public void setSenderInfo(org.w3c.dom.Element senderInfo) {
		this.senderInfo = senderInfo;
	}

	public org.w3c.dom.Element getManufacturerInfo() {
		return manufacturerInfo;
	}

	public void setManufacturerInfo(org.w3c.dom.Element manufacturerInfo) {
		this.manufacturerInfo = manufacturerInfo;
	}
}
