/*
 * Drives the rules-manager portlet the way a portal would, with Spring's mock portlet requests
 * against a stub application server and its data source. The class setup seeds one category, two
 * groups, an area and two zones by SQL; before each test the rule, rule parameter and ZAR_RTLS
 * tables are emptied and a fresh mock session is rendered once. Tests send action requests built
 * from name/value pairs and then render to see which JSP page the resulting session state leads
 * to. Results are read from the session bean under "sessionBean", the error text left in the
 * session, DBRules, the ZAR_RTLS rows and the rule engine's active rules.
 */
package com.ibm.atlas.portlets.administration.businessrulesmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.cep.lifespan.Lifespan;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.las.portlets.LeadPortlet;
import com.ibm.rfid.premises.db.rules.DBRules;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.se.las.wbe.rules.WBEInitiatorTerminator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import stubs.appserver.AppServer;

/**
 * The rules-manager jobs through the portlet, as the portal calls it, with 017's bean deployed: class
 * Visitor (1, attributes badge and company), groups Guests (1) and Security staff (2), area Site (3)
 * with the zones Lab (4, class 2) and Hall (5, class 3).
 */
public class BusinessRulesManagerPortletTest {

	/**
	 * Created and initialised once in start() and shared by every test; each test brings its own
	 * session.
	 */
	private static BusinessRulesManagerPortlet portlet;

	/**
	 * Replaced in newSession() before each test, so no session state carries from one test to the
	 * next.
	 */
	private MockPortletSession session;

	@BeforeClass
	public static void start() throws Exception {
		// The server must run before ConnectionManager is initialised and before sql() asks it for
		// a data source.
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
		// The schema holds one KeyProperty, badge, and one Property, company; the session bean
		// collects those names in document order, which is why a test later expects "[badge,
		// company]".
		sql("INSERT INTO IBMATLAS.CATEGORIES (CATEGORYID, CATEGORYNAME, ATTRIBUTESCHEMA) VALUES (1, 'Visitor', '<Category name=\"Visitor\">"
				+ "<KeyProperties><KeyProperty name=\"badge\" type=\"text\"/></KeyProperties><Properties><Property name=\"company\" type=\"text\"/>"
				+ "</Properties></Category>')");
		sql("INSERT INTO IBMATLAS.GROUPS (GROUPID, GROUPNAME) VALUES (1, 'Guests'), (2, 'Security staff')");
		sql("INSERT INTO IBMATLAS.AREAS (AREAID, NAME, MINZ, MAXZ) VALUES (3, 'Site', 0, 5)");
		// Lab has zone class 2 and Hall zone class 3, so the zone classes read from the zones are
		// 2 and 3.
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ) VALUES (4, 'Lab', 3, 2, 0, 5), (5, 'Hall', 3, 3, 0, 5)");
		MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), "BusinessRulesManagerPortlet");
		// The bundle is loaded for Locale.ENGLISH and registered for that locale in the mock
		// config before init().
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle(
				"com.ibm.atlas.portlets.administration.businessrulesmanager.nl.BusinessRulesManagerPortletResource", Locale.ENGLISH));
		portlet = new BusinessRulesManagerPortlet();
		portlet.init(config);
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	@Before
	public void newSession() throws Exception {
		// Parameters are removed before the rules they belong to, then the RTLS rows, so each test
		// starts with no rules at all.
		sql("DELETE FROM IBMATLAS.RULEPARAMETERS");
		sql("DELETE FROM IBMATLAS.RULES");
		sql("DELETE FROM IBMATLAS.ZAR_RTLS");
		session = new MockPortletSession();
		// This first render runs while the session is still new.
		render();
	}

	/**
	 * Takes a new connection for each statement and closes it in the finally block even when
	 * executeUpdate throws.
	 */
	private static void sql(String statement) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			con.createStatement().executeUpdate(statement);
		} finally {
			con.close();
		}
	}

	/**
	 * Joins each row as RULE_NAME|ASSET_CLASS|ZONE|DAY_OF_WEEK followed by ';', in ID order; one
	 * row for class Visitor in zone Lab on day 1 gives "No visitors in the lab|Visitor|Lab|1;".
	 */
	private static String zar() throws Exception {
		StringBuilder b = new StringBuilder();
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery("SELECT RULE_NAME, ASSET_CLASS, ZONE, DAY_OF_WEEK FROM IBMATLAS.ZAR_RTLS ORDER BY ID");
			while (rs.next()) {
				b.append(rs.getString(1)).append('|').append(rs.getString(2)).append('|').append(rs.getString(3)).append('|').append(rs.getInt(4)).append(';');
			}
		} finally {
			con.close();
		}
		return b.toString();
	}

	/**
	 * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at
	 * params[i + 1].
	 */
	private void action(String... params) throws Exception {
		MockActionRequest req = new MockActionRequest();
		req.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			// setParameter replaces an earlier value of the same name, so a later pair wins over
			// an earlier one.
			req.setParameter(params[i], params[i + 1]);
		}
		portlet.processAction(req, new MockActionResponse());
	}

	/** Renders the view; returns the page included. */
	private String render() throws Exception {
		MockRenderRequest req = new MockRenderRequest();
		req.setSession(session);
		MockRenderResponse resp = new MockRenderResponse();
		portlet.render(req, resp);
		// Marks the session as no longer new, so later requests see a session that already exists.
		session.setNew(false);
		return resp.getIncludedUrl();
	}

	private BusinessRulesManagerPortletSessionBean bean() {
		return (BusinessRulesManagerPortletSessionBean) session.getAttribute("sessionBean");
	}

	private String error() {
		// Where the portlet leaves the text of a failed action; null means the last action
		// succeeded.
		return (String) session.getAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_Exception");
	}

	/** Opens the details of a new rule of the type. */
	private void add(int typeId) throws Exception {
		// Selects the type, lists its rules, then opens the details page for a new rule; the three
		// actions must run in this order.
		action("command", "selectRuleType", "ruleTypes", String.valueOf(typeId));
		action("command", "showSelectedRules");
		action("command", "addRule");
	}

	@Test
	public void theRuleTypesAndTheRulesOfATypeAreListed() throws Exception {
		assertEquals("/businessRulesManager/ruleListView.jsp", render());
		// Ten rule types are expected, and type id 1 must be named "Zone Access Restriction".
		assertEquals(10, bean().getAllRuleTypes().size());
		action("command", "selectRuleType", "ruleTypes", "1");
		action("command", "showSelectedRules");
		assertEquals("/businessRulesManager/ruleListView.jsp", render());
		assertEquals("Zone Access Restriction", bean().getCurrentRuleType().getName());
		assertTrue(bean().getAllRulesOfSelectedType().isEmpty());
		assertEquals("showSelected", session.getAttribute("dialogSelector"));
	}

	@Test
	public void aLocationRuleIsSavedWithItsRtlsRowsAndATakenNameIsRefused() throws Exception {
		add(1);
		assertEquals("/businessRulesManager/ruleZoneAccessRestrictionDetailsView.jsp", render());
		// Choosing class 1 in the selection "selectClass1" fills that selection's attribute names
		// from the class schema.
		action("command", "selectClass1", "classID1", "1");
		assertEquals("[badge, company]", bean().getAttributes("selectClass1").toString());
		// The form asks for a repetitive window on Monday from 08:00 to 17:00, class 1 in zone 4,
		// with alerts logged.
		String[] form = { "name", "No visitors in the lab", "description", "weekdays", "Activity", "Repetitive", "Monday", "Monday", "MoFrom",
				"08:00", "MoTo", "17:00", "classID1", "1", "zoneID", "4", "logAlert", "on" };
		action(concat(form, "command", "saveRule"));
		assertNull(error());
		Rule rule = new DBRules().findByRuleTypeAndName("Zone Access Restriction", "No visitors in the lab");
		// Status "A" shows the rule is active right after it is saved.
		assertEquals("A", rule.getStatus());
		assertEquals("[zone=4, activityPattern=R:2+[08:00:00-17:00:00], class1=1, displayAlert=false, logAlert=true, customizeAlert=false]",
				rule.getParameters().toString());
		// Saving this location rule writes exactly one RTLS row, with the class and zone written
		// by name.
		assertEquals("No visitors in the lab|Visitor|Lab|1;", zar());
		assertEquals("/businessRulesManager/ruleListView.jsp", render());
		assertEquals(1, bean().getAllRulesOfSelectedType().size());

		action("command", "addRule");
		// zoneID 5 is appended after the form's zoneID 4 and replaces it, so only the name repeats
		// the first rule's.
		action(concat(form, "command", "saveRule", "zoneID", "5"));
		assertTrue(error(), error().endsWith("Invalid input: Duplicate rule name specified!"));
		// The RTLS rows are unchanged, so the refused rule left nothing behind.
		assertEquals("No visitors in the lab|Visitor|Lab|1;", zar());
	}

	@Test
	public void anEscortRuleIsSavedRenamedAndDeletedThroughTheRuleEngine() throws Exception {
		add(8);
		assertEquals("/businessRulesManager/ruleVisitorEscortingDetailsView.jsp", render());
		// A type 8 rule goes through the rule engine: the checks below look it up in the engine's
		// active rules by rule id rather than in ZAR_RTLS.
		action("command", "saveRule", "name", "Escort visitors", "ActorInclusion1", "Class", "classID1", "1", "ActorInclusion2", "Group", "groupID2",
				"2", "ZoneInclusion", "Zone", "zoneID", "4", "ActorExclusion1", "TagID", "exclTagID1", "tag-7", "additionalParameter2", "60");
		assertNull(error());
		Rule rule = new DBRules().findByRuleTypeAndName("Visitor Escorting", "Escort visitors");
		assertEquals("rule Escort visitors (Visitor Escorting): visitor 1 escorted by 2 zone 4 zone type  maximum time apart 60",
				WBEInitiatorTerminator.getActiveRules().get(rule.getId()));
		render();

		// Opening the saved rule by id must show the same details page with the stored name in the
		// view.
		action("command", "editRule", "id", String.valueOf(rule.getId()));
		assertEquals("/businessRulesManager/ruleVisitorEscortingDetailsView.jsp", render());
		assertEquals("Escort visitors", bean().getCurrentRuleView().getRuleName());
		// The update changes the name and description and switches the zone from zone 4 to zone
		// class 3.
		action("command", "updateRule", "name", "Escort all visitors", "description", "one hour", "ActorInclusion1", "Class", "classID1", "1",
				"ActorInclusion2", "Group", "groupID2", "2", "ZoneInclusion", "Type", "zoneTypeID", "3", "additionalParameter2", "3600");
		assertNull(error());
		assertNull(new DBRules().findByRuleTypeAndName("Visitor Escorting", "Escort visitors"));
		Rule updated = new DBRules().findByRuleTypeAndName("Visitor Escorting", "Escort all visitors");
		assertEquals("one hour", updated.getDescription());
		// The old id is no longer active and the rule found under the new name is active with zone
		// type 3, so renaming swaps the engine entry.
		assertFalse(WBEInitiatorTerminator.getActiveRules().containsKey(rule.getId()));
		assertEquals("rule Escort all visitors (Visitor Escorting): visitor 1 escorted by 2 zone  zone type 3 maximum time apart 3600",
				WBEInitiatorTerminator.getActiveRules().get(updated.getId()));

		render();
		// Deleting from the list also withdraws the rule from the engine.
		action("command", "deleteRuleFromList", "id", String.valueOf(updated.getId()));
		assertNull(error());
		assertNull(new DBRules().findByRuleTypeAndName("Visitor Escorting", "Escort all visitors"));
		assertFalse(WBEInitiatorTerminator.getActiveRules().containsKey(updated.getId()));
	}

	@Test
	public void aRuleIsDeletedFromItsDetails() throws Exception {
		add(2);
		action("command", "saveRule", "name", "Keep in", "Activity", "Always", "zoneID", "5");
		render();
		// Opens the single listed rule by its id, so the delete below acts on the rule being
		// edited rather than on an id passed in.
		action("command", "editRule", "id", String.valueOf(((Rule) bean().getAllRulesOfSelectedType().get(0)).getId()));
		action("command", "deleteRule");
		assertNull(error());
		assertEquals("/businessRulesManager/ruleListView.jsp", render());
		assertTrue(bean().getAllRulesOfSelectedType().isEmpty());
	}

	@Test
	public void theDatePickerSetsTheTimeWindow() throws Exception {
		add(10);
		render();
		// Picks a day for the GlobalFrom field; rendering in between shows the calendar page, and
		// choosing day 3 returns to the details page.
		action("command", "openDatePicker", "fieldName", "GlobalFrom");
		assertEquals("/businessRulesManager/clickableCalendar.jsp", render());
		action("command", "datePickerSelect", "day", "3");
		assertEquals("/businessRulesManager/ruleManDownDetectionDetailsView.jsp", render());
		Lifespan life = bean().getCurrentRuleView().getLifespan();
		// The chosen day gives a single time window of type 2 starting at midnight on the 3rd.
		assertEquals(2, life.getType());
		Calendar from = Calendar.getInstance();
		from.setTime(life.getSingleTimeWindow().getStartTime());
		assertEquals(3, from.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, from.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void aDiscreteRuleIsSavedWithTheEnteredTimeWindow() throws Exception {
		add(10);
		action("command", "saveRule", "name", "Night watch", "Activity", "Discrete", "GlobalFrom", "2026-01-05 08:00:00", "GlobalTo",
				"2026-01-06 17:00:00", "zoneID", "4", "additionalParameter1", "5");
		assertNull(error());
		String parameters = new DBRules().findByRuleName("Night watch").getParameters().toString();
		// The stored activity pattern must hold both entered timestamps.
		assertTrue(parameters, parameters.contains("activityPattern=D:02026/01/05-08:00:00;02026/01/06-17:00:00"));
	}

	@Test
	public void theRuleViewsCheckTheirValues() throws Exception {
		add(8);
		// No visitor was chosen, so validation fails before the escort time is checked.
		action("command", "saveRule", "name", "e", "ZoneInclusion", "Zone", "zoneID", "4", "additionalParameter2", "60");
		assertTrue(error(), error().endsWith("No Visitor specified!"));
		String[] escort = { "name", "e", "ActorInclusion1", "TagID", "tagID1", "v-1", "ActorInclusion2", "Group", "groupID2", "2", "ZoneInclusion",
				"Zone", "zoneID", "4" };
		// Zero and non-numeric times are refused with different messages.
		action(concat(escort, "command", "saveRule", "additionalParameter2", "0"));
		assertTrue(error(), error().endsWith("Value of additional parameter 'Maximum tolerated time (seconds)' must be > 0!"));
		action(concat(escort, "command", "saveRule", "additionalParameter2", "an hour"));
		assertTrue(error(), error().endsWith("Invalid value for additional parameter 'Maximum tolerated time (seconds)' specified!"));

		action("command", "cancelDetailsView");
		add(9);
		action("command", "saveRule", "name", "r", "Activity", "Always", "ZoneInclusion2", "Zone", "zoneID2", "5", "additionalParameter1", "5");
		assertTrue(error(), error().endsWith("No Starting Zone specified!"));

		action("command", "cancelDetailsView");
		add(10);
		action("command", "saveRule", "name", "m", "Activity", "Always", "zoneID", "4", "additionalParameter1", "x");
		assertTrue(error(), error().endsWith("Invalid value for additional parameter 'Maximum down time (seconds)' specified!"));
		// Each attempt fails on one check: empty timestamps, a From after a To, then an empty
		// name.
		action("command", "saveRule", "name", "m", "Activity", "Discrete", "GlobalFrom", "", "GlobalTo", "", "additionalParameter1", "5");
		assertTrue(error(), error().endsWith("Invalid From timestamp specified!"));
		action("command", "saveRule", "name", "m", "Activity", "Repetitive", "Monday", "Monday", "MoFrom", "17:00", "MoTo", "08:00",
				"additionalParameter1", "5");
		assertTrue(error(), error().endsWith("From time for Monday is after To time!"));
		action("command", "saveRule", "name", "", "Activity", "Always", "additionalParameter1", "5");
		assertTrue(error(), error().endsWith("Rule name not specified!"));
		// None of the failed saves stored a rule.
		assertNull(new DBRules().findByRuleName("m"));
	}

	@Test
	public void theLeadPortletShowsItsView() throws Exception {
		// The lead portlet is given the same English bundle and must render its own view page.
		LeadPortlet lead = new LeadPortlet();
		MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), "LeadPortlet");
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle(
				"com.ibm.atlas.portlets.administration.businessrulesmanager.nl.BusinessRulesManagerPortletResource", Locale.ENGLISH));
		lead.init(config);
		MockRenderResponse resp = new MockRenderResponse();
		lead.render(new MockRenderRequest(), resp);
		assertEquals("/LeadPortletView.jsp", resp.getIncludedUrl());
	}

	/**
	 * Appends b after a, so with the replacing setParameter any name repeated in b overrides its
	 * value in a.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
