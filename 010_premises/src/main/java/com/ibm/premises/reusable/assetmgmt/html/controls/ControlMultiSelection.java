/*
 * Renders a multiple-selection list from one semicolon-separated value string. Both getHtmlCode
 * variants split the string with getValues, size the list to show every option, and leave option
 * writing to addOptions; the seven-argument variant adds an escaped title and can disable the
 * list.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

import java.util.List;
import java.util.Locale;

public class ControlMultiSelection extends ControlSelection {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlMultiSelection(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

	/**
	 * Turns &, <, >, " and ' into entities; a null argument becomes the text null.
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
		List values = getValues(value);
		int n = values.size();
		buf.append("<select name=\"");
		buf.append(name);
		buf.append("\" ");
		buf.append("size=\"");
		// The visible row count equals the option count, so value a;b;c gives size="3" and no
		// scrolling.
		buf.append(n);
		buf.append("\"");
		buf.append(" multiple=\"multiple\">");
		// addOptions reads the first option when nothing is selected, so it is only called for a
		// non-empty list; an empty value gives an empty select.
		if (n > 0) {
			addOptions(values, selectedValues, buf);
		}
		buf.append("</select>");
		return  buf.toString();
	}
	
	/**
	 * @see com.ibm.premises.reusable.assetmgmt.html.controls.HtmlControl#getHtmlCode(java.lang.String, java.lang.String, java.lang.String, java.util.List, java.lang.String, java.util.Locale, boolean)
	 */
	public String getHtmlCode(String namespace, String name, String value, final List selectedValues, final String label, final Locale locale, boolean readonly) {
		StringBuffer buf = new StringBuffer();
		List values = getValues(value);
		int n = values.size();
		buf.append("<select name=\"");
		buf.append(name);
		buf.append("\" ");
		buf.append("size=\"");
		buf.append(n);
		buf.append("\"");
		buf.append(" multiple=\"multiple\" ");
		buf.append("title=\"");
		buf.append(escapeHtml(label));
		buf.append("\"");
		// A disabled select is left out of the submitted form, so its selection is not sent back.
		if (readonly) {
			buf.append(" disabled=\"disabled\"");
		}
		buf.append(">");
		if (n > 0) {
			addOptions(values, selectedValues, buf);
		}
		buf.append("</select>");
		return  buf.toString();
	}


}
