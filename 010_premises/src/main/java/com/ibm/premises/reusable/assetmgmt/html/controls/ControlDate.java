/*
 * Renders a date field as a text input followed by two links that call page script to pick or
 * clear the date. The output closes the field's table cell, opens a second cell for the links and
 * closes the row, so the caller must already have opened the row and the first cell.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

import java.util.List;
import java.util.Locale;

public class ControlDate extends HtmlControl {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlDate(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

	/**
	 * Entity-escapes &, <, >, double and single quotes for use inside attribute values; null
	 * becomes the text null.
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
	
	public String getHtmlCode(String namespace, String name, String value, List selectedValues, final String label, final Locale locale, boolean readonly) {
		StringBuffer buf = new StringBuffer();
		buf.append("<input type=\"text\" name=\"");
		buf.append(name);
		buf.append("\"");
		// With a null value no value attribute is written, so the browser shows an empty field.
		if (value != null) {
			buf.append(" value=\"");
			buf.append(escapeHtml(value));
			buf.append("\"");
		}
                if (readonly) {
                        buf.append(" readonly=\"readonly\" ");
                }
                if (label != null) {
                        buf.append("title=\"");
	                buf.append(escapeHtml(label));
        	        buf.append("\" ");
                }
		buf.append("/>");
		buf.append("</td><td>"); // close field cell 
		// A null namespace adds no prefix; with namespace ns_ and name start the link runs
		// ns_openDatePicker('start').
		buf.append("<a href=\"javascript:" + (namespace != null ? namespace : "") + "openDatePicker('"+name+"')\">");
		// Link captions are fetched through getString with the bundle name, the caller's locale
		// and a key.
		buf.append(getString("com.ibm.premises.reusable.assetmgmt.ui.nl.AssetMgmtPortletResource", locale, "amp.label.pickdate"));
		buf.append("</a>");
		buf.append("&nbsp;&nbsp;&nbsp;");
		buf.append("<a href=\"javascript:" + (namespace != null ? namespace : "") + "clear('"+name+"')\">");
		buf.append(getString("com.ibm.premises.reusable.assetmgmt.ui.nl.AssetMgmtPortletResource", locale, "amp.label.cleardate"));
		buf.append("</a>");
		buf.append("</td>\n</tr>"); 
		return  buf.toString();
	}

}
