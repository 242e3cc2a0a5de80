package com.ibm.atlas.cep.ruleparameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * A value of a rule beyond its items and zones (a time, a distance, a count), kept as the rule
 * parameter additionalParameter&lt;index&gt;.
 */
public class AdditionalRuleParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private String additionalParameter;

	public AdditionalRuleParameter(String index) {
		name = "additionalParameter" + index;
	}

	/** The value of a rule's parameters (name to value). */
	public AdditionalRuleParameter(Map parameters, String index) {
		this(index);
		additionalParameter = (String) parameters.get(name);
	}

	public String getAdditionalParameter() {
		return additionalParameter;
	}

	public void setAdditionalParameter(String additionalParameter) {
		this.additionalParameter = additionalParameter;
	}

	public ArrayList toList() {
		ArrayList list = new ArrayList();
		Parameters.addText(list, name, additionalParameter);
		return list;
	}
}
