package com.ibm.se.aui.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An iterative substitutor is one that takes two regex patterns and an array of replacements.
 * First the input string should find all occurrences of matches of the "outside"
 * pattern. for each occurrence, it will take these occurrences and do it for each entry in the
 * replacements array, in order. The replacement rules are the same as those in 
 * {@link java.util.regex.Matcher#appendReplacement(StringBuffer, String)}
 * 
 *
 */
public class IterativeStringSubstitutor implements StringSubstitutor{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2003, 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	Pattern outsidePattern;
	Pattern insidePattern;
	String[] replacements;
	
	public IterativeStringSubstitutor(String outside, String inside, String[] replacements){
		this.outsidePattern = Pattern.compile(outside);
		this.insidePattern = Pattern.compile(inside);
		this.replacements = replacements;
	}
	
	
	

	/* (non-Javadoc)
	 * @see com.ibm.se.aui.utils.StringSubstitutor#replaceAll(java.lang.String)
	 */
	public String replaceAll(String input) {
		String result = "";
    	if(input != null){
    		Matcher outsideMatcher = outsidePattern.matcher(input);
    		StringBuffer buffer = new StringBuffer();
    		boolean found = outsideMatcher.find();
    		while(found){
    			String replacementStr = "";
    			String occurrence = outsideMatcher.group(0); //occurrence of matched full pattern
    			String insideStr = outsideMatcher.group(1);	//occurrence of match in group 1
    			
    			if( replacements != null && replacements.length != 0){
    				StringBuffer buf = new StringBuffer();
    				for(int i=0; i<replacements.length; i++){
    					Matcher insideMatcher = insidePattern.matcher(insideStr);
    					buf.append(insideMatcher.replaceAll(replacements[i]));
    				}
    				replacementStr = buf.toString();
    			}
    			outsideMatcher.appendReplacement(buffer, Matcher.quoteReplacement(replacementStr));
    			found = outsideMatcher.find();
    		}
    		outsideMatcher.appendTail(buffer);
    		result = buffer.toString();
    	}
    	return result;
	}

}
