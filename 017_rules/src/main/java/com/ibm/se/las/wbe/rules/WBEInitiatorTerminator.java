package com.ibm.se.las.wbe.rules;

import com.ibm.las.rules.inittermif.IRuleInitiatorTerminator;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * The initiator-terminator the seeded rule types name. The rule engine itself is an outside server
 * (not rebuilt here): this class keeps the engine's record of the rules handed to it, the definition
 * of each deployed rule by rule id, and logs each initiation and termination. prepare adds no
 * parameters of its own, so a rule keeps exactly the parameters of its type.
 */
public class WBEInitiatorTerminator implements IRuleInitiatorTerminator {

	private static final Map<Integer, String> active = new TreeMap<Integer, String>();

	public List prepare(HashMap attributes) {
		return new ArrayList();
	}

	public void initiate(Rule rule) {
		String method = "initiate";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		synchronized (active) {
			active.put(Integer.valueOf(rule.getId()), rule.getRuleDefinition());
		}
		AdminUILogger.singleton().message(Level.INFO, this, method, "com.ibm.se.las.wbe.RULE.INITIATED", rule.getName(),
				rule.getRuleDefinition());
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	public void terminate(Rule rule) {
		String method = "terminate";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		synchronized (active) {
			active.remove(Integer.valueOf(rule.getId()));
		}
		AdminUILogger.singleton().message(Level.INFO, this, method, "com.ibm.se.las.wbe.RULE.TERMINATED", rule.getName());
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
	}

	/** The definitions of the rules the engine evaluates now, by rule id. */
	public static Map<Integer, String> getActiveRules() {
		synchronized (active) {
			return new TreeMap<Integer, String>(active);
		}
	}
}
