/*
 * Shared base for list controls: getValues turns a semicolon-separated string into option texts,
 * and addOptions writes them as option tags, marking those found in the selected list.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class ControlSelection extends HtmlControl {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 

	protected ControlSelection(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

	/**
	 * Entity-escapes option text before it goes into the markup; null becomes the text null.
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

	/**
	 * StringTokenizer skips empty pieces, so a;;b gives [a, b] and a string of only semicolons
	 * gives an empty list, as null does.
	 */
	protected final List getValues(final String valueString) {
		if (valueString == null) {
			return new ArrayList();
		}
		StringTokenizer tok = new StringTokenizer(valueString, ";");
		List values = new ArrayList(tok.countTokens());
		while (tok.hasMoreElements()) {
			values.add(tok.nextToken());
		}
		return values;
	}
	
	/**
	 * Requires at least one option, since the fallback reads options.get(0). Matching uses equals,
	 * so selected entries must be the same strings as the option texts; options carry no value
	 * attribute, so their text is what gets submitted.
	 */
	protected final void addOptions(List options, List selectedValues, StringBuffer buf) {
		// without a selection the first option is preselected
		if (selectedValues == null || selectedValues.size() == 0) {
			selectedValues = new ArrayList(1);
			selectedValues.add(options.get(0));
		}
		final int n = options.size();
		for (int i=0; i<n; i++) {
			if (selectedValues.contains(options.get(i))) {
				buf.append("<option selected=\"selected\">");
			} else {
				buf.append("<option>");
			}
			buf.append(escapeHtml(options.get(i)));
			buf.append("</option>");
		}
	}


}
