package com.ibm.las.rules.inittermif;

import com.ibm.rfid.premises.rules.Rule;

import java.util.HashMap;
import java.util.List;

/**
 * Hands the rules of a rule type to the rule engine. The rule type names the implementing class
 * (IBMATLAS.RULETYPES.INITTERMCLASS); WBERules makes one with its public no-argument constructor for
 * each call.
 */
public interface IRuleInitiatorTerminator {

	/**
	 * Called before a rule is built from the attributes it is created with.
	 * @return RuleParameters to store ahead of the rule type's own, or null for none
	 */
	public List prepare(HashMap attributes) throws Exception;

	/** The rule is deployed: the engine starts evaluating it. */
	public void initiate(Rule rule) throws Exception;

	/** The rule is undeployed or deleted: the engine stops evaluating it. */
	public void terminate(Rule rule) throws Exception;
}
