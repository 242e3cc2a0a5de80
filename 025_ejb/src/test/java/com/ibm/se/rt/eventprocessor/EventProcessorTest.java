/*
 * Checks the location-report path on a stub application server started afresh for every test, so
 * the tag tables and their history start empty each time. setUp opens a JMS session and seeds one
 * area with a Hall and a Dock zone. report sends a location report, as the XML of an ISensorEvent,
 * on ibmse/ plus its type, and next reads zone events back. The rows helpers read tables directly;
 * the counting one polls for rows that the history agent writes later.
 */
package com.ibm.se.rt.eventprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.event.processor.EventProcessor;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.eventprocessor.ejb.slsb.WriteToCurrentTagHistLocal;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The location reports as the server start deploys this module: the low-level agent's event
 * processor places tags in zones and publishes their entries and exits, and hands each change on
 * to the history queue, whose agent writes it through WriteToCurrentTagHist.
 */
public class EventProcessorTest {

	/**
	 * Not static: each test gets its own server and database.
	 */
	private AppServer server;

	private javax.jms.Connection jms;

	private Session session;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		jms = server.getConnectionFactory().createConnection();
		session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
		jms.start();
		// a hall of 20 x 10 with a dock of 5 x 5 in its corner, 3 high
		sql("INSERT INTO IBMATLAS.AREAS (AREAID, NAME, MINZ, MAXZ, COORDINATES) VALUES (1, 'Hall', 0, 10, '0,0 20,0 20,10 0,10')");
		// Hall spans the whole area up to height 10; Dock is the corner x 15..20, y 0..5, up to
		// height 3.
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES) VALUES "
				+ "(1, 'Hall', 1, 1, 0, 10, '0,0 20,0 20,10 0,10'), (2, 'Dock', 1, 2, 0, 3, '15,0 20,0 20,5 15,5')");
	}

	@After
	public void tearDown() throws Exception {
		jms.close();
		server.stop();
	}

	private void sql(String sql) throws Exception {
		Connection con = server.getDataSource().getConnection();
		try {
			con.createStatement().execute(sql);
		} finally {
			con.close();
		}
	}

	/** The rows of the query, each as its columns joined by '|'. */
	private List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		Connection con = server.getDataSource().getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				// Columns are numbered from 1; a SQL NULL comes back as a Java null, which
				// StringBuilder writes as null, e.g. T9|5.0|5.0|null|null.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		} finally {
			con.close();
		}
		return rows;
	}

	/** Waits until the query has that many rows. */
	private List<String> rows(String sql, int count) throws Exception {
		// Polls every 50 ms for up to 10 seconds, then returns whatever it has, so a short result
		// fails the caller's assertEquals with the rows shown; count or more rows end the wait at
		// once.
		long end = System.currentTimeMillis() + 10000;
		List<String> rows = rows(sql);
		while (rows.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			rows = rows(sql);
		}
		return rows;
	}

	private void report(String tagId, String x, String y, String z) throws Exception {
		// Keeps the keys in the order tagID, x, y, z; the coordinates are sent as strings.
		Map<String, Object> location = new LinkedHashMap<String, Object>();
		location.put("tagID", tagId);
		location.put("x", x);
		location.put("y", y);
		location.put("z", z);
		ISensorEvent event = IBMSensorEvent.getInstance(EventProcessor.LOCATION_REPORT, Map.of("LASLocationEvent", location));
		event.getHeader().setSourceId("rtls-engine");
		session.createProducer(session.createTopic("ibmse/" + EventProcessor.LOCATION_REPORT))
				.send(session.createTextMessage(WSEResourceLocator.singleton().getEventConverter().toXMLString(event)));
	}

	/** The tag and zone of the next zone event on the consumer. */
	private static String next(MessageConsumer consumer) throws Exception {
		TextMessage m = (TextMessage) consumer.receive(5000);
		assertNotNull(m);
		SensorEvent se = SensorEvents.create(m.getText()).getSensorEventList().get(0);
		// e.g. T1@Dock: the first subject's id and the zone of the event's location.
		return se.getSubjectList().get(0).getId() + "@" + se.getLocation().getZone();
	}

	@Test
	public void locationReportsGiveZoneEntriesExitsAndHistory() throws Exception {
		AssetManagementRemote assets = (AssetManagementRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/AssetManagement",
				AssetManagementRemote.class);
		List<AssetTypeProperty> props = new ArrayList<AssetTypeProperty>();
		props.add(new AssetTypeProperty("serial", "String", null, 0, 255, true, true));
		// Here forklift is the asset type's id; the asset's own id is f7.
		int forklift = assets.addAssetType(new AssetType("Forklift", null, "Forklift", new ArrayList<AssetTypeProperty>(), props), -1);
		Asset asset = new Asset();
		asset.setAssetTypeId(forklift);
		asset.getAssetProperties().put("serial", "F7");
		// IconLabel ends up in CURRENTTAGS.ICONLABEL, as the row check below shows.
		asset.getAssetProperties().put("IconLabel", "Forklift 7");
		asset.getTagIds().add("T1");
		int f7 = assets.addAsset(asset, -1);

		// Both consumers exist before any report is sent, so no zone event is published unseen.
		MessageConsumer entries = session.createConsumer(session.createTopic("ibmse/" + EventProcessor.ZONE_ENTRY), "ibmse_outbound IS NULL");
		MessageConsumer exits = session.createConsumer(session.createTopic("ibmse/" + EventProcessor.ZONE_EXIT), "ibmse_outbound IS NULL");
		// (17, 2, 1) lies in Hall and in Dock, giving two entries, Hall first.
		report("T1", "17", "2", "1");
		assertEquals("T1@Hall", next(entries));
		assertEquals("T1@Dock", next(entries));
		report("T9", "5", "5", "1"); // a tag no asset carries
		assertEquals("T9@Hall", next(entries));
		// Backdates CREDAT on every current row, so only a row that the next report rewrites
		// carries a fresh time.
		sql("UPDATE IBMATLAS.CURRENTTAGS SET CREDAT = TIMESTAMP '2000-01-01 00:00:00'");
		// x 10 is still in Hall but left of Dock: this gives one Dock exit and, checked for 500
		// ms, no new entry.
		report("T1", "10", "2", "1");
		assertEquals("T1@Dock", next(exits));
		assertNull(entries.receive(500));

		// CURRENTTAGS holds each tag's latest position; T9 carries no asset, so its item id and
		// icon label are null.
		assertEquals(Arrays.asList("T1|10.0|2.0|" + f7 + "|Forklift 7", "T9|5.0|5.0|null|null"),
				rows("SELECT TAGID, X_COORD, Y_COORD, ITEMID, ICONLABEL FROM IBMATLAS.CURRENTTAGS ORDER BY TAGID"));
		// the moved tag's row was updated just now: it is shown as active
		assertEquals(Arrays.asList("T1"), rows("SELECT TAGID FROM IBMATLAS.CURRENTTAGS WHERE CREDAT = TIME"));
		// T1's Dock row is gone; each tag remains in Hall only.
		assertEquals(Arrays.asList("T1|1", "T9|1"), rows("SELECT TAGID, ZONEID FROM IBMATLAS.TAG2ZONE ORDER BY TAGID"));
		// The history queue's agent writes these later, so this waits for 3 rows: T1 created at x
		// 17 and updated at x 10, and T9 created.
		assertEquals(Arrays.asList("T1|C|17.0", "T1|U|10.0", "T9|C|5.0"),
				rows("SELECT TAGID, CRUD, X_COORD FROM HIST.CURRENTTAGS ORDER BY TAGID, SEQUENCENO, X_COORD DESC", 3));
		// T1 entered Hall (1) and Dock (2) and left Dock; T9 entered Hall.
		assertEquals(Arrays.asList("T1|1|C", "T1|2|C", "T1|2|D", "T9|1|C"),
				rows("SELECT TAGID, ZONEID, CRUD FROM HIST.TAG2ZONES ORDER BY TAGID, ZONEID, CRUD", 4));
	}

	/** A zone holds a point inside its polygon and its height range. */
	@Test
	public void zonesHoldingAPoint() throws Exception {
		EventProcessor processor = new EventProcessor();
		// (16, 1, 2) is inside both polygons and below Dock's top of 3.
		assertEquals(Arrays.asList("Hall", "Dock"), names(processor.getZones(16, 1, 2)));
		// Height 5 is above Dock's range 0..3, and x 14 in the next line is left of Dock's x
		// 15..20.
		assertEquals(Arrays.asList("Hall"), names(processor.getZones(16, 1, 5)));
		assertEquals(Arrays.asList("Hall"), names(processor.getZones(14, 1, 2)));
		// x 21 is outside every polygon, and height 11 in the next line is above Hall's top of 10.
		assertEquals(Arrays.<String> asList(), names(processor.getZones(21, 1, 2)));
		assertEquals(Arrays.<String> asList(), names(processor.getZones(5, 5, 11)));
	}

	private static List<String> names(List<Zone> zones) {
		List<String> names = new ArrayList<String>();
		for (Zone zone : zones) {
			names.add(zone.getName());
		}
		return names;
	}

	/** The history writer stores every column of the tag, event time among them, and keeps no connection. */
	@Test
	public void historyWriterStoresRowsAndClosesConnections() throws Exception {
		WriteToCurrentTagHistLocal writer = (WriteToCurrentTagHistLocal) WSEResourceLocator.singleton().getEJBLocalInterface(
				"ejblocal:ejb/WriteToCurrentTagHist");
		CurrentTag tag = new CurrentTag();
		tag.setTagId("T5");
		tag.setAlert('Y');
		tag.setX(1.5);
		tag.setBattery(80);
		tag.setTItemID(Integer.valueOf(7));
		tag.setContainer(true);
		tag.setEventTime(java.sql.Timestamp.valueOf("2010-05-01 12:00:00"));
		// Counts the open database sessions, taken before and after the five writes.
		String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
		List<String> before = rows(sessions);
		// Five rounds, so a connection left open by each call would show as extra sessions.
		for (int i = 0; i < 5; i++) {
			writer.writeToTagHistoryTable(tag, "U");
			Map<String, Object> tag2zone = new HashMap<String, Object>();
			tag2zone.put("tagid", "T5");
			tag2zone.put("zoneid", Integer.valueOf(2));
			writer.writeToTag2ZoneHistoryTable(tag2zone, "C");
		}
		assertEquals(before, rows(sessions));
		// All five tag rows must keep the given values, including CONTAINER = 1 for true, the CRUD
		// code U and a positive TIME_IN_SEC.
		assertEquals(5, rows("SELECT * FROM HIST.CURRENTTAGS WHERE TAGID = 'T5' AND ALERT = 'Y' AND BAT = 80 AND ITEMID = 7 AND CONTAINER = 1"
				+ " AND EVENT_TIME = TIMESTAMP '2010-05-01 12:00:00' AND CRUD = 'U' AND TIME_IN_SEC > 0").size());
		assertEquals(5, rows("SELECT * FROM HIST.TAG2ZONES WHERE TAGID = 'T5' AND ZONEID = 2 AND CRUD = 'C'").size());
	}
}
