package com.ibm.atlas.portlets.businessrulesmanager.helper;

import com.ibm.rfid.premises.rules.RuleType;

import java.util.List;

/**
 * a class for dynamic generation of the rule type selection list.
 * Builds the html code of the GUI portion showing the list of rule types;
 * 
 */
public class RuleTypeSelectionBuilder {

	static final String cpr = 
		"Licensed Materials - Property of Example Corp\r\n"+
		"\r\n"+
		"(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n"+
		"\r\n"+
		"US Government Users Restricted Rights - Use, duplication or\r\n"+
		"disclosure restricted by GSA ADP Schedule Contract with\r\n"+
		"Example Corp.\r\n";

	/**
	 * Builds a single table cell listing the rule types. The selected type is plain text and every
	 * other type is a link that calls changeSelection with its id. With no selection the id -1 is
	 * used.
	 */
	public static String createSelection(String namespace, List ruleTypes, RuleType selectedRuleType) {
		StringBuffer buf = new StringBuffer();

		int selectedTypeId = -1;
		if (selectedRuleType != null)
			selectedTypeId = selectedRuleType.getId();
		
		buf.append("<TD valign=\"top\" bgcolor=\"#d8d8d8\">");
		buf.append("<table>");
		
		// ruleTypes must not be null and must hold only RuleType objects.
		int n = ruleTypes.size();
		for (int i=0; i < n; i++) {
			RuleType ruleType = (RuleType) ruleTypes.get(i);
			if (ruleType.getId() != selectedTypeId) {
				buf.append("<tr>");
				buf.append("<td><a href=\"javascript:");
				// The portlet namespace prefixes the script function so that several portlets on
				// one page do not clash. Null means no prefix.
				if (namespace != null)
					buf.append(namespace);
				buf.append("changeSelection('");
				buf.append(ruleType.getId());
				buf.append("')\">");
				// Names are escaped. The numeric id needs no escaping.
				buf.append(escapeHtml(ruleType.getName()));
				buf.append("</a></td>");
				buf.append("</tr>");
			} else {
				buf.append("<tr>");
				buf.append("<td>");
				buf.append(escapeHtml(ruleType.getName()));
				buf.append("</td>");
				buf.append("</tr>");
			}
		}
		
		buf.append("</table>");
		buf.append("</TD>");
		
		return buf.toString();
	}

	// escapes text for safe output as HTML content
	private static String escapeHtml(String text) {
		// Null comes back as null, which StringBuffer.append writes as the text "null".
		if (text == null)
			return null;
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Example: Tom's <A&B> becomes Tom&#39;s &lt;A&amp;B&gt;. All five special characters
			// are covered, so the result also fits inside quoted attributes.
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
	
}
