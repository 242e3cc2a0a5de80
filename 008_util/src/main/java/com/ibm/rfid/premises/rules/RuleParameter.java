/*
 * A serializable name/value pair. createParameterList sets its orderNo, counting from 1. Callers
 * set ruleId only after the owning rule has its key, as DBRulesTest does before storing it.
 */
package com.ibm.rfid.premises.rules;

import java.io.Serializable;

/**
 * A named value of a rule, in the order the rule lists its parameters.
 */
public class RuleParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ruleId;
	private int orderNo;
	private String name;
	private String value;

	public RuleParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public int getRuleId() {
		return ruleId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		// Gives "name=value", the form that Rule.toString lists inside brackets.
		return name + "=" + value;
	}
}
