package com.ibm.rfid.premises.rule.utils;

import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.util.ArrayList;
import java.util.Map;

/**
 * The parameters a rule type takes: a comma-separated list of names, an optional one ending in
 * "?" (for example "zone,activityPattern,class1?").
 */
public class RuleTypeParameterDescriptor {

	private final String[] names;

	public RuleTypeParameterDescriptor(String parameters) {
		names = parameters == null || parameters.trim().length() == 0 ? new String[0] : parameters.trim().split("\\s*,\\s*");
	}

	/**
	 * The rule's parameters from the given values, in the order of the descriptor, numbered from 1;
	 * an optional parameter without a value is left out.
	 * @throws RuleValidationException when a mandatory parameter has no value
	 */
	public ArrayList createParameterList(Map attributes) throws RuleValidationException {
		ArrayList list = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			boolean optional = names[i].endsWith("?");
			String name = optional ? names[i].substring(0, names[i].length() - 1) : names[i];
			Object value = attributes != null ? attributes.get(name) : null;
			if (value == null || value.toString().length() == 0) {
				if (optional) {
					continue;
				}
				throw new RuleValidationException("Parameter " + name + " is missing");
			}
			RuleParameter parameter = new RuleParameter(name, value.toString());
			parameter.setOrderNo(list.size() + 1);
			list.add(parameter);
		}
		return list;
	}
}
