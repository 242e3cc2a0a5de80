package com.ibm.atlas.portlets.administration.businessrulesmanager;

/**
 * Names the rules-manager portlet and its pages share: the session attributes holding the session
 * bean and the dialog shown, and the dialog of a rule type's rules.
 */
public interface PortletConstants {

	/** Session attribute: the BusinessRulesManagerPortletSessionBean. */
	public static final String SESSION_BEAN = "sessionBean";

	/** Session attribute: the dialog shown (null or "showSelection" for the rule types alone). */
	public static final String DIALOG_SELECTOR = "dialogSelector";

	/** The dialog listing the rules of the selected type. */
	public static final String DIALOG_RULE_LIST = "showSelected";
}
