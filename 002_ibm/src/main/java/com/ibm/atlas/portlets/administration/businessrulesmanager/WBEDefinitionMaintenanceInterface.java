package com.ibm.atlas.portlets.administration.businessrulesmanager;

import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.AtlasInvalidInputException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.rfid.premises.db.rules.DBRuleTypes;
import com.ibm.rfid.premises.db.rules.DBRules;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleType;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.las.wbe.rules.WBERulesLocal;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.util.HashMap;

/**
 * The portlet's way to the rule definitions: the rule-instance bean of 017_rules through its local
 * view (ejblocal:ejb/WBERules). A rule is active once created: a rule of a type that names an
 * initiator-terminator is stored and then deployed to the rule engine; a rule of the other
 * (location) types is created deployed, which writes its RTLS rows.
 */
public class WBEDefinitionMaintenanceInterface {

	static final String JNDI_NAME = "ejblocal:ejb/WBERules";

	private final WBERulesLocal rules;

	/** @throws AtlasException when the bean is not bound */
	public WBEDefinitionMaintenanceInterface() throws AtlasException {
		try {
			rules = (WBERulesLocal) WSEResourceLocator.singleton().getEJBLocalInterface(JNDI_NAME);
		} catch (Exception e) {
			throw new AtlasException("The rule definitions at " + JNDI_NAME + " cannot be reached: " + e, e);
		}
	}

	/**
	 * Creates the rule from its parameters (name to value).
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the type has a rule of
	 *         that name
	 * @throws AtlasInvalidInputException when the name or a parameter the type needs is missing
	 */
	public void createRuleInstance(String type, String name, String description, HashMap attributes) throws AtlasException {
		String method = "createRuleInstance";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		RuleType ruleType = new DBRuleTypes().findByName(type);
		boolean engine = ruleType != null && ruleType.getInittermClass() != null;
		try {
			rules.createRuleInstance(type, name, description, attributes, !engine);
			if (engine) {
				rules.deployRuleInstance(type, name);
			}
		} catch (AtlasDBException e) {
			throw e;
		} catch (RuleValidationException e) {
			throw new AtlasInvalidInputException(MessageCode.INVALIDINPUTEXCEPTION, new Object[] { e.getMessage() != null ? e.getMessage()
					: "Rule name not specified!" }, e);
		} catch (Exception e) {
			throw failure("The rule " + name + " of type " + type + " cannot be created", e);
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/**
	 * Deletes the rule (and its RTLS rows, or withdraws it from the rule engine).
	 * @return the rule deleted, with its parameters
	 */
	public Rule deleteRuleInstance(String type, String name) throws AtlasException {
		String method = "deleteRuleInstance";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		Rule rule = new DBRules().findByRuleTypeAndName(type, name);
		try {
			rule = rules.deleteRuleInstance(type, name);
		} catch (InvalidRuleTypeException e) {
			// 017_rules keeps no RTLS rows for the type: the rule read above is deleted and
			// withdrawn from the rule engine already
		} catch (RuleNotFoundException e) {
			throw failure("The rule " + name + " of type " + type + " does not exist", e);
		} catch (AtlasDBException e) {
			throw e;
		} catch (Exception e) {
			throw failure("The rule " + name + " of type " + type + " cannot be deleted", e);
		}
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return rule;
	}

	private AtlasException failure(String message, Exception cause) {
		AdminUILogger.singleton().exception(this, "failure", cause);
		return new AtlasException(message + " (" + cause.getClass().getSimpleName() + ").", cause);
	}
}
