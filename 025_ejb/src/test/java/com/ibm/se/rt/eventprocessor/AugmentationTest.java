/*
 * Checks the RTLS augmentation agent end to end on a stub application server started once for the
 * class. start seeds its database with one area holding a Hall and a Dock zone, location L1,
 * device D1 and a Forklift asset carrying tag T1. Each test sends a location report on
 * ibmse/rtls/report/location and reads the result from the topic the agent's flags select. The
 * flags are system properties named AGENT plus a flag name: a test sets them before sending, and
 * close clears them afterwards.
 */
package com.ibm.se.rt.eventprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeProperty;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The RTLS augmentation agent as the server start deploys it: a location event in, the event with
 * its zones, assets and device and location names out, on the topic its flags give.
 */
public class AugmentationTest {

	/**
	 * Prefix of the flag properties, e.g. RTLSAugmentationTaskAgent.zone.augmentation.
	 */
	private static final String AGENT = "RTLSAugmentationTaskAgent.";

	/**
	 * The first three switch the augmentations, and the not-augmented test sets all three to
	 * false; publish.topic, the fourth, is set only by publishTopicAndFlagValues.
	 */
	private static final String[] FLAGS = { "zone.augmentation", "asset.augmentation", "enrich.location", "publish.topic" };

	private static AppServer server;

	/**
	 * Id returned by addAsset; the augmented event of tag T1 must carry it as its condition's
	 * content item id.
	 */
	private static int forklift;

	private javax.jms.Connection jms;

	private Session session;

	@BeforeClass
	public static void start() throws Exception {
		server = AppServer.start();
		Connection con = server.getDataSource().getConnection();
		try {
			con.createStatement().execute("INSERT INTO IBMATLAS.AREAS (AREAID, NAME, MINZ, MAXZ, COORDINATES) VALUES (1, 'Hall', 0, 10, '0,0 20,0 20,10 0,10')");
			// Hall covers the whole 20 x 10 area from height 0 to 10, and Dock only the corner x
			// 15..20, y 0..5 up to height 3, so the point (17, 2, 1) lies in both zones and (5, 2,
			// 1) only in Hall.
			con.createStatement().execute("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES) VALUES "
					+ "(1, 'Hall', 1, 1, 0, 10, '0,0 20,0 20,10 0,10'), (2, 'Dock', 1, 2, 0, 3, '15,0 20,0 20,5 15,5')");
			// L1's user name becomes the source id of its augmented event.
			con.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME) VALUES ('L1', 'Dock door 1')");
			// Only D1 is stored, so D1's event is renamed Reader 1 while D9's event keeps its id.
			con.createStatement().execute("INSERT INTO SAGE.DEVICE (DEVICE_ID, DEVICE_NAME, LOCATION_ID) VALUES ('D1', 'Reader 1', 'L1')");
		} finally {
			con.close();
		}
		AssetManagementRemote assets = (AssetManagementRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/AssetManagement",
				AssetManagementRemote.class);
		List<AssetTypeProperty> props = new ArrayList<AssetTypeProperty>();
		props.add(new AssetTypeProperty("serial", "String", null, 0, 255, true, true));
		int type = assets.addAssetType(new AssetType("Forklift", null, "Forklift", new ArrayList<AssetTypeProperty>(), props), -1);
		Asset asset = new Asset();
		asset.setAssetTypeId(type);
		asset.getAssetProperties().put("serial", "F7");
		// T1 is the asset's only tag; T9 belongs to no asset, so its event gets no condition.
		asset.getTagIds().add("T1");
		forklift = assets.addAsset(asset, -1);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Before
	public void connect() throws Exception {
		jms = server.getConnectionFactory().createConnection();
		session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
		jms.start();
	}

	@After
	public void close() throws Exception {
		// Clears all four flags, including any a test left unset, so no setting leaks into a later
		// test whatever order the tests run in.
		for (String flag : FLAGS) {
			System.clearProperty(AGENT + flag);
		}
		jms.close();
	}

	/** Tag T1 at the dock, seen by reader D1, and tag T9 in the hall, seen by reader D9, at location L1. */
	private void report() throws Exception {
		SensorEvents events = SensorEvents.create();
		events.setEventType("rtls/report/location");
		events.setSourceId("L1");
		// x 17 puts T1 in both zones; x 5 puts T9 in Hall only.
		events.add(event("D1", "T1", 17));
		events.add(event("D9", "T9", 5));
		session.createProducer(session.createTopic("ibmse/rtls/report/location")).send(session.createTextMessage(events.toXML()));
	}

	private static SensorEvent event(String device, String tag, double x) {
		SensorEvent se = SensorEvent.create();
		se.setEventType("rtls/report/location");
		se.setSourceId(device);
		Subject subject = Subject.create();
		subject.setId(tag);
		se.add(subject);
		Location location = Location.create();
		location.set("x", Double.valueOf(x));
		location.set("y", Double.valueOf(2));
		location.set("z", Double.valueOf(1));
		se.setLocation(location);
		return se;
	}

	private SensorEvents received(String topic) throws Exception {
		// The selector takes only messages without the ibmse_outbound property, and the consumer
		// exists before report() publishes, so the result cannot be missed.
		MessageConsumer consumer = session.createConsumer(session.createTopic(topic), "ibmse_outbound IS NULL");
		report();
		// Waits at most 5 seconds; a null message fails the next assertion.
		TextMessage m = (TextMessage) consumer.receive(5000);
		assertNotNull(m);
		return SensorEvents.create(m.getText());
	}

	@Test
	public void locationEventIsAugmented() throws Exception {
		SensorEvents out = received("ibmse/rtls/report/location/augmented");
		// The list's type gains /augmented, its source L1 becomes the user name Dock door 1, and
		// its originating event id equals its own id.
		assertEquals("rtls/report/location/augmented", out.getEventType());
		assertEquals("Dock door 1", out.getSourceId());
		assertEquals(out.getEventId(), out.getOriginatingEventId());
		SensorEvent t1 = out.getSensorEventList().get(0);
		assertEquals("rtls/report/location/augmented", t1.getEventType());
		assertEquals("Reader 1", t1.getSourceId());
		// Both zones that hold (17, 2, 1), joined by a comma with Hall first; T9 at x 5 gets only
		// Hall.
		assertEquals("Hall,Dock", t1.getLocation().getZone());
		assertEquals(String.valueOf(forklift), t1.getCondition().getContentItemId());
		SensorEvent t9 = out.getSensorEventList().get(1);
		assertEquals("D9", t9.getSourceId());
		assertEquals("Hall", t9.getLocation().getZone());
		assertNull(t9.getCondition());
	}

	/** A location without a user name leaves the event's source id as it is. */
	@Test
	public void locationWithoutUserNameKeepsTheSourceId() throws Exception {
		Connection con = server.getDataSource().getConnection();
		try {
			// L2 has no USERNAME; the row stays in the shared database for the rest of the class.
			con.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('L2')");
		} finally {
			con.close();
		}
		// Built here rather than through received, because report() always sends from L1.
		MessageConsumer consumer = session.createConsumer(session.createTopic("ibmse/rtls/report/location/augmented"), "ibmse_outbound IS NULL");
		SensorEvents events = SensorEvents.create();
		events.setEventType("rtls/report/location");
		events.setSourceId("L2");
		events.add(event("D1", "T1", 17));
		session.createProducer(session.createTopic("ibmse/rtls/report/location")).send(session.createTextMessage(events.toXML()));
		TextMessage m = (TextMessage) consumer.receive(5000);
		assertNotNull(m);
		assertEquals("L2", SensorEvents.create(m.getText()).getSourceId());
	}

	/** With every flag off the event goes unchanged to .../not_augmented, under that type. */
	@Test
	public void withoutAugmentationTheEventIsMarkedNotAugmented() throws Exception {
		// Turns off only the first three flags; publish.topic stays unset, so the topic falls back
		// to .../not_augmented.
		for (int i = 0; i < 3; i++) {
			System.setProperty(AGENT + FLAGS[i], "false");
		}
		SensorEvents out = received("ibmse/rtls/report/location/not_augmented");
		assertEquals("rtls/report/location/not_augmented", out.getEventType());
		assertEquals("L1", out.getSourceId());
		SensorEvent t1 = out.getSensorEventList().get(0);
		// Only the list's type is changed; the inner event keeps the incoming type and its device
		// id.
		assertEquals("rtls/report/location", t1.getEventType());
		assertEquals("D1", t1.getSourceId());
		assertNull(t1.getLocation().getZone());
	}

	/**
	 * A publish topic replaces the event types and names the topic; a flag is on only when it is
	 * "true", so "TRUE" turns zone augmentation off.
	 */
	@Test
	public void publishTopicAndFlagValues() throws Exception {
		// asset.augmentation and enrich.location stay unset, yet the asserts below show both are
		// still applied, so for them unset counts as on.
		System.setProperty(AGENT + "publish.topic", "rtls/tracked");
		System.setProperty(AGENT + "zone.augmentation", "TRUE");
		// The result is published under ibmse/ plus the publish topic.
		SensorEvents out = received("ibmse/rtls/tracked");
		assertEquals("rtls/tracked", out.getEventType());
		SensorEvent t1 = out.getSensorEventList().get(0);
		assertEquals("rtls/tracked", t1.getEventType());
		assertNull(t1.getLocation().getZone());
		assertEquals(String.valueOf(forklift), t1.getCondition().getContentItemId());
		assertEquals("Reader 1", t1.getSourceId());
	}
}
