/*
 * Tests EventMonitorServlet against the server's JMS broker. The Struts page action fills the
 * session. The servlet then starts a listener thread whose collected events come back on refresh,
 * and publish requests build a sensor event from form fields and send it to a topic or a queue. A
 * single started connection is opened in start() and closed in stop(). Each check creates its
 * consumer before publishing, because a topic consumer only receives messages sent after it
 * exists. Received text is parsed back through the event converter so that the header and payload
 * fields can be compared.
 */
package com.ibm.se.aui.web.servlet;

import static com.ibm.se.aui.web.servlet.ServletCalls.await;
import static com.ibm.se.aui.web.servlet.ServletCalls.consumer;
import static com.ibm.se.aui.web.servlet.ServletCalls.receive;
import static com.ibm.se.aui.web.servlet.ServletCalls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ibm.se.aui.web.action.StrutsRunner;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IHeader;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;
import com.ibm.sensorevent.model.payload.ValuePayload;

/**
 * The event monitor: its page, the events it builds and publishes, its listener, and its helpers.
 */
public class EventMonitorServletTest {

	/**
	 * Package of the payload classes; publish() appends a simple class name such as
	 * AlertInfoPayload.
	 */
	private static final String PAYLOAD = "com.ibm.sensorevent.model.payload.";

	private static StrutsRunner struts;

	private static EventMonitorServlet monitor;

	/**
	 * Shared connection; consumer() opens a new session on it for each consumer.
	 */
	private static Connection jms;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		monitor = ServletCalls.init(new EventMonitorServlet());
		jms = ServletCalls.connection();
	}

	@AfterClass
	public static void stop() throws Exception {
		jms.close();
		struts.stop();
	}

	/** The publish form's fields: the event, its header and two tag reads. */
	private static String[] publish(String payload, String destination, String type, String sourceId, String value) {
		// Order matters: index 11 holds the priority value "3", which the bad-priority check
		// overwrites. The destination's "Object." or "String." prefix picks the message kind. Tag
		// read 2 has an empty user-data name and value.
		return new String[] { "action", "eventMonitorActionPublish", "publishPayloadClass", PAYLOAD + payload, "publishDestination", destination,
				"publishEventType", type, "publishEventId", "E-" + payload, "publishPriority", "3", "publishDTS", "1700000000000", "publishSourceId", sourceId,
				"publishTargetId", "T1", "publishAssetId", "A1", "publishGeoLocation", "dock", "publishOriginatingEventId", "O1", "publishValue", value,
				"publishTagRead1ReaderId", "R1", "publishTagRead1Discovered", "1700000000001", "publishTagRead1Antenna", "2", "publishTagRead1Count", "5",
				"publishTagRead1TagId", "3074257bf4625f8000000001", "publishTagRead1TagUserDataName", "lot", "publishTagRead1TagUserDataValue", "A7",
				"publishTagRead2ReaderId", "R2", "publishTagRead2Discovered", "1700000000002", "publishTagRead2Antenna", "1", "publishTagRead2Count", "1",
				"publishTagRead2TagId", "3074257bf4625f8000000002", "publishTagRead2TagUserDataName", "", "publishTagRead2TagUserDataValue", "" };
	}

	/**
	 * Turns an event's XML back into an ISensorEvent through the locator's converter.
	 */
	private static ISensorEvent event(String xml) throws Exception {
		return WSEResourceLocator.singleton().getEventConverter().fromXMLString(xml);
	}

	@Test
	public void listenerShowsTheEventsPublishedMeanwhile() throws Exception {
		// The page action maps locations from id to name and controllers from name to id, as the
		// two assertions below show.
		struts.sql("INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME) VALUES ('L1', 'Dock 1')",
				"INSERT INTO SAGE.CONTROLLER (CONTROLLER_ID, USERNAME) VALUES ('C1', 'Edge 1')");
		assertEquals("/web/eventmonitor/monitor.jsp", struts.post("EventMonitorAction", "action", "eventMonitorAction"));
		assertEquals("{L1=Dock 1}", struts.attribute("eventMonitorAttrLocations").toString());
		assertEquals("{Edge 1=C1}", struts.attribute("eventMonitorAttrControllers").toString());
		MockHttpSession session = struts.session;
		// The timeout is kept in the session as the string "600000".
		assertEquals("600000", session.getAttribute("eventMonitorTimeout"));

		// The listener starts on its own thread, so its status is polled until it reports started.
		text(monitor, session, "action", "eventMonitorActionStart");
		assertEquals("eventMonitorStatusStarted", await("eventMonitorStatusStarted", monitor, session, "action", "eventMonitorActionThreadStatus").trim());
		// Gives the started listener time to subscribe, since a topic subscriber misses events
		// published before it subscribes.
		Thread.sleep(500);
		// A successful publish answers with an empty body.
		assertEquals("", text(monitor, session, publish("AlertInfoPayload", "Object.ibmsensorevent", "alert/info", "L1", "door open")));
		assertEquals("", text(monitor, session, publish("HeartbeatPayload", "Object.ibmsensorevent", "report/heartbeat", "C1", "alive")));
		// a refresh while an event arrives may show an event twice: the next shows them as they came
		String out = text(monitor, session, "action", "eventMonitorActionRefreshOutput");
		// Polls every 100 ms, for up to 5 s, until both values have arrived.
		for (long end = System.currentTimeMillis() + 5000; !(out.contains("alive") && out.contains("door open")) && System.currentTimeMillis() < end; Thread.sleep(100)) {
			out = text(monitor, session, "action", "eventMonitorActionRefreshOutput");
		}
		// Each line of the output is one event's XML.
		String[] lines = text(monitor, session, "action", "eventMonitorActionRefreshOutput").trim().split("\n");
		List<String> seen = new ArrayList<String>();
		for (String line : lines) {
			seen.add(((ValuePayload) event(line).getPayload()).getValue());
		}
		// the broker keeps no order between two topics
		Collections.sort(seen);
		// Each payload is a ValuePayload, so its value identifies the event.
		assertEquals("[alive, door open]", seen.toString());

		// Clearing empties the collected output, so the next refresh shows nothing.
		text(monitor, session, "action", "eventMonitorActionClearOutput");
		assertEquals("", text(monitor, session, "action", "eventMonitorActionRefreshOutput").trim());
		// Stopping is asynchronous as well, so the status is polled until it reports stopped.
		text(monitor, session, "action", "eventMonitorActionStop");
		assertEquals("eventMonitorStatusStopped", await("eventMonitorStatusStopped", monitor, session, "action", "eventMonitorActionThreadStatus").trim());
	}

	/** Each payload type gives its event on ibmse/&lt;source&gt;/&lt;type&gt;, with the header and the value or tag reads of the form. */
	@Test
	public void buildsAnEventOfEachPayloadType() throws Exception {
		// These payload types carry a single value. The two tag-read types added below carry none,
		// so the value check is skipped for them.
		List<String> values = Arrays.asList("AlertDebugPayload", "AlertInfoPayload", "AlertWarningPayload", "AlertErrorPayload", "ApplicationPingPayload",
				"ApplicationPongPayload", "HeartbeatPayload", "PortalCommandPayload", "PortalReportPayload", "ReloadPayload", "RestartPayload", "TagReadFeedbackPayload");
		List<String> all = new ArrayList<String>(values);
		all.add("PassiveRFIDTagReadPayload");
		all.add("PassiveRFIDAggregatedTagReadPayload");
		// Topic events go to ibmse/<source id>/<event type>.
		MessageConsumer topic = consumer(jms, false, "ibmse/S1/test/event");
		for (String payload : all) {
			text(monitor, new MockHttpSession(), publish(payload, "Object.ibmsensorevent", "test/event", "S1", "value of " + payload));
			TextMessage m = (TextMessage) receive(topic);
			// The ibmse property holds the source id and event type, joined by a slash.
			assertEquals("S1/test/event", m.getStringProperty("ibmse"));
			ISensorEvent e = event(m.getText());
			assertEquals(payload, e.getPayload().getClass().getSimpleName());
			IHeader h = e.getHeader();
			// Every header field comes from the form as given: the priority 3 and the millisecond
			// date are passed through unchanged.
			assertEquals("test/event E-" + payload + " 3 1700000000000 S1 T1 A1 dock O1", h.getEventType() + " " + h.getEventId() + " " + h.getPriority() + " "
					+ h.getDateTime() + " " + h.getSourceId() + " " + h.getTargetId() + " " + h.getAssetId() + " " + h.getGeoLocation() + " " + h.getOriginatingEventId());
			if (values.contains(payload)) {
				assertEquals("value of " + payload, ((ValuePayload) e.getPayload()).getValue());
			}
		}
		// the last two: a single tag read, then two tag reads marked aggregated
		MockHttpSession session = new MockHttpSession();
		// The single-read payload takes only tag read 1: reader R1, antenna 2, count 5, and user
		// data lot=A7.
		text(monitor, session, publish("PassiveRFIDTagReadPayload", "Object.ibmsensorevent", "test/event", "S1", ""));
		PassiveRFIDTagRead read = ((PassiveRFIDTagReadPayload) event(((TextMessage) receive(topic)).getText()).getPayload()).getTagRead();
		EPCTag tag = read.getTag();
		assertEquals("R1 2 5 1700000000001 3074257bf4625f8000000001 A7", read.getReaderID() + " " + read.getAntenna() + " " + read.getCount() + " "
				+ read.getDiscovered() + " " + tag.getTagID() + " " + tag.getGroup(EPCTag.GROUP_USER_DATA).getStringAttributeValue("lot"));
		text(monitor, session, publish("PassiveRFIDAggregatedTagReadPayload", "Object.ibmsensorevent", "test/event", "S1", ""));
		ISensorEvent aggregated = event(((TextMessage) receive(topic)).getText());
		// The aggregated payload is flagged in the payload metadata's aggregation attribute.
		assertEquals("true", aggregated.getPayloadMetaData().getStringAttributeValue("aggregation"));
		Iterator<PassiveRFIDTagRead> reads = ((PassiveRFIDAggregatedTagReadPayload) aggregated.getPayload()).getTagReads().iterator();
		assertEquals("3074257bf4625f8000000001", reads.next().getTag().getTagID());
		PassiveRFIDTagRead second = reads.next();
		// An empty user-data name in the form leaves the tag with no user-data group, hence null.
		assertEquals("R2 3074257bf4625f8000000002 null", second.getReaderID() + " " + second.getTag().getTagID() + " " + second.getTag().getGroup(EPCTag.GROUP_USER_DATA));

		// no source id: this host's address, in the topic too
		String host = InetAddress.getLocalHost().getHostAddress();
		MockHttpSession s = new MockHttpSession();
		MessageConsumer hostTopic = consumer(jms, false, "ibmse/" + host + "/alert/debug");
		// The source id is left empty, so the servlet fills in this host's address and uses it in
		// the topic name too.
		text(monitor, s, publish("AlertDebugPayload", "Object.ibmsensorevent", "alert/debug", "", "x"));
		assertEquals(host, event(((TextMessage) receive(hostTopic)).getText()).getHeader().getSourceId());
		// a priority that is no short: nothing is published, the answer is an empty line
		String[] bad = publish("AlertDebugPayload", "Object.ibmsensorevent", "test/event", "S1", "x");
		// Index 11 is the priority value; 99999 is above Short.MAX_VALUE (32767).
		bad[11] = "99999";
		String reply = text(monitor, s, bad);
		// The reply is non-empty but holds only whitespace.
		assertTrue(reply.length() > 0 && reply.trim().length() == 0);
	}

	/** Events go to the queues as objects (event type in the property ibmse) or as XML; bus queues are named without a trailing space. */
	@Test
	public void queueDestinationsReceiveTheEvent() throws Exception {
		MockHttpSession s = new MockHttpSession();
		MessageConsumer in = consumer(jms, true, "WSE.IN.Q");
		// "Object." sends an ObjectMessage holding the event itself, with the event type in the
		// ibmse property.
		text(monitor, s, publish("AlertWarningPayload", "Object.WSE.IN.Q", "alert/warning", "S1", "hot"));
		ObjectMessage object = (ObjectMessage) receive(in);
		assertEquals("alert/warning", object.getStringProperty("ibmse"));
		assertEquals("hot", ((ValuePayload) ((ISensorEvent) object.getObject()).getPayload()).getValue());

		MessageConsumer dc = consumer(jms, true, "DC.OUT.Q");
		// "String." sends the event as XML text. The target property is built from the target id
		// T1 and a fixed path.
		text(monitor, s, publish("ReloadPayload", "String.DC.OUT.Q", "dccontroller/command/reload", "S1", "all"));
		TextMessage xml = (TextMessage) receive(dc);
		assertEquals("T1/dccontroller/generic/event/to/datacapture", xml.getStringProperty("target"));
		assertEquals("all", ((ValuePayload) event(xml.getText()).getPayload()).getValue());

		MessageConsumer bus = consumer(jms, true, "enterprise.in.bus.q");
		// The destination ends in a space, yet the consumer on the name without it receives the
		// event.
		text(monitor, s, publish("AlertErrorPayload", "String.enterprise.in.bus.q ", "alert/error", "S1", "failed"));
		assertEquals("failed", ((ValuePayload) event(((TextMessage) receive(bus)).getText()).getPayload()).getValue());
	}

	@Test
	public void eventIdsPalletIdsAndDates() throws Exception {
		MockHttpSession s = new MockHttpSession();
		// Event ids are UUIDs in lowercase hex, and two calls give different ids.
		String id = text(monitor, s, "action", "eventMonitorActionCreateEventId").trim();
		assertTrue(id, id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertTrue(!id.equals(text(monitor, s, "action", "eventMonitorActionCreateEventId").trim()));
		// The pallet id is read as hex, and its distance from the fixed base id must be between 0
		// and 4999.
		BigInteger offset = new BigInteger(text(monitor, s, "action", "eventMonitorActionCreatePalletId").trim(), 16).subtract(new BigInteger("3074257bf4625f8000000000", 16));
		assertTrue(offset.toString(), offset.signum() >= 0 && offset.intValue() < 5000);
		String date = text(monitor, s, "action", "eventMonitorActionConvertISO8601Date", "millis", "1700000000000").trim();
		// Only seconds and milliseconds are fixed; the local time zone can shift the day, hour,
		// minute and offset, so the pattern allows for them.
		assertTrue(date, date.matches("2023-11-1[45]T\\d\\d:\\d\\d:20\\.000(Z|[+-]\\d\\d:\\d\\d)"));
		// A millis value that is not a number gives an empty answer.
		assertEquals("", text(monitor, s, "action", "eventMonitorActionConvertISO8601Date", "millis", "soon").trim());
	}
}
