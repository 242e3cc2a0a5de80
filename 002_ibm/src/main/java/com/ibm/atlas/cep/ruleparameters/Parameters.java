package com.ibm.atlas.cep.ruleparameters;

import com.ibm.rfid.premises.rules.RuleParameter;

import java.util.List;
import java.util.Map;

/**
 * Reading and writing the rule parameters of the selectors: ids are kept as their number's text, a
 * selector leaves out what is not chosen (an id of 0 or less, an empty text).
 */
final class Parameters {

	private Parameters() {
	}

	/** The id kept under the name, 0 when there is none. */
	static int id(Map parameters, String name) {
		String value = (String) parameters.get(name);
		return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	static void addId(List list, String name, int id) {
		if (id > 0) {
			list.add(new RuleParameter(name, String.valueOf(id)));
		}
	}

	static void addText(List list, String name, String text) {
		if (text != null && text.length() > 0) {
			list.add(new RuleParameter(name, text));
		}
	}
}
