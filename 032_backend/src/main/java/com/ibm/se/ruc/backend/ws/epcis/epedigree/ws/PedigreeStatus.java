/*
 * Bean read from one return element of getPedigreeStatus: child elements named like its properties
 * fill them with trimmed text, and the success child is read in turn as a nested
 * PedigreeStatusMessage bean.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

/**
 * Pedigree status of one tag.
 */
public class PedigreeStatus implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String epc;
	private String productId;
	private String contactId;
	private String senderLocationId;
	/**
	 * Stays null when the answer has no success child or marks it nil="true".
	 */
	private PedigreeStatusMessage success;

	public String getEpc() {
		return epc;
	}

	public void setEpc(String epc) {
		this.epc = epc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getSenderLocationId() {
		return senderLocationId;
	}

	public void setSenderLocationId(String senderLocationId) {
		this.senderLocationId = senderLocationId;
	}

	public PedigreeStatusMessage getSuccess() {
		return success;
	}

	public void setSuccess(PedigreeStatusMessage success) {
		this.success = success;
	}
}
