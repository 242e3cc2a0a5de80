/*
 * Checks event persistence end to end against a server started once per class: a message published
 * on a topic must show up in SAGE.EVENT, found by polling. The SDO form also fills the report
 * tables as a tree of compound rows and simple field rows, while the ISE form does not. Each test
 * gets its own JMS connection and session. The report-table system property is cleared after every
 * test, so a value one test sets does not reach the next.
 */
package com.ibm.se.pm.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jms.Session;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.mdl.sdo.Command;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.Response;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorCommand;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.pm.ejb.slsb.EventPersistenceAdminLocal;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import stubs.appserver.AppServer;

/**
 * Event persistence as the server start deploys it from this module's descriptors: an event
 * published on any topic goes through the topic agent and the persistence queue into SAGE.EVENT
 * (and, for the SDO form, into the report tables).
 */
public class EventPersistenceTest {

	/**
	 * The system property name the persistence agent reads to decide on report tables.
	 */
	private static final String REPORT_TABLES = "PersistenceTaskAgent.write.to.report.tables";

	private static AppServer server;

	private javax.jms.Connection connection;

	private Session session;

	@BeforeClass
	public static void start() throws Exception {
		server = AppServer.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * The session is non-transacted with auto-acknowledge, so a send is delivered without a
	 * commit.
	 */
	@Before
	public void connect() throws Exception {
		connection = server.getConnectionFactory().createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	@After
	public void close() throws Exception {
		// Cleared before closing so that one test's value never leaks to the next.
		System.clearProperty(REPORT_TABLES);
		connection.close();
	}

	private void publish(String topic, String xml) throws Exception {
		// Sends the XML as a text message on the named topic.
		session.createProducer(session.createTopic(topic)).send(session.createTextMessage(xml));
	}

	/**
	 * Binds each value as a string to the placeholders in order, and joins each row's columns with
	 * "|".
	 */
	private static List<String> rows(String sql, String... values) throws Exception {
		Connection con = server.getDataSource().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			ResultSet rs = ps.executeQuery();
			List<String> rows = new ArrayList<String>();
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
			return rows;
		} finally {
			con.close();
		}
	}

	private static List<String> awaitEvent(String eventId) throws Exception {
		String sql = "SELECT EVENT_TYPE, SOURCE_ID FROM SAGE.EVENT WHERE EVENT_ID = ?";
		// Polls up to 50 times at 100 ms, about 5 s, until the event row appears. If it never
		// does, the final read returns an empty list and the assert fails.
		for (int i = 0; i < 50 && rows(sql, eventId).isEmpty(); i++) {
			Thread.sleep(100);
		}
		// Waits a further 200 ms, giving rows written after the event row time to land before
		// callers check the report tables.
		Thread.sleep(200);
		return rows(sql, eventId);
	}

	/**
	 * Builds the smallest SDO tree used here: an events root holding one event with one subject
	 * that carries the tag id.
	 */
	private static SensorEvents tagEvent(String tag) {
		SensorEvents events = SensorEvents.create();
		events.setEventType("report/asset/observation/location/zoneentry");
		events.setSourceId("rtls-1");
		SensorEvent event = SensorEvent.create();
		Subject subject = Subject.create();
		subject.setId(tag);
		event.add(subject);
		events.add(event);
		return events;
	}

	@Test
	public void sdoEventOnATopicIsStoredWithItsElements() throws Exception {
		SensorEvents events = tagEvent("tag-1");
		publish("ibmse/report/asset/observation/location/zoneentry", events.toXML());

		// The stored type and source come from the SensorEvents header, not from the topic it was
		// sent on.
		assertEquals(List.of("report/asset/observation/location/zoneentry|rtls-1"), awaitEvent(events.getEventId()));
		assertEquals(List.of(events.toXML()), rows("SELECT EVENT_XML FROM SAGE.EVENT WHERE EVENT_ID = ?", events.getEventId()));
		// Three compound rows, one each for the events root, the event and the subject.
		assertEquals(3, rows("SELECT ID FROM SAGE.EVENT_COMPOUND_ELEMENTS WHERE SES_EVENT_ID = ?", events.getEventId()).size());
		assertEquals(List.of("se:id|tag-1"), rows("SELECT ELEMENT_NAME, ELEMENT_VALUE FROM SAGE.EVENT_SIMPLE_ELEMENTS "
				+ "WHERE SES_EVENT_ID = ? AND ELEMENT_VALUE = ?", events.getEventId(), "tag-1"));
	}

	@Test
	public void reportTablesAreLeftOutWhenTheAgentPropertyIsNotTrue() throws Exception {
		// With the property set to "TRUE", the event row is still stored, but no compound rows are
		// written.
		System.setProperty(REPORT_TABLES, "TRUE");
		SensorEvents events = tagEvent("tag-2");
		publish("ibmse/report/asset/observation/location/zoneentry", events.toXML());

		assertEquals(1, awaitEvent(events.getEventId()).size());
		assertTrue(rows("SELECT ID FROM SAGE.EVENT_COMPOUND_ELEMENTS WHERE SES_EVENT_ID = ?", events.getEventId()).isEmpty());
	}

	@Test
	public void iseEventOnATopicIsStoredWhole() throws Exception {
		// The ISE form is converted to XML by the locator's event converter before publishing.
		ISensorEvent read = IBMSensorEvent.getTagReadInstance("dccontroller/report/tagread");
		read.getHeader().setSourceId("reader-1");
		publish("ibmse/dccontroller/report/tagread", WSEResourceLocator.singleton().getEventConverter().toXMLString(read));

		assertEquals(List.of("dccontroller/report/tagread|reader-1"), awaitEvent(read.getHeader().getEventId()));
		// The ISE form leaves the report tables empty, with the property unset.
		assertTrue(rows("SELECT ID FROM SAGE.EVENT_COMPOUND_ELEMENTS WHERE SES_EVENT_ID = ?", read.getHeader().getEventId()).isEmpty());
	}

	/** The tree: every node a compound row owned by the node above it, every field a simple row owned by its node. */
	@Test
	public void flatteningKeepsTheTreeAndCutsLongValues() throws Exception {
		SensorEvents events = tagEvent("tag-3");
		Subject second = Subject.create();
		second.setId("tag-4");
		SensorEvent event = events.getSensorEventList().get(0);
		event.add(second);
		Condition condition = Condition.create();
		// 30 copies of ten digits give a 300-character status, longer than the 250 kept below.
		condition.setStatus(String.join("", java.util.Collections.nCopies(30, "0123456789")));
		condition.setField("seen", new Date(0));
		event.setCondition(condition);
		Location location = Location.create();
		location.setZone("Dock");
		event.setLocation(location);
		SensorCommand sensorCommand = SensorCommand.create();
		Command command = Command.create();
		Response response = Response.create();
		response.setField("code", Integer.valueOf(7));
		command.setResponse(response);
		sensorCommand.add(command);
		events.add(sensorCommand);
		events.getUserDataElement(true).setField("note", "n");

		EventPersistenceAdminLocal admin = (EventPersistenceAdminLocal) WSEResourceLocator.singleton()
				.getEJBLocalInterface("ejblocal:ejb/EventPersistenceAdmin");
		// Calls the bean directly rather than through a topic, so the rows exist when it returns
		// and no polling is needed.
		admin.persistEventToDB(events, true);

		String id = events.getEventId();
		// Each compound row is joined to its owner. The root wse:sensor_events row owns itself,
		// and the two subjects give two identical lines.
		assertEquals(List.of("wse:command<wse:sensor_command", "wse:condition<wse:sensor_event", "wse:location<wse:sensor_event",
				"wse:response<wse:command", "wse:sensor_command<wse:sensor_events", "wse:sensor_event<wse:sensor_events",
				"wse:sensor_events<wse:sensor_events", "wse:subject<wse:sensor_event", "wse:subject<wse:sensor_event",
				"wse:user_data<wse:sensor_events"),
				rows("SELECT C.ELEMENT_NAME || '<' || P.ELEMENT_NAME FROM SAGE.EVENT_COMPOUND_ELEMENTS C JOIN SAGE.EVENT_COMPOUND_ELEMENTS P "
						+ "ON C.OWNER_ID = P.ID AND P.SES_EVENT_ID = C.SES_EVENT_ID WHERE C.SES_EVENT_ID = ? ORDER BY 1", id));

		String field = "SELECT S.ELEMENT_TYPE, S.ELEMENT_VALUE, C.ELEMENT_NAME FROM SAGE.EVENT_SIMPLE_ELEMENTS S "
				+ "JOIN SAGE.EVENT_COMPOUND_ELEMENTS C ON S.OWNER_ID = C.ID WHERE S.SES_EVENT_ID = ? AND S.ELEMENT_NAME = ?";
		// The 300-character status is stored cut to its first 250 characters, under a se:-prefixed
		// field name owned by wse:condition.
		assertEquals(List.of("String|" + condition.getStatus().substring(0, 250) + "|wse:condition"), rows(field, id, "se:status"));
		// A Date field is typed DateTime and stored in SDOHelper's date-time text.
		assertEquals(List.of("DateTime|" + SDOHelper.singleton().toDateTimeString(new Date(0)) + "|wse:condition"), rows(field, id, "se:seen"));
		// The Integer field keeps its type name and its value as text, and belongs to the response
		// node.
		assertEquals(List.of("Integer|7|wse:response"), rows(field, id, "se:code"));
		assertEquals(List.of("String|n|wse:user_data"), rows(field, id, "se:note"));
	}
}
