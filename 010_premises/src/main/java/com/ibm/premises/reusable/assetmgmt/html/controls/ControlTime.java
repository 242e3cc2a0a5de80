/*
 * Renders a time as three two-character text inputs for hour, minute and second, named by a shared
 * prefix plus Hour, Minute or Second. One getHtmlCode variant parses a semicolon-separated string
 * and wraps the fields in a table cell with keyup script hooks. The other reads an AssetMgmtTime
 * and adds per-field titles through appendInputField. The static getHtmlCodeStub reaches that
 * second variant through an instance cached by lazyInit.
 */
package com.ibm.premises.reusable.assetmgmt.html.controls;

import com.ibm.premises.reusable.assetmgmt.types.AssetMgmtTime;

import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class ControlTime extends HtmlControl {
	
	static final String cpr = "Licensed Materials - Property of Examplo 5724-Y62 WebSphere Sensor Events" +
			" (c) Copyright Examplo Corp. 2009  All rights reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Examplo Corp."; 
	
	/**
	 * Separator between hour, minute and second in string values, as in TIME_DEFAULT_VALUE.
	 */
	public static final String TIME_DELEMITER = ";";

	public static final String TIME_DEFAULT_VALUE = "23;59;59";
	
	public static final String TIME_HOUR_NAME = "Hour";

	public static final String TIME_MINUTE_NAME = "Minute";

	public static final String TIME_SECOND_NAME = "Second";
	
	/**
	 * Cached control, filled by lazyInit on the first getHtmlCodeStub call and reused afterwards.
	 */
	private static ControlTime INSTANCE = null;

	protected ControlTime(String shortName, Integer typeId) {
		super(shortName, typeId);
	}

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
		if (value == null) {
			value = TIME_DEFAULT_VALUE;
		}
		StringTokenizer tok = new StringTokenizer(value, TIME_DELEMITER, false);
		final int tokens = 3;
		String[] values = new String[tokens];

		// parse input value & sub-value for hour, minute and second 
		
		int id = 0;
		// Tokens are read three at a time, so the last group wins: 8;30;0 fills 8, 30, 0, while
		// 1;2;3;4;5;6 fills 4, 5, 6. A token count that is not a multiple of three makes nextToken
		// throw NoSuchElementException, and an empty string leaves the array null, shown as the
		// text null.
		while (tok.hasMoreTokens()) {
			for (int i=0; i<tokens; i++) {
				values[i] = tok.nextToken();
			}
		}

		// build GUI
		StringBuffer buf = new StringBuffer();
		
		// hour field
		buf.append("<td>");
		buf.append("<input type=\"text\" name=\"");
		buf.append(name + TIME_HOUR_NAME);
		buf.append("\" value=\"");
		buf.append(escapeHtml(values[id]));
		// Hour and minute fields call namespace plus jump with their own field name on each keyup,
		// while the second field gets no hook; a null namespace is concatenated as the text null.
		buf.append("\" size=\"3\" onkeyup=\"javascript:" + namespace + "jump('" + (name+TIME_HOUR_NAME) + "')\" maxlength=\"2\"/>");
		buf.append(" : ");
		
		// minute field
		buf.append("<input type=\"text\" name=\"");
		buf.append(name + TIME_MINUTE_NAME);
		buf.append("\" value=\"");
		buf.append(escapeHtml(values[id + 1]));
		buf.append("\" size=\"3\" onkeyup=\"javascript:" + namespace + "jump('" + (name+TIME_MINUTE_NAME) + "')\" maxlength=\"2\"/>");
		buf.append(" : ");
		
		// second field
		buf.append("<input type=\"text\" name=\"");
		buf.append(name + TIME_SECOND_NAME);
		buf.append("\" value=\"");
		buf.append(escapeHtml(values[id + 2]));
		buf.append("\" size=\"3\" maxlength=\"2\"/>");
		buf.append("(hour 0 - 23)");
				
		buf.append("</td>"); // close cell
		return  buf.toString();
	}
	
        public String getHtmlCode(String namespace, String prefix, 
                                  AssetMgmtTime time, String label, 
                                  Locale locale) {        
                StringBuffer buf = new StringBuffer();
		// time must not be null, since each getter is called on it.
		appendInputField(buf, prefix, TIME_HOUR_NAME, time.getHours(), 
                                 label, "label.hours");
	    	buf.append(" : ");
                appendInputField(buf, prefix, TIME_MINUTE_NAME, time.getMinutes(), 
                                 label, "label.minutes");
                buf.append(" : ");
                appendInputField(buf, prefix, TIME_SECOND_NAME, time.getSeconds(), 
                                 label, "label.seconds");
		buf.append("(hour 0 - 23)");
		return  buf.toString();                        
        }
        
        /**
         * Writes value only for a non-null part, so a missing hour leaves its field empty.
         */
        private final void appendTimeField(final StringBuffer buf, final Integer fieldValue) {
            if (fieldValue != null) {
                buf.append("value=\"");
                buf.append(fieldValue);
                buf.append("\" "); 
            }
        }
        
        private final void appendInputField(final StringBuffer buf, 
                                            final String prefix, 
                                            final String suffix, 
                                            final Integer fieldValue,
                                            final String label,
                                            final String labelSuffixKey) {
		buf.append("<input type=\"text\" name=\"");
		buf.append(prefix + suffix);
		buf.append("\" ");
		appendTimeField(buf, fieldValue);
		buf.append(" size=\"3\" maxlength=\"2\" ");
                // Each title is the label followed by the looked-up suffix text in parentheses;
                // for example, label Start with suffix text Hours gives Start (Hours).
                buf.append("title=\""); 
                buf.append(escapeHtml(label)); 
                buf.append(" ("); 
                buf.append(getString(labelSuffixKey)); 
                buf.append(")");
                buf.append("\" />");
        }
        
        /**
         * Static entry point for callers without a ControlTime reference; lazyInit runs first so
         * INSTANCE is set.
         */
        public static String getHtmlCodeStub(String namespace, String prefix, AssetMgmtTime time, String label, Locale locale) {
                lazyInit();
                return INSTANCE.getHtmlCode(namespace, prefix, time, label, locale);
        }
        
   private static void lazyInit() {
        if (INSTANCE == null) {
                // Fetches the control registered under TYPE_TIME's short name and casts it, so
                // that entry must be a ControlTime.
                INSTANCE = (ControlTime) HtmlControl.getControl(HtmlControl.TYPE_TIME.getShortName());
        }           
}
}
