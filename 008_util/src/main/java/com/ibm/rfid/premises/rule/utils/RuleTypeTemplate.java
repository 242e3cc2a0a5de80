package com.ibm.rfid.premises.rule.utils;

import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule type's template: text in which ${name} stands for the value of the rule's parameter of
 * that name, ${ruleName}, ${ruleId} and ${ruleDescription} for the rule's own; a placeholder with
 * no value becomes empty.
 */
public class RuleTypeTemplate {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

	private final String template;

	public RuleTypeTemplate(String template) {
		this.template = template;
	}

	/** The definition of the rule made from the template; null without a template. */
	public String createInstanceDefinition(Rule rule) {
		if (template == null) {
			return null;
		}
		Map<String, String> values = new HashMap<String, String>();
		List parameters = rule.getParameters();
		for (int i = 0; parameters != null && i < parameters.size(); i++) {
			RuleParameter p = (RuleParameter) parameters.get(i);
			values.put(p.getName(), p.getValue());
		}
		values.put("ruleName", rule.getName());
		values.put("ruleId", String.valueOf(rule.getId()));
		values.put("ruleDescription", rule.getDescription());
		Matcher m = PLACEHOLDER.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = values.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : ""));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
