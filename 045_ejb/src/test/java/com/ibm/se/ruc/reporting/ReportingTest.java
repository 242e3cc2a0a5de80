/*
 * Each test starts the application server stub, inserts two location rows through its data source,
 * and writes two observations into the event store through the local DBIntegration bean. Tags 1
 * and 2 are seen at dock-door-1 (read point DOOR1), and tag 2 is seen again at dock-door-2 600000
 * ms, that is ten minutes, later. send publishes a sample to a reporting action topic and returns
 * the payload group of the reply. The tests read tag and location histories from the handler
 * replies and from the remote bean, including time-bounded queries whose 10:05 cut falls between
 * the two readings.
 */
package com.ibm.se.ruc.reporting;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.backend.ejb.slsb.DBIntegrationLocal;
import com.ibm.se.ruc.reporting.ejb.slsb.ReportingRemote;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The Reporting component as the start deploys 045 with its event store (032): the location
 * history of a tag and the tag history of a location, from the handler and the bean.
 */
public class ReportingTest {

	/**
	 * Tag URI prefix; tests append a serial number such as 1, 2 or 99.
	 */
	static final String T = "urn:epc:tag:sgtin-96:3.0614141.107346.";
	static final String DOOR1 = "urn:epc:id:sgln:0614141.00001.0";

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		try (java.sql.Connection c = server.getDataSource().getConnection()) {
			// Adds both source ids as locations before any observation refers to them.
			c.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('dock-door-1'), ('dock-door-2')");
		}
		DBIntegrationLocal store = (DBIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/DBIntegration");
		// The same empty map is passed for both extra arguments of observe.
		Map<String, String> none = Collections.emptyMap();
		store.observe(observation("dock-door-1", DOOR1, 1262340000000L, T + 1, T + 2), none, none);
		store.observe(observation("dock-door-2", "urn:epc:id:sgln:0614141.00002.0", 1262340600000L, T + 2), none, none);
	}

	private static ISensorEvent observation(String source, String readPoint, long time, String... tags) throws Exception {
		// Builds a "ruc/observation" event whose payload holds the tags under the tag list key.
		// Source and time are set in the header, and the read point is set as a string attribute
		// of the payload metadata.
		ISensorEvent e = IBMSensorEvent.getInstance("ruc/observation", Collections.singletonMap(AbstractRUCAgent.TAGLIST_KEY, tags));
		e.getHeader().setSourceId(source);
		e.getHeader().setDateTime(time);
		e.getPayloadMetaData().addStringAttribute("readPoint", readPoint);
		return e;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Publishes the sample to the topic of its action and returns the reply's payload group. */
	private IGenericGroup send(String action, String file) throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/reporting/" + action));
			// Started, and the reply consumer created, before publishing, so the reply published
			// to the topic reaches it.
			con.start();
			String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
			session.createProducer(session.createTopic("ibmse/rucaction/reporting/" + action)).send(session.createTextMessage(text));
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, reply);
			return WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText()).getPayload().getGroup("rucreply/reporting/" + action);
		} finally {
			con.close();
		}
	}

	@Test
	public void historiesFromTheHandlerAndTheBean() throws Exception {
		IGenericGroup byTag = send("bytag", "history-bytag.xml");
		assertEquals("success", byTag.getStringAttributeValue("status"));
		// Result groups are numbered from 0. Entry 0 is the later dock-door-2 reading and entry 1
		// the earlier DOOR1 reading; the test reads them under two different name prefixes.
		assertEquals("urn:epc:id:sgln:0614141.00002.0", byTag.getGroup("RUCMDBRESULT0").getStringAttributeValue("readPoint"));
		assertEquals(DOOR1, byTag.getGroup("com.ibm.premises.reusable.reporting.result1").getStringAttributeValue("readPoint"));
		// Tag 2 was seen twice, so there is no third entry.
		assertNull(byTag.getGroup("RUCMDBRESULT2"));
		IGenericGroup byLoc = send("byloc", "history-byloc.xml");
		// The location in this sample gets the door-1 observation, which carried tags 1 and 2.
		assertEquals(2, byLoc.getGroup("RUCMDBRESULT0").getStringAttributeArrayValue(AbstractRUCAgent.TAGLIST_KEY).length);
		IGenericGroup unknown = send("bytag", "history-bytag-unknown.xml");
		assertEquals("success", unknown.getStringAttributeValue("status"));
		// An unknown tag still succeeds, but the reply holds no result groups.
		assertNull(unknown.getGroup("RUCMDBRESULT0"));

		ReportingRemote bean = (ReportingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Reporting", ReportingRemote.class);
		assertEquals(2, bean.getTagLocationHistory(T + 2).length);
		// Only a start bound is given: only the dock-door-2 reading, ten minutes after the first,
		// is at or after the cut.
		assertEquals(1, bean.getTagLocationHistory(T + 2, "2010-01-01T10:05:00Z", null).length);
		// Only an end bound is given: the single remaining entry is the earlier DOOR1 reading.
		assertEquals(DOOR1, bean.getTagLocationHistory(T + 2, null, "2010-01-01T10:05:00Z")[0].get("readPoint"));
		assertEquals(1, bean.getLocationTagHistory(DOOR1).length);
		// An unknown tag gives an empty array, not null.
		assertEquals(0, bean.getTagLocationHistory(T + 99).length);
	}

	@Test
	public void aReadPointInTheMetadataIsFound() throws Exception {
		// no group named after the event type: the read point comes from the payload's metadata
		IGenericGroup byMetadata = send("byloc", "history-byloc-metadata.xml");
		// The metadata read point is the one of the door-1 observation, so again two tags come
		// back.
		assertEquals("success", byMetadata.getStringAttributeValue("status"));
		assertEquals(2, byMetadata.getGroup("RUCMDBRESULT0").getStringAttributeArrayValue(AbstractRUCAgent.TAGLIST_KEY).length);
	}
}
