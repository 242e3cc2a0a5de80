package com.ibm.se.aui.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple string substitution utility using the regex capabilities
 * exposed by {@link java.util.regex.Pattern}. 
 * If a <code>null</code> replacement value is provided, the value
 * will be an empty string. 
 * 
 * To replace
 * elements within the matched string, this implementation uses
 * {@link java.util.regex.Matcher#replaceAll(java.lang.String)}. Therefore
 * all the rules for replacement apply.
 * 
 *
 */
public class SimpleStringSubstitutor implements StringSubstitutor{
	
public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2003, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	Pattern pattern;
	String replacement;
	
	public SimpleStringSubstitutor(String pattern, String replacement){
		this.pattern = Pattern.compile(pattern);
		if(replacement != null){
			this.replacement = replacement;
		}else{
			this.replacement = "";
		}
	}
	
	

	/* (non-Javadoc)
	 * @see com.ibm.se.aui.utils.StringSubstitutor#replaceAll(java.lang.String)
	 */
	public String replaceAll(String input) {
		String result = "";
		if(input != null){
			Matcher matcher = pattern.matcher(input);
			result = matcher.replaceAll(replacement);
		}
		return result;
		
	}
}
