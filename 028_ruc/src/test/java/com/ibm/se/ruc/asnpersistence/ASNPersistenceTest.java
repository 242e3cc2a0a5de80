/*
 * Drives the ASN persistence component end to end against an in-process AppServer and an
 * EpcisServer. setUp seeds master data over EPCIS capture and a LOCATION row, subscribes to the
 * status and rule-engine topics, and then looks up the remote bean. Tests either call the bean
 * directly or publish sample files through send, and check results through status (published
 * statuses), rows (SQL) and assertPersisted (event tables and aggregation tree). tearDown clears
 * the system properties that tests set, so a short response time set in one test does not carry
 * into the next.
 */
package com.ibm.se.ruc.asnpersistence;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.asnparser.backend.interfaces.ASNParserException;
import com.ibm.se.ruc.asnpersistence.ejb.slsb.ASNPersistenceRemote;
import com.ibm.se.ruc.backend.ejb.slsb.DBIntegrationLocal;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;
import stubs.epcis.EpcisServer;

/**
 * ASN persistence as the start deploys 028 with the components it calls (029, 030, 034, 037, 039,
 * 041, 049), their backends (032), the EPCIS and RFID-IC servers' stand-in and the timer manager:
 * an ASN of several levels is persisted directly or after a status of each tag, stopped, rejected or
 * expired, and its status published.
 */
public class ASNPersistenceTest {

	private static final String PALLET = "urn:epc:id:sscc:0614141.1000000101";

	/**
	 * A prefix only; a serial is appended to it, as in CASE + 101.
	 */
	private static final String CASE = "urn:epc:id:sgtin:0614141.207346.";

	private static final String ITEM = "urn:epc:id:sgtin:0614141.107346.";

	/**
	 * One pallet, two cases and four items, seven distinct EPCs; assertPersisted's count of 7 must
	 * match this list's size.
	 */
	private static final List<String> TAGS = Arrays.asList(PALLET, CASE + 101, ITEM + 101, ITEM + 102, CASE + 102, ITEM + 103, ITEM + 104);

	private AppServer server;

	private EpcisServer epcisServer;

	private javax.jms.Connection connection;

	private Session session;

	/**
	 * Created in setUp before any test publishes, since a non-durable topic consumer only receives
	 * messages sent after it exists.
	 */
	private MessageConsumer statuses;

	private MessageConsumer ruleEngine;

	private ASNPersistenceRemote bean;

	@Before
	public void setUp() throws Exception {
		// These settings bind the JNDI names the components look up to the classes behind them,
		// including the timer manager that drives expiry.
		Properties settings = new Properties();
		settings.setProperty("se.bind.java:comp/env/service/TrackAndTraceService", "com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_ServiceLocator");
		settings.setProperty("se.bind.java:comp/env/service/EPCglobalEPCISService", "com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl.EPCglobalEPCISServiceLocator");
		settings.setProperty("se.bind.java:comp/env/tm/TimerManager", "stubs.appserver.CommonjTimerManager");
		server = AppServer.start(settings);
		// Port 0 takes any free port; getPort then reads back the chosen port, which is exported
		// as ruc.epcis.endpoint.port.
		epcisServer = new EpcisServer("127.0.0.1", 0).start();
		System.setProperty("ruc.epcis.endpoint.port", String.valueOf(epcisServer.getPort()));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + epcisServer.getPort() + "/capture").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Gives business location plant-1 a name attribute of Plant 1, which
			// persistAfterEveryTagStatus expects in every rule-engine event.
			out.write(("<EPCISMasterDataDocument><EPCISBody><VocabularyList><Vocabulary type='urn:epcglobal:epcis:vtype:BusinessLocation'>"
					+ "<VocabularyElementList><VocabularyElement id='plant-1'><attribute id='name'>Plant 1</attribute></VocabularyElement>"
					+ "</VocabularyElementList></Vocabulary></VocabularyList></EPCISBody></EPCISMasterDataDocument>").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// Inserts the location row ASNPERSISTENCE into SAGE.LOCATION before any test runs.
		try (Connection db = server.getDataSource().getConnection()) {
			db.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('ASNPERSISTENCE')");
		}
		connection = server.getConnectionFactory().createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		statuses = session.createConsumer(session.createTopic("ibmse/ruc/asnpersistence/status"));
		ruleEngine = session.createConsumer(session.createTopic("WBE/send/events"));
		// Consumers receive nothing until the connection starts, so it starts only after both
		// consumers exist.
		connection.start();
		bean = (ASNPersistenceRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/ASNPersistence", ASNPersistenceRemote.class);
	}

	@After
	public void tearDown() throws Exception {
		// These are all the keys the tests set; leaving responseTime at 300 would make later ASNs
		// expire.
		for (String key : new String[] { "ruc.epcis.endpoint.port", "ASNPersistenceAgent.doWBE", "ASNPersistenceAgent.responseTime" })
			System.clearProperty(key);
		// Closing the connection also closes its session and consumers.
		connection.close();
		epcisServer.stop();
		server.stop();
	}

	private String asn(String name) throws Exception {
		// Turns the classpath resource into a filesystem path, since persistASN takes a file path.
		return new File(getClass().getResource("/samples/" + name).toURI()).getPath();
	}

	/** Publishes the sample (its ASN path made absolute) to the topic of its type and returns the reply's payload. */
	private IGenericGroup send(String file, String... replacements) throws Exception {
		String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
		// Sample files name the ASN by its path relative to the project; this swaps in the
		// absolute directory that holds asn-1.xml.
		text = text.replace("028_ruc/src/test/resources/samples/", new File(asn("asn-1.xml")).getParent() + "/");
		// Replacements come in pairs of search text and new text. For example, send("add.xml",
		// PALLET, tag) reports the same status for another tag, and an odd count of arguments
		// overruns the array.
		for (int i = 0; i < replacements.length; i += 2)
			text = text.replace(replacements[i], replacements[i + 1]);
		// Because the leading .* is greedy, this captures the last eventType value in the text;
		// with no match, the whole text comes back unchanged.
		String type = text.replaceAll("(?s).*eventType=\"([^\"]*)\".*", "$1");
		// The reply topic swaps rucaction/ for rucreply/, so type rucaction/x is answered on
		// ibmse/rucreply/x. The consumer exists before the send so the reply is not missed.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/" + type.replace("rucaction/", "rucreply/")));
		try {
			session.createProducer(session.createTopic("ibmse/" + type)).send(session.createTextMessage(text));
			TextMessage reply = (TextMessage) replies.receive(20000);
			assertNotNull("no reply to " + file, reply);
			ISensorEvent e = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
			// The payload group carries the same name as the event type.
			return e.getPayload().getGroup(e.getHeader().getEventType());
		} finally {
			// Each call creates a consumer, so it is closed here even when the receive or the
			// assertions fail.
			replies.close();
		}
	}

	/** @return the next status published: its VALID_STATUS */
	private String status(long wait) throws Exception {
		// receive returns null after wait milliseconds with no message, which fails the
		// assertNotNull below.
		TextMessage m = (TextMessage) statuses.receive(wait);
		assertNotNull("no status", m);
		ISensorEvent e = WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText());
		IGenericGroup g = e.getPayload().getGroup(e.getHeader().getEventType());
		// Every test here works on the same ASN, ASN-1001, so any other id fails the test.
		assertEquals("ASN-1001", g.getStringAttributeValue("ASN_ID"));
		return g.getStringAttributeValue("VALID_STATUS");
	}

	private List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = server.getDataSource().getConnection()) {
			ResultSet rs = c.createStatement().executeQuery(sql);
			while (rs.next())
				rows.add(rs.getString(1) + (rs.getMetaData().getColumnCount() > 1 ? " " + rs.getString(2) : ""));
		}
		return rows;
	}

	private void assertPersisted() throws Exception {
		// commissioned and observed at every level with tags, in the order's business location
		assertEquals(Arrays.asList("ADD 5", "OBSERVE 5"), rows("SELECT ACTION, COUNT(*) FROM SAGE.OBJECTEVENTS GROUP BY ACTION ORDER BY ACTION"));
		assertEquals(Arrays.asList("plant-1"), rows("SELECT DISTINCT BIZLOCATION FROM SAGE.OBJECTEVENTS"));
		assertEquals(7, rows("SELECT DISTINCT EPC FROM SAGE.OBJECTEVENTSTAGS").size());
		// aggregated: the pallet holds the cases, each case its items
		DBIntegrationLocal db = (DBIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/DBIntegration");
		Map<String, String> none = Collections.emptyMap();
		// The pallet's two children are the two cases.
		assertEquals(2, db.getImmediateChildren(PALLET, none, none).length);
		assertEquals(PALLET, db.getRootParent(ITEM + 104, none, none).get("tag"));
		assertEquals(CASE + 101, db.getImmediateParent(ITEM + 102, none, none).get("tag"));
	}

	@Test
	public void persistWithoutRules() throws Exception {
		System.setProperty("ASNPersistenceAgent.doWBE", "false");
		assertEquals("ASN-1001", bean.persistASN(asn("asn-1.xml")));
		assertPersisted();
		assertNull(ruleEngine.receive(500));
	}

	@Test
	public void persistAfterEveryTagStatus() throws Exception {
		// RUCMDBRESULT carries the id that persistASN returned.
		IGenericGroup reply = send("persist.xml");
		assertEquals("success", reply.getStringAttributeValue("status"));
		assertEquals("ASN-1001", reply.getStringAttributeValue("RUCMDBRESULT"));
		// each tag goes to the rule engine with its ASN, level and the master data of the order's location
		for (int i = 0; i < TAGS.size(); i++) {
			// One rule-engine event is expected per tag, seven in all.
			String event = ((TextMessage) ruleEngine.receive(10000)).getText();
			assertTrue(event, event.contains("<field name=\"ASN_ID\">ASN-1001</field>"));
			assertTrue(event, event.contains("<field name=\"name\">Plant 1</field>"));
		}
		// Nothing is written while tag statuses are still outstanding.
		assertEquals(Collections.emptyList(), rows("SELECT ACTION FROM SAGE.OBJECTEVENTS"));
		for (String tag : TAGS)
			assertEquals("success", send("add.xml", PALLET, tag).getStringAttributeValue("status"));
		// Persisting starts only after the seventh status.
		assertEquals("PERSISTED", status(10000));
		assertPersisted();
		// the ASN has ended: a further status is refused
		assertEquals("failure", send("add.xml").getStringAttributeValue("status"));
	}

	@Test
	public void rejectedStoppedAndExpired() throws Exception {
		// one tag invalid: rejected once every status is in, nothing persisted
		bean.persistASN(asn("asn-1.xml"));
		for (String tag : TAGS)
			bean.addTagStatus("ASN-1001", tag, !tag.equals(ITEM + 103));
		assertEquals("REJECTED", status(10000));
		// a tag that is not in the ASN counts for nothing
		bean.persistASN(asn("asn-1.xml"));
		try {
			bean.addTagStatus("ASN-1001", ITEM + 999, true);
			fail("status of a tag not in the ASN");
		} catch (ReusableComponentException e) {
			// expected
		}
		// Turning the sample's true into false stops the ASN as invalid, which gives REJECTED.
		assertEquals("success", send("stop.xml", "true", "false").getStringAttributeValue("status"));
		assertEquals("REJECTED", status(10000));
		assertEquals(Collections.emptyList(), rows("SELECT ACTION FROM SAGE.OBJECTEVENTS"));

		// stopped as valid before every status is in: persisted
		bean.persistASN(asn("asn-1.xml"));
		bean.addTagStatus("ASN-1001", PALLET, true);
		// Only the pallet's status is in, yet a valid stop persists the whole ASN.
		assertEquals("success", send("stop.xml").getStringAttributeValue("status"));
		assertEquals("PERSISTED", status(10000));
		assertPersisted();

		// no status within the response time: expired
		System.setProperty("ASNPersistenceAgent.responseTime", "300");
		bean.persistASN(asn("asn-1.xml"));
		assertEquals("EXPIRED", status(10000));
	}

	@Test
	public void notAnASN() throws Exception {
		assertEquals("failure", send("persist-malformed.xml").getStringAttributeValue("status"));
		try {
			bean.persistASN(asn("asn-malformed.xml"));
			fail("persisted a malformed ASN");
		} catch (ASNParserException e) {
			// expected
		}
		assertNull(statuses.receive(500));
	}
}
