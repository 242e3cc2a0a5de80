package com.ibm.rfid.premises.rules;

import java.io.Serializable;

/**
 * A kind of rule: its parameters (a comma-separated list of names, "?" marking an optional one),
 * the template its rules' definitions are made from, and the class that starts and stops its
 * rules (null for none).
 */
public class RuleType implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final String name;
	private final String parameters;
	private final String template;
	private final String inittermClass;

	public RuleType(int id, String name, String parameters, String template, String inittermClass) {
		this.id = id;
		this.name = name;
		this.parameters = parameters;
		this.template = template;
		this.inittermClass = inittermClass;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getParameters() {
		return parameters;
	}

	public String getTemplate() {
		return template;
	}

	public String getInittermClass() {
		return inittermClass;
	}
}
