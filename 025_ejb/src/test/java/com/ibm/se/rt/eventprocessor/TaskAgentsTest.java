/*
 * Checks the task agents of this module on a stub application server started once for the class,
 * with performance records turned on for RtlsAlertAgent before start. start seeds location L1 with
 * an alias, L2 without one, and device D1 at L1. Tests publish on ibmse/ topics either SDO XML
 * built by sdo or the XML of an ISensorEvent built by xml. They read replies through consumers
 * made before sending: outbound takes only messages marked with ibmse_outbound, while the other
 * consumers take everything. A 500 ms receive returning null checks that nothing more was
 * published.
 */
package com.ibm.se.rt.eventprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.admin.ejb.slsb.StatusAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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
 * The task agents of this module as the server start deploys them: events go in on their topics,
 * what the agents publish is read back from the broker.
 */
public class TaskAgentsTest {

	private static AppServer server;

	private javax.jms.Connection jms;

	private Session session;

	@BeforeClass
	public static void start() throws Exception {
		// Set before the server starts, so it is already in place when the agents are deployed.
		System.setProperty("RtlsAlertAgent.write.performance.records", "true");
		server = AppServer.start();
		Connection con = server.getDataSource().getConnection();
		try {
			// L1's alias is the id its portal reports go out under; L2 has none and keeps its own
			// id.
			con.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID, LOCATION_ALIAS, USERNAME) VALUES "
					+ "('L1', 'urn:epc:id:sgln:0614141.00001.0', 'Dock door 1'), ('L2', NULL, 'Dock door 2')");
			con.createStatement().execute("INSERT INTO SAGE.DEVICE (DEVICE_ID, DEVICE_NAME, LOCATION_ID) VALUES ('D1', 'Reader 1', 'L1')");
		} finally {
			con.close();
		}
	}

	@AfterClass
	public static void stop() {
		// Cleared so that later test classes in the same JVM start without performance records.
		System.clearProperty("RtlsAlertAgent.write.performance.records");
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
		// Only crossReadFilter turns the filter on; clearing it after every test keeps
		// aleReportsBecomeTagReads unfiltered whatever the order.
		System.clearProperty("ALEReportTaskAgent.alereport.crfilter");
		jms.close();
	}

	private void send(String topic, String xml) throws Exception {
		session.createProducer(session.createTopic(topic)).send(session.createTextMessage(xml));
	}

	private MessageConsumer outbound(String topic) throws Exception {
		return session.createConsumer(session.createTopic(topic), "ibmse_outbound IS NOT NULL");
	}

	/**
	 * Each state is id:status or id:status:type. For example, D1:on gives an event from D1 with
	 * status on under the list's type; a third part replaces that type.
	 */
	private static String sdo(String type, String sourceId, String targetId, String... states) throws Exception {
		SensorEvents events = SensorEvents.create();
		events.setEventType(type);
		events.setSourceId(sourceId);
		events.setTargetId(targetId);
		for (String state : states) {
			String[] s = state.split(":");
			SensorEvent event = SensorEvent.create();
			event.setEventType(s.length > 2 ? s[2] : type);
			event.setSourceId(s[0]);
			Condition condition = Condition.create();
			condition.setStatus(s[1]);
			event.setCondition(condition);
			events.add(event);
		}
		return events.toXML();
	}

	private static String xml(ISensorEvent event) throws Exception {
		return WSEResourceLocator.singleton().getEventConverter().toXMLString(event);
	}

	private static SensorEvents received(MessageConsumer consumer) throws Exception {
		TextMessage m = (TextMessage) consumer.receive(5000);
		assertNotNull(m);
		return SensorEvents.create(m.getText());
	}

	/**
	 * Two reports of one cycle: antenna-1 sees 1.2.1 and 1.2.2, and antenna-2 sees 1.2.2 again, a
	 * cross read. The spec's only logical reader, dock-door-1, becomes the event's source.
	 */
	private static final String ECREPORTS = "<ale:ECReports xmlns:ale=\"urn:epcglobal:ale:xsd:1\" specName=\"dock\" date=\"2010-05-01T10:00:00Z\">"
			+ "<ECSpec><logicalReaders><logicalReader>dock-door-1</logicalReader></logicalReaders></ECSpec><reports>"
			+ "<report reportName=\"antenna-1\"><group><groupList><member><epc>urn:epc:id:sgtin:1.2.1</epc></member>"
			+ "<member><epc>urn:epc:id:sgtin:1.2.2</epc></member></groupList></group></report>"
			+ "<report reportName=\"antenna-2\"><group><groupList><member><epc>urn:epc:id:sgtin:1.2.2</epc></member></groupList></group></report>"
			+ "</reports></ale:ECReports>";

	private List<String> aleTagReads() throws Exception {
		MessageConsumer reads = session.createConsumer(session.createTopic("ibmse/report/tagread"));
		send("ibmse/ale/report", ECREPORTS);
		TextMessage m = (TextMessage) reads.receive(5000);
		assertNotNull(m);
		ISensorEvent event = WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText());
		assertEquals("dock-door-1", event.getHeader().getSourceId());
		List<String> tags = new ArrayList<String>();
		for (PassiveRFIDTagRead read : ((PassiveRFIDAggregatedTagReadPayload) event.getPayload()).getTagReads()) {
			tags.add(read.getTag().getTagID());
		}
		return tags;
	}

	@Test
	public void aleReportsBecomeTagReads() throws Exception {
		// Unfiltered, 1.2.2 is read once in each report that shows it.
		assertEquals(Arrays.asList("urn:epc:id:sgtin:1.2.1", "urn:epc:id:sgtin:1.2.2", "urn:epc:id:sgtin:1.2.2"), aleTagReads());
	}

	/** With the cross-read filter a tag of several reports is read once, where it shows first. */
	@Test
	public void crossReadFilter() throws Exception {
		System.setProperty("ALEReportTaskAgent.alereport.crfilter", "true");
		// The filter drops antenna-2's copy of 1.2.2.
		assertEquals(Arrays.asList("urn:epc:id:sgtin:1.2.1", "urn:epc:id:sgtin:1.2.2"), aleTagReads());
	}

	@Test
	public void eventPublisherPublishesOutboundButNotOutboundTypes() throws Exception {
		String topic = "ibmse/rtls/report/location/augmented";
		MessageConsumer out = outbound(topic);
		// An event whose own type is .../outbound is not published again; only the augmented one
		// comes out, and nothing after it.
		send(topic, sdo("rtls/report/location/outbound", "L1", null, "D1:x"));
		send(topic, sdo("rtls/report/location/augmented", "L1", null, "D1:x"));
		assertEquals("rtls/report/location/augmented", received(out).getEventType());
		assertNull(out.receive(500));
	}

	/** Commands with a target go outbound; the others are dropped. */
	@Test
	public void portalCommandsWithTargetGoOutbound() throws Exception {
		MessageConsumer out = outbound("ibmse/portal/command");
		// The first command has no target and is dropped; the second, with target D1, is the only
		// one out, as its status start proves.
		send("ibmse/portal/command", sdo("portal/command", "portal", null, "D1:print"));
		send("ibmse/portal/command", sdo("portal/command", "portal", "D1", "D1:start"));
		assertEquals("start", received(out).getSensorEventList().get(0).getCondition().getStatus());
		// The same rule holds for an ISensorEvent command: the target D1 survives the trip
		// outbound.
		ISensorEvent command = IBMSensorEvent.getPortalCommandInstance("portal/command");
		command.getHeader().setTargetId("D1");
		send("ibmse/portal/command", xml(command));
		TextMessage m = (TextMessage) out.receive(5000);
		assertEquals("D1", WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText()).getHeader().getTargetId());
		assertNull(out.receive(500));
	}

	@Test
	public void systemCommandsWithTargetGoOutbound() throws Exception {
		MessageConsumer out = outbound("ibmse/system/command");
		// As with portal commands, stop has no target and is dropped, while restart goes out for
		// D1.
		send("ibmse/system/command", sdo("system/command", "admin", null, "D1:stop"));
		send("ibmse/system/command", sdo("system/command", "admin", "D1", "D1:restart"));
		assertEquals("D1", received(out).getTargetId());
		assertNull(out.receive(500));
	}

	/**
	 * Reports go outbound from the location's alias; a location without alias keeps its id, the
	 * report of an unknown location is dropped.
	 */
	@Test
	public void portalReportsGoOutboundUnderTheLocationAlias() throws Exception {
		MessageConsumer out = outbound("ibmse/portal/report");
		send("ibmse/portal/report", sdo("portal/report", "L1", null, "D1:ok"));
		assertEquals("urn:epc:id:sgln:0614141.00001.0", received(out).getSourceId());
		// L9 is in no table, so its report is dropped, and the next message received is L2's, sent
		// under its own id.
		send("ibmse/portal/report", sdo("portal/report", "L9", null, "D1:ok"));
		send("ibmse/portal/report", sdo("portal/report", "L2", null, "D1:ok"));
		assertEquals("L2", received(out).getSourceId());
		ISensorEvent report = IBMSensorEvent.getPortalReportInstance("portal/report");
		report.getHeader().setSourceId("L1");
		send("ibmse/portal/report", xml(report));
		TextMessage m = (TextMessage) out.receive(5000);
		assertEquals("urn:epc:id:sgln:0614141.00001.0", WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText()).getHeader().getSourceId());
	}

	private static StatusAdminRemote admin() throws Exception {
		return (StatusAdminRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/StatusAdmin", StatusAdminRemote.class);
	}

	/**
	 * Polls every 50 ms for up to 5 seconds until the status matches, then returns the status as
	 * it stands, so a timeout shows the actual value in the assertion.
	 */
	private static String status(String id, String expected) throws Exception {
		StatusAdminRemote admin = admin();
		long end = System.currentTimeMillis() + 5000;
		while (!expected.equals(admin.getStatus(id)) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return admin.getStatus(id);
	}

	/**
	 * ON and OFF become UP and DOWN; a location takes its state only from activation events, a
	 * device from every state event.
	 */
	@Test
	public void statesUpdateTheStatusCache() throws Exception {
		// The status report holds D1 on and L1 off; on becomes UP, while L1's state is ignored
		// here and its status stays unset.
		send("ibmse/report/status", sdo("report/status", "L1", null, "D1:on", "L1:off"));
		assertEquals("UP", status("D1", "UP"));
		assertNull(admin().getStatus("L1"));
		// The activation event sets L1: upper-case OFF becomes DOWN, just as lower-case on became
		// UP.
		send("ibmse/report/status/activation", sdo("report/status/activation", "L1", null, "L1:OFF"));
		assertEquals("DOWN", status("L1", "DOWN"));

		// A value other than on or off is stored as given, even for D2, which is in no topology
		// table.
		ISensorEvent state = IBMSensorEvent.getInstance("report/status", Collections.singletonMap("value", "STARTED"));
		state.getHeader().setSourceId("D2");
		send("ibmse/report/status", xml(state));
		assertEquals("STARTED", status("D2", "STARTED"));

		// States of different ids set at the same time all stay.
		final StatusAdminRemote admin = admin();
		// Sets 200 distinct ids from 4 threads at once; every one must read UP afterwards, so no
		// write may be lost to another.
		ExecutorService callers = Executors.newFixedThreadPool(4);
		for (int i = 0; i < 200; i++) {
			final String id = "R" + i;
			callers.execute(() -> admin.setStatus(id, "UP"));
		}
		callers.shutdown();
		// Waits up to 30 seconds for all 200 calls to finish before reading back.
		callers.awaitTermination(30, TimeUnit.SECONDS);
		for (int i = 0; i < 200; i++) {
			assertEquals("UP", admin.getStatus("R" + i));
		}
	}

	/** Alerts of an asset give performance records 11, CEI alerts 12 as well; alerts of no asset none. */
	@Test
	public void alertsGivePerformanceRecords() throws Exception {
		// Synchronized, since log records may arrive on threads other than the test's.
		final List<String> records = Collections.synchronizedList(new ArrayList<String>());
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				if ("com.ibm.se.rt.PERFORMANCE.RECORD".equals(record.getMessage())) {
					// Parameters 0 and 1 of a performance record are its number and its asset,
					// giving e.g. 11:A1.
					records.add(record.getParameters()[0] + ":" + record.getParameters()[1]);
				}
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// Attached to the runtime logger and removed in finally, so it never outlives this test.
		Logger.getLogger("com.ibm.se.rt.RuntimeLogger").addHandler(handler);
		try {
			ISensorEvent alert = IBMSensorEvent.getInstance("rtls/alert/cei", Collections.singletonMap("targets", "5"));
			alert.getHeader().setAssetId("A1");
			send("ibmse/rtls/alert/cei", xml(alert));
			alert = IBMSensorEvent.getInstance("rtls/alert/cei", Collections.singletonMap("targets", "5"));
			// Asset id n.a. gives no record at all, as the expected list shows.
			alert.getHeader().setAssetId("n.a.");
			send("ibmse/rtls/alert/cei", xml(alert));
			alert = IBMSensorEvent.getInstance("rtls/alert", Collections.singletonMap("targets", "5"));
			alert.getHeader().setAssetId("A2");
			send("ibmse/rtls/alert", xml(alert));
			long end = System.currentTimeMillis() + 5000;
			// Waits for the three expected records, then 300 ms more, so that a stray fourth would
			// still show in the comparison.
			while (records.size() < 3 && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			Thread.sleep(300);
			// A1's CEI alert gives records 11 then 12, and A2's plain rtls/alert gives only 11.
			assertEquals(Arrays.asList("11:A1", "12:A1", "11:A2"), records);
		} finally {
			Logger.getLogger("com.ibm.se.rt.RuntimeLogger").removeHandler(handler);
		}
	}
}
