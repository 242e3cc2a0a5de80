/*
 * Looks up localized labels for the explanation and response headings and for message severity,
 * borrowing a MessageResolver from the caller. Each public method points the resolver's local
 * bundle prefix at nls.assetMgmt.MessageCodeConstants and reads one key. It then clears the prefix
 * and restores whatever prefix was set before, so the resolver is left in the state it was found.
 */
package com.ibm.premises.reusable.assetmgmt.messages;

import com.ibm.premises.reusable.assetmgmt.utils.MessageResolver;

import java.io.Serializable;

/**
 * holds the constant messages
 */
public final class MessageCodeConstants implements Serializable{
	
	/** for Serializable */
	private static final long serialVersionUID = 7421729604483759099L;
	
	private static final String EXPLANATION = "explanation";
	private static final String RESPONSE = "response";
	
	//severity tokens
	private static final String FATAL_ERROR = "fatalerror"; 
	private static final String ERROR = "error";
	private static final String WARNING = "warning";
	private static final String INFORMATION = "information";
	
	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Returns the previous prefix, or null if there was none, so that clearBundle can restore it.
	 */
	private static final String setBundle(MessageResolver mr) {
		String previousPrefix = mr
			.setLocalResourceBundlePrefix("nls.assetMgmt.MessageCodeConstants");
		return previousPrefix;
	}
	
	private static final void clearBundle(MessageResolver mr, String prefix) {
		mr.clearLocalResourceBundlePrefix();
		// A non-null earlier prefix is set again; if there was none, the resolver is left with no
		// local prefix.
		if (prefix != null) {
			// set to previous prefix
			mr.setLocalResourceBundlePrefix(prefix);
		}

	}

	public static String getExplanationLabel(MessageResolver mr) {
		String prefix = setBundle(mr);
		String explanation = mr
				.getLocalizedMessage(MessageCodeConstants.EXPLANATION);
		clearBundle(mr, prefix);
		return (explanation != null ? explanation : "");
	}
	
	public static String getResponseLabel(MessageResolver mr) {
		String prefix = setBundle(mr);
		String response = mr
				.getLocalizedMessage(MessageCodeConstants.RESPONSE);
		clearBundle(mr, prefix);
		return (response != null ? response : "");
	}

	/**
	 * Severity comes from the code's last letter: "CWSEA0001E" looks up the "error" key. A code
	 * ending in any other letter, such as "GENERAL", or a null code, leaves severity null and
	 * yields an empty string.
	 */
	public static String getSeverity(String msgCode, MessageResolver mr) {
		String severity = null;
		String prefix = setBundle(mr);
		if (msgCode != null) {
			if (msgCode.endsWith("E")) {
				severity = mr.getLocalizedMessage(MessageCodeConstants.ERROR);
			} else if (msgCode.endsWith("W")) {
				severity = mr.getLocalizedMessage(MessageCodeConstants.WARNING);
			} else if (msgCode.endsWith("F")) {
				severity = mr.getLocalizedMessage(MessageCodeConstants.FATAL_ERROR);
			} else if (msgCode.endsWith("I")) {
				severity = mr.getLocalizedMessage(MessageCodeConstants.INFORMATION);
			} 
		}
		clearBundle(mr, prefix);
		return (severity != null ? severity : "");
	}
		
}
