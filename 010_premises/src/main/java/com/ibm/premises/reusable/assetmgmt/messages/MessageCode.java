/*
 * Holds a fixed set of message codes and finds each code's text, explanation and response by
 * adding ".text", ".explanation" or ".response" to the code and looking that key up in the
 * nls.assetMgmt.MessageCodes bundle. Each kind of lookup can take a single Locale, an Enumeration
 * of locales (which is wrapped in a fresh MessageResolver), or a MessageResolver supplied by the
 * caller. Text lookups run MessageFormat over the entry when parameters are given, and fall back
 * to a fixed English sentence when the lookup yields null. Explanation and response lookups fall
 * back to an empty string instead.
 */
package com.ibm.premises.reusable.assetmgmt.messages;

import com.ibm.premises.reusable.assetmgmt.utils.MessageResolver;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Because the class is final, its protected constructor can only be called from inside this class,
 * so the constants declared below are the complete set of instances.
 */
public final class MessageCode implements Serializable{
	
	/** for Serializable */
	private static final long serialVersionUID = 2423433822316083451L;
		
	//Internal constants
	private static final String TEXT = "text";
	private static final String EXPLANATION = "explanation";
	private static final String RESPONSE = "response";
	/**
	 * The code string, used as the prefix of every bundle key; for CWSEA0001E the text key is
	 * "CWSEA0001E.text".
	 */
	private final String msgCode;
	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each constant's code equals its field name. Every code except GENERAL ends in "E", which
	 * MessageCodeConstants.getSeverity maps to its error label; GENERAL ends in "L" and gets no
	 * severity there.
	 */
	public static final MessageCode GENERAL = new MessageCode("GENERAL");
	public static final MessageCode CWSEA0001E = new MessageCode("CWSEA0001E");
	public static final MessageCode CWSEA0002E = new MessageCode("CWSEA0002E"); 
	public static final MessageCode CWSEA0003E = new MessageCode("CWSEA0003E"); 
	public static final MessageCode CWSEA0004E = new MessageCode("CWSEA0004E"); 
	public static final MessageCode CWSEA0005E = new MessageCode("CWSEA0005E");
	public static final MessageCode CWSEA0006E = new MessageCode("CWSEA0006E");
	public static final MessageCode CWSEA0007E = new MessageCode("CWSEA0007E");
	public static final MessageCode CWSEA0008E = new MessageCode("CWSEA0008E");
	public static final MessageCode CWSEA0009E = new MessageCode("CWSEA0009E");
	public static final MessageCode CWSEA0010E = new MessageCode("CWSEA0010E");
	public static final MessageCode CWSEA0011E = new MessageCode("CWSEA0011E");
	public static final MessageCode CWSEA0012E = new MessageCode("CWSEA0012E");
	public static final MessageCode CWSEA0013E = new MessageCode("CWSEA0013E");
	public static final MessageCode CWSEA0014E = new MessageCode("CWSEA0014E");
	public static final MessageCode CWSEA0020E = new MessageCode("CWSEA0020E");
	public static final MessageCode CWSEA0030E = new MessageCode("CWSEA0030E");
	public static final MessageCode CWSEA0031E = new MessageCode("CWSEA0031E");
	public static final MessageCode CWSEA0032E = new MessageCode("CWSEA0032E");
	public static final MessageCode CWSEA0033E = new MessageCode("CWSEA0033E");
	public static final MessageCode CWSEA0034E = new MessageCode("CWSEA0034E");
	public static final MessageCode CWSEA0035E = new MessageCode("CWSEA0035E"); 
	public static final MessageCode CWSEA0036E = new MessageCode("CWSEA0036E");
	public static final MessageCode CWSEA0037E = new MessageCode("CWSEA0037E");
	public static final MessageCode CWSEA0038E = new MessageCode("CWSEA0038E");
	public static final MessageCode CWSEA0039E = new MessageCode("CWSEA0039E");
	public static final MessageCode CWSEA0040E = new MessageCode("CWSEA0040E");
	public static final MessageCode CWSEA0041E = new MessageCode("CWSEA0041E");
	public static final MessageCode CWSEA0042E = new MessageCode("CWSEA0042E");
	public static final MessageCode CWSEA0043E = new MessageCode("CWSEA0043E");
	public static final MessageCode CWSEA0044E = new MessageCode("CWSEA0044E");
	public static final MessageCode CWSEA0045E = new MessageCode("CWSEA0045E");
	public static final MessageCode CWSEA0046E = new MessageCode("CWSEA0046E");
	public static final MessageCode CWSEA0050E = new MessageCode("CWSEA0050E");  
	public static final MessageCode CWSEA0051E = new MessageCode("CWSEA0051E");
	public static final MessageCode CWSEA0052E = new MessageCode("CWSEA0052E");
	public static final MessageCode CWSEA0053E = new MessageCode("CWSEA0053E");
	public static final MessageCode CWSEA0054E = new MessageCode("CWSEA0054E");
	public static final MessageCode CWSEA0055E = new MessageCode("CWSEA0055E"); 
	public static final MessageCode CWSEA0060E = new MessageCode("CWSEA0060E");
	public static final MessageCode CWSEA0061E = new MessageCode("CWSEA0061E");
	public static final MessageCode CWSEA0062E = new MessageCode("CWSEA0062E");
	public static final MessageCode CWSEA0063E = new MessageCode("CWSEA0063E");
	public static final MessageCode CWSEA0064E = new MessageCode("CWSEA0064E");
	public static final MessageCode CWSEA0065E = new MessageCode("CWSEA0065E"); 
	public static final MessageCode CWSEA0066E = new MessageCode("CWSEA0066E");
	public static final MessageCode CWSEA0067E = new MessageCode("CWSEA0067E");
	public static final MessageCode CWSEA0068E = new MessageCode("CWSEA0068E");

	protected MessageCode(String msgCode) {
		this.msgCode = msgCode;
	}

	/**
	 * With null msgParams the entry is returned untouched, so placeholders such as {0} and doubled
	 * single quotes stay exactly as written in the bundle. With parameters, MessageFormat fills
	 * them in; for example, an entry "Asset {0} missing" with {"A1"} gives "Asset A1 missing".
	 */
	public String getMessageText(Locale locale, Object[] msgParams) {
		String message = getMessageEntry(locale, this.msgCode + "." + MessageCode.TEXT);
		if( message != null ) { 
			if(msgParams == null) {
				return message;
			} else {
				return( MessageFormat.format( message, msgParams ) );
			}
		}
		// Used only when the lookup yields null; this fallback text is not localized.
		return("An unknown problem occured");	
	
	}
	

	/**
	 * Works like the Locale variant, but the text comes from whatever bundle and locale the given
	 * resolver is configured with.
	 */
	public String getMessageText(MessageResolver messageResolver, Object[] msgParams) {
		String message = messageResolver
			.getLocalizedMessage(this.msgCode + "." + MessageCode.TEXT);
		if( message != null ) { 
			if(msgParams == null) {
				return message;
			} else {
				return( MessageFormat.format( message, msgParams ) );
			}
		}
		return("An unknown problem occured");	
	
	}
	
	/**
	 * Builds a new resolver from the locale list on each call; see getMessageEntry(Enumeration,
	 * String).
	 */
	public String getMessageText(Enumeration locales, Object[] msgParams) {
		String message = getMessageEntry(locales, this.msgCode + "." + MessageCode.TEXT);
		if( message != null ) { 
			if(msgParams == null) {
				return message;
			} else {
				return( MessageFormat.format( message, msgParams ) );
			}
		}
		return("An unknown problem occured");	
	
	}
	/**
	 * A missing explanation becomes an empty string, so callers can concatenate the result without
	 * null checks; no parameters are formatted into it.
	 */
	public String getMessageExplanation(Locale locale) {
		String explanation = getMessageEntry(locale,this.msgCode + "." + MessageCode.EXPLANATION);
		return( explanation != null ? explanation : "");
	}

	public String getMessageExplanation(Enumeration locales) {
		String explanation = getMessageEntry(locales,this.msgCode + "." + MessageCode.EXPLANATION);
		return( explanation != null ? explanation : "" );
	}
	
	public String getMessageExplanation(MessageResolver messageResolver) {
		String explanation = messageResolver
			.getLocalizedMessage(this.msgCode + "." + MessageCode.EXPLANATION);
		return( explanation != null ? explanation : "");
	}
	
	/**
	 * Response entries are returned unformatted, with an empty string in place of null.
	 */
	public String getMessageResponse(Locale locale) {
		String response = getMessageEntry(locale,this.msgCode + "." + MessageCode.RESPONSE);
		return( response != null ? response : "" );
	}	

	public String getMessageResponse(MessageResolver messageResolver) {
		String response = messageResolver
				.getLocalizedMessage(this.msgCode + "." + MessageCode.RESPONSE);

		return(response != null ? response : "");
	}
	
	public String getMsgCode() {
		return this.msgCode;
	}
	
	/**
	 * The bundle name is fixed here and does not depend on any MessageResolver; the Locale selects
	 * the language variant, with ResourceBundle's usual fallback to parent bundles.
	 */
	private static String getMessageEntry(Locale locale, String msgKey) {
		ResourceBundle res = ResourceBundle
				.getBundle("nls.assetMgmt.MessageCodes", locale);
		if (res == null) {
			return null;
		}
		// getString throws MissingResourceException when the key is absent from the bundle and all
		// of its parents.
		return res.getString(msgKey);
	}

	/**
	 * A fresh MessageResolver on the same bundle is created for every call, so nothing is cached
	 * between lookups, and the caller's Enumeration is passed straight to it.
	 */
	private static String getMessageEntry(Enumeration locales, String msgKey) {
		MessageResolver mr = new MessageResolver("nls.assetMgmt.MessageCodes");
		mr.setLocales(locales);
		return (mr.getLocalizedMessage(msgKey));
	}
}
