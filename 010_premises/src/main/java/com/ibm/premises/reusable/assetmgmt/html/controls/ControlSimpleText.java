/*
 * Base for plain text inputs: both getHtmlCode variants write a text input fifty characters wide
 * holding the escaped current value, and the seven-argument variant also adds an escaped title and
 * can mark the field readonly.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

import java.util.List;
import java.util.Locale;

public abstract class ControlSimpleText extends HtmlControl {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlSimpleText(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

	/**
	 * Replaces &, <, >, " and ' with entities so a value cannot end the attribute early; for
	 * example O'Neil becomes O&#39;Neil.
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

	public String getHtmlCode(String namespace, String name, String value, List selectedValues) {
		StringBuffer buf = new StringBuffer();
		buf.append("<input type=\"text\" name=\"");
		buf.append(name);
		buf.append("\"");
		// Null omits the value attribute entirely, while an empty string writes value="".
		if (value != null) {
		    buf.append(" value=\"");
		    buf.append(value != null ? escapeHtml(value) : "");
		    buf.append("\"");
		}
		buf.append(" size=\"50\"/>");
		return  buf.toString();
	}

	public String getHtmlCode(String namespace, String name, String value, List selectedValues, final String label, final Locale locale, boolean readonly) {
		StringBuffer buf = new StringBuffer();
		buf.append("<input type=\"text\" name=\"");
		buf.append(name);
		buf.append("\"");
		if (value != null) {
		    buf.append(" value=\"");
		    buf.append(value != null ? escapeHtml(value) : "");
		    buf.append("\"");
		}
		buf.append(" size=\"50\" ");
	        buf.append("title=\"");
	        // A null label is written as the text null, since escapeHtml uses String.valueOf.
	        buf.append(escapeHtml(label));
	        buf.append("\"");
		// Readonly, unlike disabled, keeps the field in the form submission, so its value is still
		// posted.
		if (readonly) {
			buf.append(" readonly=\"readonly\"");
		}
		buf.append("/>");
		return  buf.toString();
	}

}
