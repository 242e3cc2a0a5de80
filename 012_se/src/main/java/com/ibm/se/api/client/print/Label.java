package com.ibm.se.api.client.print;

/**
 * One label of a print job: its template, the EPC and barcode keys in it, the form data filling it, and how many to print.
 */
public class Label implements java.io.Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private EpcData epcData;
	private int quantity;
	private String templateName;
	private String templateEpcKey;
	private String templateBarcodeKey;
	private String unitType;
	private java.util.Map<String, String> formData = new java.util.LinkedHashMap<String, String>();

	public EpcData getEpcData() {
		return epcData;
	}

	public void setEpcData(EpcData epcData) {
		this.epcData = epcData;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateEpcKey() {
		return templateEpcKey;
	}

	public void setTemplateEpcKey(String templateEpcKey) {
		this.templateEpcKey = templateEpcKey;
	}

	public String getTemplateBarcodeKey() {
		return templateBarcodeKey;
	}

	public void setTemplateBarcodeKey(String templateBarcodeKey) {
		this.templateBarcodeKey = templateBarcodeKey;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public java.util.Map<String, String> getFormData() {
		return formData;
	}

	/** Sets the value of one field of the label's form. */
	public void addFormData(String name, String value) {
		formData.put(name, value);
	}
}
