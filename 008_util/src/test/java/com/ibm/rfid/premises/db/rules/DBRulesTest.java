/*
 * JUnit test that takes a rule from its type to the database and back. The Zone Access Restriction
 * type is read, its descriptor checks and orders the values, its template gives the definition,
 * and DBRules and DBRuleParameters store the rule and its parameters. The stored rule is then
 * found by type and name, its parameters are fed to AlertActions, and deletion is checked.
 */
package com.ibm.rfid.premises.db.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.atlas.cep.alerts.AlertActions;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rule.utils.RuleTypeParameterDescriptor;
import com.ibm.rfid.premises.rule.utils.RuleTypeTemplate;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;
import com.ibm.rfid.premises.rules.RuleType;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * A rule is made from its type's parameters and template and stored with its parameters.
 */
public class DBRulesTest {

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	@Test
	public void aRuleIsStoredWithItsParameters() throws Exception {
		RuleType type = new DBRuleTypes().findByName("Zone Access Restriction");
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("zone", "12");
		values.put("logAlert", "true");
		RuleTypeParameterDescriptor descriptor = new RuleTypeParameterDescriptor(type.getParameters());
		try {
			// Without activityPattern the list cannot be built, and the error message names the
			// missing parameter.
			descriptor.createParameterList(values);
			fail("activityPattern is mandatory");
		} catch (RuleValidationException e) {
			assertTrue(e.getMessage().contains("activityPattern"));
		}
		values.put("activityPattern", "A:");

		DBRules dbRules = new DBRules();
		Rule rule = new Rule();
		// The id is drawn from the RULES_SEQID sequence first, because the template's ${ruleId}
		// and each parameter's ruleId need it.
		rule.setId(dbRules.generateKey("RULES_SEQID"));
		rule.setName("no entry");
		rule.setTypeId(type.getId());
		rule.setParameters(descriptor.createParameterList(values));
		// The definition is made only after setParameters, because the template reads the rule's
		// parameters.
		rule.setRuleDefinition(new RuleTypeTemplate(type.getTemplate()).createInstanceDefinition(rule));
		rule.setStatus("I");
		// The rule row is created before its parameters, and each parameter is given the rule's id
		// before it is stored.
		dbRules.create(rule);
		for (Object p : rule.getParameters()) {
			((RuleParameter) p).setRuleId(rule.getId());
			new DBRuleParameters().create((RuleParameter) p);
		}

		Rule stored = dbRules.findByRuleTypeAndName("Zone Access Restriction", "no entry");
		assertTrue(stored.getRuleDefinition(), stored.getRuleDefinition().contains("zone 12 zone type  class"));
		// The stored parameters come back in descriptor order, as numbered by createParameterList,
		// whatever order the map held them in.
		assertEquals("[zone=12, activityPattern=A:, logAlert=true]", stored.getParameters().toString());
		HashMap<String, String> byName = new HashMap<String, String>();
		for (Object p : dbRules.findByRuleName("no entry").getParameters()) {
			byName.put(((RuleParameter) p).getName(), ((RuleParameter) p).getValue());
		}
		// AlertActions reads the values by name: logAlert true with no displayAlert value gives
		// logging but no display.
		AlertActions actions = new AlertActions(byName);
		assertTrue(actions.isLogAlert() && !actions.isDisplayAlert());

		dbRules.delete(stored);
		// After the delete, a lookup by the rule's name returns null.
		assertNull(dbRules.findByRuleName("no entry"));
	}
}
