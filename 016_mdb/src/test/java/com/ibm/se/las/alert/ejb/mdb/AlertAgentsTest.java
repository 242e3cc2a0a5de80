/*
 * Runs the three alert agents inside an application server started once for the whole class.
 * Sensor events are fed in over JMS topics, and the tests check what the agents publish and what
 * they write to the IBMATLAS tables. Topics are "ibmse/" plus the event type, so send() and
 * listen() meet the agents on the same names. Output is read with received(), which waits for one
 * message, or with awaitCount(), which polls a table until it reaches an expected row count. Both
 * filter delays are set to one second before start, so each test finishes within a few seconds.
 */
package com.ibm.se.las.alert.ejb.mdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;

import stubs.appserver.AppServer;

/**
 * The three alert agents as the server start deploys them from this module's descriptors (beside
 * asset management): events go in on their topics, what comes out is read from the broker and the
 * IBMATLAS tables. Both filters run with a delay of one second.
 */
public class AlertAgentsTest {

	/**
	 * Prefix shared by every event type the tests send and listen for.
	 */
	private static final String LOC = "report/asset/observation/location/";

	/**
	 * Shared by all tests and never restarted, so table rows accumulate. Each test uses its own
	 * tag ids to keep its counts apart.
	 */
	private static AppServer server;

	private javax.jms.Connection connection;

	private Session session;

	@BeforeClass
	public static void start() throws Exception {
		// Set before AppServer.start(), which deploys the agents, so that both filters run with a
		// one-second delay.
		System.setProperty("AlertFilterTaskAgent.alert.filter.delay.secs", "1");
		System.setProperty("MobileZoneFilterTaskAgent.mobile.zone.filter.delay.secs", "1");
		server = AppServer.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
		// Cleared after the server stops, so later test classes in the same JVM see no delay
		// setting.
		System.clearProperty("AlertFilterTaskAgent.alert.filter.delay.secs");
		System.clearProperty("MobileZoneFilterTaskAgent.mobile.zone.filter.delay.secs");
	}

	@Before
	public void connect() throws Exception {
		// A new connection and session for each test. start() is needed before any consumer
		// receives messages.
		connection = server.getConnectionFactory().createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		connection.start();
	}

	@After
	public void close() throws Exception {
		// Closing the connection also closes its session and every consumer and producer created
		// from it.
		connection.close();
	}

	/**
	 * A non-durable topic subscriber receives only messages published after it subscribes, so
	 * every test calls listen() before send().
	 */
	private MessageConsumer listen(String type) throws Exception {
		return session.createConsumer(session.createTopic("ibmse/" + type));
	}

	/** An event of that type for the tag (subject id) in the zone, with condition fields as name, value pairs. */
	private void send(String type, String tag, String component, String zone, String... fields) throws Exception {
		// One event wrapped in an envelope, with the event type set on both.
		SensorEvents events = SensorEvents.create();
		events.setEventType(type);
		SensorEvent event = SensorEvent.create();
		event.setEventType(type);
		Subject subject = Subject.create();
		subject.setId(tag);
		subject.setComponentId(component);
		event.add(subject);
		Location location = Location.create();
		location.setZone(zone);
		event.setLocation(location);
		Condition condition = Condition.create();
		// The fields must come as name, value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			condition.setField(fields[i], fields[i + 1]);
		}
		event.setCondition(condition);
		events.add(event);
		// Uses a new producer for each message and sends the envelope as XML text.
		session.createProducer(session.createTopic("ibmse/" + type)).send(session.createTextMessage(events.toXML()));
	}

	private static SensorEvent received(MessageConsumer consumer, long millis) throws Exception {
		TextMessage m = (TextMessage) consumer.receive(millis);
		// Returns null on timeout. Otherwise it returns only the first event of the received
		// envelope.
		return m == null ? null : SensorEvents.create(m.getText()).getSensorEventList().get(0);
	}

	/**
	 * Expects a query that yields one number, such as SELECT COUNT(*). Each call takes and closes
	 * its own pooled connection.
	 */
	private static int count(String sql) throws Exception {
		Connection con = server.getDataSource().getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} finally {
			con.close();
		}
	}

	private static void execute(String... sql) throws Exception {
		Connection con = server.getDataSource().getConnection();
		try {
			Statement st = con.createStatement();
			for (String s : sql) {
				st.execute(s);
			}
		} finally {
			con.close();
		}
	}

	/** Waits up to five seconds for the count to reach the expected value. */
	private static void awaitCount(int expected, String sql) throws Exception {
		// Up to 50 tries 100 ms apart, about five seconds. The final assertEquals runs the query
		// once more, so a count that never arrives fails with the SQL as its message.
		for (int i = 0; i < 50 && count(sql) != expected; i++) {
			Thread.sleep(100);
		}
		assertEquals(sql, expected, count(sql));
	}

	@Test
	public void alertIsPublishedAsFilteredAlertOnceAfterTheDelay() throws Exception {
		MessageConsumer filtered = listen(LOC + "filteredalert");
		// Taken before the first send, so the elapsed check measures from the earliest alert.
		long sent = System.currentTimeMillis();
		send(LOC + "alert", "tag-1", null, "Dock", "AlertName", "LASManDown");
		send(LOC + "alert", "tag-1", null, "Dock", "AlertName", "LASManDown");

		SensorEvent first = received(filtered, 5000);
		assertNotNull(first);
		// 900 ms rather than 1000 ms leaves 100 ms of slack against the one-second delay.
		assertTrue(System.currentTimeMillis() - sent >= 900);
		assertEquals("tag-1", first.getSubjectList().get(0).getId());
		assertEquals("Dock", first.getLocation().getZone());
		// The repeat has the same tag, zone and alert name, so after the single publication
		// nothing more may come within 1.5 seconds.
		assertNull("the repeat inside the delay is dropped", received(filtered, 1500));
	}

	@Test
	public void alertNoLongerCurrentWhenItsDelayEndsIsDropped() throws Exception {
		MessageConsumer filtered = listen(LOC + "filteredalert");
		// tag-2 enters Yard before its Dock alert's delay ends, so that alert is no longer current
		// and is dropped. tag-3's second alert moves it to Yard, so only tag-3's Yard alert is
		// published.
		send(LOC + "alert", "tag-2", null, "Dock", "AlertName", "LASManDown");
		send(LOC + "zoneentry", "tag-2", null, "Yard");
		send(LOC + "alert", "tag-3", null, "Dock", "AlertName", "LASManDown");
		send(LOC + "alert", "tag-3", null, "Yard", "AlertName", "LASManDown");

		SensorEvent only = received(filtered, 5000);
		assertNotNull(only);
		assertEquals("tag-3", only.getSubjectList().get(0).getId());
		assertEquals("Yard", only.getLocation().getZone());
		assertNull(received(filtered, 1500));
	}

	private static int addAsset(AssetManagementRemote assets, int type, Integer parent, String serial) throws Exception {
		Asset asset = new Asset();
		asset.setAssetTypeId(type);
		asset.setParentAssetId(parent);
		asset.getAssetProperties().put("serial", serial);
		// Returns the new asset's id, which the events below use as component and content ids.
		return assets.addAsset(asset, -1);
	}

	@Test
	public void mobileZoneEventPassesByTheContentsParent() throws Exception {
		// Looks up the asset management bean deployed beside the agents, to create the assets that
		// the mobile zone filter checks.
		AssetManagementRemote assets = (AssetManagementRemote) WSEResourceLocator.singleton().getEJBRemoteInterface(
				"ejb/ruc/AssetManagement", AssetManagementRemote.class);
		int type = assets.addAssetType(new AssetType("Cart", null, "Cart", new ArrayList<AssetTypeProperty>(),
				Collections.singletonList(new AssetTypeProperty("serial", "String", null, 0, 255, true, true))), -1);
		// cart has no parent, inside has cart as its parent, and outside has no parent.
		int cart = addAsset(assets, type, null, "C1");
		int inside = addAsset(assets, type, cart, "C2");
		int outside = addAsset(assets, type, null, "C3");
		MessageConsumer entries = listen(LOC + "mobilezoneentry/filtered");
		MessageConsumer exits = listen(LOC + "mobilezoneexit/filtered");

		// The component is the cart. An entry passes only for content whose parent is the cart, so
		// only inside gets through, while outside and the unknown id 9999 are dropped. An exit
		// passes only for outside.
		send(LOC + "mobilezoneentry", "tag-c1", String.valueOf(cart), "Cart zone", "content_item_id", String.valueOf(inside));
		send(LOC + "mobilezoneentry", "tag-c1", String.valueOf(cart), "Cart zone", "content_item_id", String.valueOf(outside));
		send(LOC + "mobilezoneentry", "tag-c1", String.valueOf(cart), "Cart zone", "content_item_id", "9999");
		send(LOC + "mobilezoneexit", "tag-c1", String.valueOf(cart), "Cart zone", "content_item_id", String.valueOf(inside));
		send(LOC + "mobilezoneexit", "tag-c1", String.valueOf(cart), "Cart zone", "content_item_id", String.valueOf(outside));

		SensorEvent entry = received(entries, 5000);
		assertNotNull(entry);
		assertEquals(String.valueOf(inside), entry.getCondition().getContentItemId());
		SensorEvent exit = received(exits, 5000);
		assertNotNull(exit);
		assertEquals(String.valueOf(outside), exit.getCondition().getContentItemId());
		// The 1.5-second wait on entries also gives the exit topic that time, so 100 ms is enough
		// for its final check.
		assertNull(received(entries, 1500));
		assertNull(received(exits, 100));
	}

	@Test
	public void alertWithEventActionsIsLoggedRepublishedAndDisplayed() throws Exception {
		// The tag needs a CURRENTTAGS row with ALERT 'N' for the display action to set to 'Y'.
		execute("INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, ALERT) VALUES ('tag-4', 'N')");
		MessageConsumer alerted = listen(LOC + "alerted");
		// Three actions in one comma-separated field. The stored ALERTS row takes RuleName as
		// ALERTTYPE, and takes 'Man down' as ALERTNAME for the AlertName LASManDown.
		send(LOC + "filteredalert", "tag-4", null, "Dock", "RuleName", "Dock watch", "AlertName", "LASManDown",
				"AlertAction", "event,custom,display");

		SensorEvent out = received(alerted, 5000);
		assertNotNull(out);
		assertEquals("tag-4", out.getSubjectList().get(0).getId());
		// The table write can trail the published message, hence polling rather than a single
		// count.
		awaitCount(1, "SELECT COUNT(*) FROM IBMATLAS.ALERTS WHERE TAGID = 'tag-4' AND ALERTTYPE = 'Dock watch' AND ALERTNAME = 'Man down' AND ZONE = 'Dock'");
		assertEquals(1, count("SELECT COUNT(*) FROM IBMATLAS.CURRENTTAGS WHERE TAGID = 'tag-4' AND ALERT = 'Y'"));
	}

	@Test
	public void displayOfAnUnknownTagStoresAnAlertingError() throws Exception {
		// Upper-case DISPLAY, no AlertName, and a tag with no CURRENTTAGS row. An ALERTS row is
		// still stored, named 'Alert', and the failed display is recorded in ALERTINGERRORS under
		// the rule name.
		send(LOC + "filteredalert", "tag-none", null, "Dock", "RuleName", "Dock watch", "AlertAction", "DISPLAY");

		awaitCount(1, "SELECT COUNT(*) FROM IBMATLAS.ALERTS WHERE TAGID = 'tag-none' AND ALERTNAME = 'Alert'");
		assertEquals(1, count("SELECT COUNT(*) FROM IBMATLAS.ALERTINGERRORS WHERE ALERTTYPE = 'Dock watch'"));
	}

	@Test
	public void actionsComeFromTheSystemPropertiesOrTheRulesParameters() throws Exception {
		// These events carry no AlertAction, so the actions come from the tables. The system
		// property ManDownRuleAlertAction gives Display for LASManDown, and rule 901 'Gate rule'
		// has customizeAlert true and displayAlert false.
		execute("INSERT INTO IBMATLAS.SYSTEMPROPERTIES (PROPERTY, PROPERTYVALUE) VALUES ('ManDownRuleAlertAction', 'Display')",
				"INSERT INTO IBMATLAS.RULES (RULEID, RULETYPEID, NAME, STATUS) VALUES (901, 5, 'Gate rule', 'A')",
				"INSERT INTO IBMATLAS.RULEPARAMETERS (RULEID, ORDERNO, NAME, PARAMVALUE) VALUES (901, 1, 'customizeAlert', 'true')",
				"INSERT INTO IBMATLAS.RULEPARAMETERS (RULEID, ORDERNO, NAME, PARAMVALUE) VALUES (901, 2, 'displayAlert', 'false')");
		MessageConsumer alerted = listen(LOC + "alerted");

		// With Display alone, tag-5's LASManDown alert is stored but not published on alerted, as
		// the final null receive shows.
		send(LOC + "filteredalert", "tag-5", null, "Dock", "RuleName", "LASManDown");
		awaitCount(1, "SELECT COUNT(*) FROM IBMATLAS.ALERTS WHERE TAGID = 'tag-5' AND ALERTTYPE = 'LASManDown'");
		// tag-6 under Gate rule is published on alerted, yet no ALERTS row is written for it.
		send(LOC + "filteredalert", "tag-6", null, "Gate", "RuleName", "Gate rule");
		SensorEvent out = received(alerted, 5000);
		assertNotNull(out);
		assertEquals("tag-6", out.getSubjectList().get(0).getId());
		// tag-7 names a rule that does not exist and tag-8 names LASStationaryMoved. Neither is
		// published nor stored, as the null receive and the zero count show.
		send(LOC + "filteredalert", "tag-7", null, "Gate", "RuleName", "No such rule", "AlertName", "LASManDown");
		send(LOC + "filteredalert", "tag-8", null, "Gate", "RuleName", "LASStationaryMoved");

		assertNull("the man down alert is not republished", received(alerted, 1500));
		assertEquals(0, count("SELECT COUNT(*) FROM IBMATLAS.ALERTS WHERE TAGID IN ('tag-6', 'tag-7', 'tag-8')"));
	}
}
