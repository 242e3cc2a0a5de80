/*
 * ServiceStub fills this bean from each return element of getItemInfo, matching child element
 * names to property names by introspection; it relies on the implicit public no-argument
 * constructor.
 */
package com.ibm.se.ruc.backend.ws.epcis;

/**
 * Item information of a tag as the track and trace service reports it.
 */
public class ItemInfoType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String lot;
	private String productCode;
	/**
	 * Integer rather than int, so a missing quantity child leaves null instead of 0.
	 */
	private Integer quantity;
	/**
	 * Parsed from the child's xsd:dateTime text into a GregorianCalendar.
	 */
	private java.util.Calendar expiration;

	public String getLot() {
		return lot;
	}

	public void setLot(String lot) {
		this.lot = lot;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public java.util.Calendar getExpiration() {
		return expiration;
	}

	public void setExpiration(java.util.Calendar expiration) {
		this.expiration = expiration;
	}
}
