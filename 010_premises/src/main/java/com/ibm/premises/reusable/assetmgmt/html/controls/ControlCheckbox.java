/*
 * Renders a form checkbox as an HTML input string from a stored field value. Both getHtmlCode
 * variants read the value only to decide the checked state, then always write value true; the
 * seven-argument variant adds an escaped title and, when readonly, disables the box.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

import java.util.List;
import java.util.Locale;

public class ControlCheckbox extends HtmlControl {

	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlCheckbox(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

	/**
	 * Replaces the five HTML-special characters with entities so text can sit inside a quoted
	 * attribute; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument yields
	 * the text null.
	 */
	private static String escapeHtml(Object text) {
		String s = String.valueOf(text);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public String getHtmlCode(String namespace, String name, String value,
			List selectedValues) {
		StringBuffer buf = new StringBuffer();
		// Only "true" or "Y", in any case, count as checked. Null, empty or any other value
		// renders unchecked. A checked box sends "true", an unchecked one nothing.
		boolean isChecked = "true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value);
		String checked = isChecked ? "checked=\"checked\"" : "";
		// The parameter is reused to hold the attribute text, so the stored value is no longer
		// available below this point.
		value = "value=\"true\" "; 
		buf.append("<input type=\"checkbox\" name=\"");
		buf.append(name);
		buf.append("\" " + value + checked + "/>");
		return buf.toString();
	}

	public String getHtmlCode(String namespace, String name, String value,
			List selectedValues, String label, Locale locale, boolean readonly) {
		StringBuffer buf = new StringBuffer();
		boolean isChecked = "true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value);
		String checked = isChecked ? "checked=\"checked\"" : "";
		value = "value=\"true\" "; 
		buf.append("<input type=\"checkbox\" name=\"");
		buf.append(name);
		buf.append("\" " + value + checked);
                buf.append(" title=\"");
                buf.append(escapeHtml(label));
                buf.append("\" ");
		// Disabled controls are left out of a form submission, so a readonly box sends nothing
		// even when it is checked.
		if (readonly) {
		    buf.append("disabled=\"disabled\"");
        }
		buf.append("/>");
		return buf.toString();
		
	}

}
