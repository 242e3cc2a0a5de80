/*
 * Picks the rule view for a rule type name. Spaces are stripped from the name, and the result is
 * compared in turn with each known name. A non-null rule selects the constructor that loads that
 * rule's parameters, and null selects the constructor for an empty, new-rule form.
 */
package com.ibm.atlas.portlets.businessrulesmanager.helper;

import com.ibm.rfid.premises.rules.Rule;

import java.util.StringTokenizer;

public class Registration {

	static final String cpr = 
		"Licensed Materials - Property of Example Corp\r\n"+
		"\r\n"+
		"(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\r\n"+
		"\r\n"+
		"US Government Users Restricted Rights - Use, duplication or\r\n"+
		"disclosure restricted by GSA ADP Schedule Contract with\r\n"+
		"Example Corp.\r\n";

	/**
	 * 
	 * Get the appropriate RuleView
	 * @param ruleType rule type name
	 * @param rule the existing rule, or null for a new one
	 *  
	 */
	static public GUIGeneratorRuleView findRuleView(String ruleType, Rule rule) {
		GUIGeneratorRuleView ruleView = null;
		// Remove spaces from rule type
		// then compare to get the appropriate rule view 
		StringTokenizer tokenizer = new StringTokenizer(ruleType," ");
		// Only spaces are dropped and case is kept: "Rapid Transition Detection" becomes
		// "RapidTransitionDetection", but "rapid transition" would match nothing.
		String trimmedRuleType = "";
	
		while (tokenizer.hasMoreElements()) {
			trimmedRuleType += (String) tokenizer.nextElement();
		}
	
		// These are separate ifs, not else-if, but the names differ, so at most one assigns.
		if (trimmedRuleType.equals("VisitorEscorting")) {
			if (rule != null) {
				ruleView = new VisitorEscortingRuleView(rule);
			} else {
				ruleView = new VisitorEscortingRuleView();
			}
		}
	
		if (trimmedRuleType.equals("ItemsFederation")) {
			if (rule != null) {
				ruleView = new ItemsFederationRuleView(rule);
			} else {
				ruleView = new ItemsFederationRuleView();
			}
		}
	
		if (trimmedRuleType.equals("ItemsSeparation")) {
			if (rule != null) {
				ruleView = new ItemsSeparationRuleView(rule);
			} else {
				ruleView = new ItemsSeparationRuleView();
			}
		}
	
		if (trimmedRuleType.equals("ItemsAssociation")) {
			if (rule != null) {
				ruleView = new ItemsAssociationRuleView(rule);
			} else {
				ruleView = new ItemsAssociationRuleView();
			}
		}
	
		if (trimmedRuleType.equals("RapidTransitionDetection")) {
			if (rule != null) {
				// This one-argument constructor builds two additional parameters from the rule's
				// map, not one.
				ruleView = new RapidTransitionDetectionRuleView(rule);
			} else {
				ruleView = new RapidTransitionDetectionRuleView();
			}
		}
		
		// Stays null when no name matched.
		return ruleView;
	}

}
