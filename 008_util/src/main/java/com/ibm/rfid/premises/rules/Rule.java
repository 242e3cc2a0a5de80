/*
 * A serializable bean that holds one rule: its id, its type id, a name, a description, an ordered
 * list of RuleParameter, the generated definition text, an action code and a status.
 * RuleTypeTemplate reads the name, id, description and parameters to build the definition, which
 * the caller then stores back with setRuleDefinition. DBRulesTest follows that order: set the id,
 * set the parameters, then set the definition.
 */
package com.ibm.rfid.premises.rules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A rule: an instance of a rule type with its parameters and the definition made from the type's
 * template. Status "A" is active (deployed), "I" inactive.
 */
public class Rule implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int typeId;
	/**
	 * Only a setter exists for this field; getTypeId and toString use typeId instead.
	 */
	private RuleType type;
	private String name;
	private String description;
	/**
	 * Starts as an empty list, so a new rule has no parameters rather than null; setParameters
	 * replaces the list itself and does not copy it.
	 */
	private List parameters = new ArrayList();
	private String ruleDefinition;
	private int action;
	private String status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setType(RuleType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The RuleParameters of the rule. */
	public List getParameters() {
		return parameters;
	}

	public void setParameters(List parameters) {
		this.parameters = parameters;
	}

	public String getRuleDefinition() {
		return ruleDefinition;
	}

	public void setRuleDefinition(String ruleDefinition) {
		this.ruleDefinition = ruleDefinition;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String toString() {
		// The parameters print through RuleParameter.toString, giving for example
		// "parameters=[zone=12, activityPattern=A:]".
		return "Rule[" + id + "," + name + ",type=" + typeId + ",status=" + status + ",parameters=" + parameters + "]";
	}
}
