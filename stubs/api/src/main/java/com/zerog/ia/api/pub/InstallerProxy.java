package com.zerog.ia.api.pub;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zerog.ia.api.pub.registry.ProductRegistryService;

/**
 * Stand-in for the installer host's proxy (the host is not rebuilt): the install's variable
 * store. "$X$" and "X" name the same variable; substitute expands each "$X$" in a text (an unset
 * variable gives ""); abortInstallation records its code for the host; getService hands out the
 * product registry.
 */
public class InstallerProxy {

	private static final Pattern REFERENCE = Pattern.compile("\\$(\\w+)\\$");

	private final Map<String, Object> variables = new TreeMap<String, Object>();

	private final ProductRegistryService registry;

	private Integer abortCode;

	/** @param registry the products earlier installs recorded; null: none */
	public InstallerProxy(ProductRegistryService registry) {
		this.registry = registry != null ? registry : new ProductRegistryService();
	}

	/** "$X$" and "X" give the same name. */
	static String name(String variable) {
		if (variable.length() > 1 && variable.startsWith("$") && variable.endsWith("$")) {
			return variable.substring(1, variable.length() - 1);
		}
		return variable;
	}

	public Object getVariable(String name) {
		return variables.get(name(name));
	}

	/** A null value unsets the variable. Returns the value it had. */
	public Object setVariable(String name, Object value) {
		if (value == null) {
			return variables.remove(name(name));
		}
		return variables.put(name(name), value);
	}

	/** The names of the variables that are set. */
	public Enumeration getVariables() {
		return Collections.enumeration(variables.keySet());
	}

	public String substitute(String text) {
		Matcher m = REFERENCE.matcher(text);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			Object value = getVariable(m.group(1));
			m.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		m.appendTail(result);
		return result.toString();
	}

	/** Records the code; the host ends the install after the running action. The first code stays. */
	public void abortInstallation(int code) {
		if (abortCode == null) {
			abortCode = code;
		}
	}

	/** The code of the abort asked for, or null. */
	public Integer getAbortCode() {
		return abortCode;
	}

	public Object getService(Class service) {
		return service.isInstance(registry) ? registry : null;
	}
}
