/*
 * Holds a field name and value and renders them as one element whose tag is the field name, with
 * attributes from the inherited attribute printout. Renaming the field therefore renames the tag,
 * and getXMLPrintout puts the whole element on one indented line.
 */
package com.ibm.se.ruc.maximo.backend.core;

import com.ibm.se.ruc.maximo.backend.interfaces.IMaximoXMLFieldElement;

/**
 * A field of an object: &lt;NAME attributes&gt;value&lt;/NAME&gt;, on one line. The value is written as
 * XML text (&amp;, &lt; and &gt; escaped).
 */
public class MaximoXMLFieldElement extends AbstractMaximoXMLElement implements IMaximoXMLFieldElement {

	private String fieldName;

	private String value;

	public MaximoXMLFieldElement(String fieldName, String value) {
		this.fieldName = fieldName;
		this.value = value;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String aValue) {
		this.value = aValue;
	}

	public String getElementName() {
		return fieldName;
	}

	protected boolean startNewLineforSubs() {
		return false;
	}

	public String getXMLString() {
		StringBuffer output = new StringBuffer(128);
		output.append("<").append(getElementName()).append(getAttributesPrintout()).append(">");
		// A null value gives an empty element such as <NAME attrs></NAME>; the element is still
		// written.
		if (value != null) {
			// The ampersand is replaced first. Replaced last, it would turn the &lt; and &gt; just
			// written into &amp;lt; and &amp;gt;.
			output.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		output.append("</").append(getElementName()).append(">");
		return output.toString();
	}

	public String getXMLPrintout(String tab) {
		return tab + getXMLString() + "\n";
	}
}
