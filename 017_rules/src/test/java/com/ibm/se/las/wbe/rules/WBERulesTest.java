/*
 * Drives rule creation, update, deletion, deploy and undeploy through the local WBERules view
 * against a database seeded once per class. It then reads back IBMATLAS.RULES, RULEPARAMETERS and
 * the ZAR_RTLS and MDT_RTLS rows each rule type writes. The rule tables are emptied before every
 * test, so each test starts with no rules while the seeded class, group, area and zones stay. The
 * last test calls ZARRTLSUtils.buildDates directly to pin how activity patterns become day
 * windows.
 */
package com.ibm.se.las.wbe.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException;
import com.ibm.rfid.premises.db.rules.DBRules;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.se.las.wbe.rules.utils.ZARRTLSUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The rule-instance jobs through WBERulesLocal as the start binds it, on the shipped schema: class
 * Visitor (1), group Guests (2), area Site (3) with the zones Lab (4, class 2) and Hall (5, class 3).
 */
public class WBERulesTest {

	/**
	 * Looked up once in start and shared by all tests; it holds no state of its own between them.
	 */
	private static WBERulesLocal rules;

	@BeforeClass
	public static void start() throws Exception {
		// The server must be up before sql can reach its data source or the JNDI lookup can find
		// the bean.
		AppServer.start();
		sql("INSERT INTO IBMATLAS.CATEGORIES (CATEGORYID, CATEGORYNAME) VALUES (1, 'Visitor')");
		sql("INSERT INTO IBMATLAS.GROUPS (GROUPID, GROUPNAME) VALUES (2, 'Guests')");
		sql("INSERT INTO IBMATLAS.AREAS (AREAID, NAME, MINZ, MAXZ) VALUES (3, 'Site', 0, 5)");
		// Zone 4 is in class 2 and zone 5 in class 3; the zone-type and zone-class asserts below
		// rely on these numbers.
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ) VALUES (4, 'Lab', 3, 2, 0, 5), (5, 'Hall', 3, 3, 0, 5)");
		rules = (WBERulesLocal) new InitialContext().lookup("ejblocal:ejb/WBERules");
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	@Before
	public void clean() throws Exception {
		// Parameter rows go before the rule rows they belong to, and the RTLS rows go too, so no
		// test sees another's rules.
		sql("DELETE FROM IBMATLAS.RULEPARAMETERS");
		sql("DELETE FROM IBMATLAS.RULES");
		sql("DELETE FROM IBMATLAS.ZAR_RTLS");
		sql("DELETE FROM IBMATLAS.MDT_RTLS");
	}

	/**
	 * Opens a fresh connection per statement and closes it even when the update fails.
	 */
	private static void sql(String statement) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			con.createStatement().executeUpdate(statement);
		} finally {
			con.close();
		}
	}

	/** The rows of the query, each as its columns' text joined by "|". */
	private static List<String> rows(String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery(query);
			while (rs.next()) {
				StringBuilder b = new StringBuilder();
				// A null column appends as the text "null", so nulls stay visible in the joined
				// row.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					b.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				rows.add(b.toString());
			}
		} finally {
			con.close();
		}
		return rows;
	}

	/**
	 * Takes key, value, key, value; an odd count throws ArrayIndexOutOfBoundsException on the last
	 * key.
	 */
	private static HashMap<String, String> attributes(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * Orders by ID so that a rule with several rows lists them in insertion order.
	 */
	private static final String ZAR = "SELECT RULE_NAME, ASSET_CLASS, ASSET_GROUP, ATTRIBUTE, ZONE, ZONE_CLASS, DAY_OF_WEEK, START_TIME_OF_DAY, "
			+ "END_TIME_OF_DAY, EXCLUSION_RULE FROM IBMATLAS.ZAR_RTLS ORDER BY ID";

	@Test
	public void aDeployedRuleIsCreatedUpdatedAndDeletedWithItsRtlsRows() throws Exception {
		// Active is true, so the rule is stored with status "A" and its RTLS rows are written at
		// once.
		rules.createRuleInstance("Zone Access Restriction", "No visitors in the lab", "weekdays", attributes("zone", "4", "class1", "1",
				"activityPattern", "R:2+[08:00:00-17:00:00]", "logAlert", "true"), true);
		Rule rule = new DBRules().findByRuleTypeAndName("Zone Access Restriction", "No visitors in the lab");
		assertEquals("A", rule.getStatus());
		assertEquals("rule No visitors in the lab (Zone Access Restriction): zone 4 zone type  class 1 group  pattern R:2+[08:00:00-17:00:00]",
				rule.getRuleDefinition());
		assertEquals("[zone=4, activityPattern=R:2+[08:00:00-17:00:00], class1=1, logAlert=true]", rule.getParameters().toString());
		// Ids become names through the seeded rows: class 1 gives Visitor and zone 4 gives Lab.
		// Unset attributes hold the WSE_EMPTY_VALUE_C37AC20A marker. R:2+[08:00:00-17:00:00] gives
		// day 1, 08:00 = 8×3,600,000 = 28800000 ms and 17:00 = 61200000 ms.
		assertEquals("[No visitors in the lab|Visitor|WSE_EMPTY_VALUE_C37AC20A|WSE_EMPTY_VALUE_C37AC20A|Lab|WSE_EMPTY_VALUE_C37AC20A|1|28800000|61200000|N]",
				rows(ZAR).toString());

		try {
			rules.createRuleInstance("Zone Access Restriction", "No visitors in the lab", null, attributes("zone", "5", "activityPattern", "A:"), true);
			fail("the name is taken");
		} catch (AtlasDBUniqueException e) {
			// The refused duplicate must leave exactly the first rule and its one RTLS row behind.
			assertEquals(1, rows("SELECT NAME FROM IBMATLAS.RULES").size());
			assertEquals(1, rows(ZAR).size());
		}

		// The update returns the rule as it was, with the same id, while the stored copy takes the
		// new description and attributes.
		Rule old = rules.updateRuleInstance("Zone Access Restriction", "No visitors in the lab", "guests in the hall", attributes("zoneType",
				"3", "group1", "2", "attrName1", "badge", "attrValue1", "red", "activityPattern", "A:"), true);
		assertEquals(rule.getId(), old.getId());
		assertEquals("guests in the hall", new DBRules().findByRuleTypeAndName("Zone Access Restriction", "No visitors in the lab").getDescription());
		List<String> zar = rows(ZAR);
		assertEquals(1, zar.size());
		// The old row is replaced, not added to. Group 2 shows as Guests, the attribute pair is
		// stored as "badge=red", zone type 3 lands in ZONE_CLASS, and pattern A: gives day 0,
		// start -1, end 0.
		assertTrue(zar.get(0), zar.get(0).startsWith("No visitors in the lab|WSE_EMPTY_VALUE_C37AC20A|Guests|badge=red|WSE_EMPTY_VALUE_C37AC20A|3|0|-1|0|N"));

		// The returned rule carries the updated description, and the rule's RTLS and parameter
		// rows go with it.
		Rule deleted = rules.deleteRuleInstance("Zone Access Restriction", "No visitors in the lab");
		assertEquals("guests in the hall", deleted.getDescription());
		assertTrue(rows(ZAR).isEmpty());
		assertTrue(rows("SELECT RULEID FROM IBMATLAS.RULEPARAMETERS").isEmpty());
		try {
			rules.deleteRuleInstance("Zone Access Restriction", "No visitors in the lab");
			fail("deleted already");
		} catch (RuleNotFoundException e) {
			// expected
		}
	}

	@Test
	public void exclusionRowsOfARepeatPatternAreMarkedAsExclusions() throws Exception {
		// With exclGroup1 set, one include row and the exclusion rows are written for the same
		// rule.
		rules.createRuleInstance("Zone Access Restriction", "No visitors but guests", null, attributes("zone", "4", "class1", "1", "exclGroup1", "2",
				"activityPattern", "R:2+[08:00:00-17:00:00]"), true);
		// The include row keeps 08:00–17:00 with no group. The excluded group Guests gets the rest
		// of that day, 0–28800000 and 61200000–86400000 (24 h), each marked Y.
		assertEquals("[WSE_EMPTY_VALUE_C37AC20A|1|28800000|61200000|N, Guests|1|0|28800000|Y, Guests|1|61200000|86400000|Y]",
				rows("SELECT ASSET_GROUP, DAY_OF_WEEK, START_TIME_OF_DAY, END_TIME_OF_DAY, EXCLUSION_RULE FROM IBMATLAS.ZAR_RTLS ORDER BY ID").toString());
	}

	@Test
	public void aRuleCreatedInactiveIsDeployedAndUndeployedThroughTheRuleEngine() throws Exception {
		// Created inactive, so it gets status "I" and is not handed to the rule engine.
		rules.createRuleInstance("Items Association", "Visitor with guest", null, attributes("class1", "1", "group2", "2", "zone", "4",
				"additionalParameter1", "1", "additionalParameter2", "30"), false);
		Rule rule = new DBRules().findByRuleTypeAndName("Items Association", "Visitor with guest");
		assertEquals("I", rule.getStatus());
		// No description was given, and the stored rule holds a single space.
		assertEquals(" ", rule.getDescription());
		assertNull(WBEInitiatorTerminator.getActiveRules().get(rule.getId()));

		rules.deployRuleInstance("Items Association", "Visitor with guest");
		assertEquals("A", new DBRules().findByRuleTypeAndName("Items Association", "Visitor with guest").getStatus());
		// Deploying hands the rule to WBEInitiatorTerminator, whose active map now holds its
		// definition; additionalParameter2 shows as the minimum association time.
		assertEquals("rule Visitor with guest (Items Association): items 1 with 2 zone 4 zone type  minimum association time 30",
				WBEInitiatorTerminator.getActiveRules().get(rule.getId()));

		rules.undeployRuleInstance("Items Association", "Visitor with guest");
		assertEquals("I", new DBRules().findByRuleTypeAndName("Items Association", "Visitor with guest").getStatus());
		// Undeploy sets status back to "I" and terminate drops the id from the active map.
		assertFalse(WBEInitiatorTerminator.getActiveRules().containsKey(rule.getId()));
	}

	@Test
	public void aThresholdRuleKeepsItsLimitInItsRtlsRow() throws Exception {
		// A D: pattern gives a date range rather than weekly windows; additionalParameter1 is the
		// down-time limit.
		rules.createRuleInstance("Man Down Detection", "Lab man down", null, attributes("zone", "4", "activityPattern",
				"D:02026/01/01-00:00:00;02026/12/31-23:59:59", "additionalParameter1", "90"), true);
		List<String> mdt = rows("SELECT ZONE, START_TIME < END_TIME, DAY_OF_WEEK, START_TIME_OF_DAY, MAX_DOWN_TIME FROM IBMATLAS.MDT_RTLS");
		// The limit 90 is stored as 90000.0, that is, times 1000. The date range leaves day 0 and
		// start of day -1.
		assertEquals("[Lab|TRUE|0|-1|90000.0]", mdt.toString());
	}

	@Test
	public void unknownTypesRulesAndMissingValuesAreRefused() throws Exception {
		try {
			// The unknown type is refused before any rule row is written.
			rules.createRuleInstance("Tailgating", "r", null, attributes("activityPattern", "A:"), true);
			fail("no such type");
		} catch (InvalidRuleTypeException e) {
			assertTrue(rows("SELECT NAME FROM IBMATLAS.RULES").isEmpty());
		}
		try {
			// A name of only a space counts as no name.
			rules.createRuleInstance("Zone Access Restriction", " ", null, attributes("activityPattern", "A:"), true);
			fail("no name");
		} catch (RuleValidationException e) {
			// expected
		}
		try {
			// Without activityPattern the rule is refused and no RTLS row is left.
			rules.createRuleInstance("Zone Access Restriction", "r", null, attributes("zone", "4"), true);
			fail("activityPattern is mandatory");
		} catch (RuleValidationException e) {
			assertTrue(rows(ZAR).isEmpty());
		}
		try {
			rules.deployRuleInstance("Zone Access Restriction", "r");
			fail("no such rule");
		} catch (RuleNotFoundException e) {
			// expected
		}
	}

	@Test
	public void repeatPeriodsBecomeDayWindows() {
		// Calls the pattern parser with no database. The boolean picks include (false) or
		// exclusion (true) windows, each "day,start ms,end ms", with day one less than the
		// pattern's day.
		ZARRTLSUtils util = new ZARRTLSUtils();
		// an included period is kept; an excluded one becomes the rest of its day
		assertArrayEquals(new String[] { "1,28800000,61200000", "6,0,3600000", "6,7200000,86400000" },
				util.buildDates("R:2+[08:00:00-17:00:00];7-[01:00:00-02:00:00]", false));
		// for exclusion rows it is the other way round, and a period from midnight leaves one window
		assertArrayEquals(new String[] { "1,61200000,86400000", "6,3600000,7200000" },
				util.buildDates("R:2+[00:00:00-17:00:00];7-[01:00:00-02:00:00]", true));
		// A D: pattern comes back as its two date strings unchanged.
		assertArrayEquals(new String[] { "02026/01/01-00:00:00", "02026/12/31-23:59:59" },
				util.buildDates("D:02026/01/01-00:00:00;02026/12/31-23:59:59", true));
		// A: has no periods and gives null.
		assertNull(util.buildDates("A:", false));
	}
}
