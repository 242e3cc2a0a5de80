package com.ibm.se.ruc.aggregation;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.aggregation.ejb.slsb.AggregationRemote;
import com.ibm.se.ruc.aggregation.ejb.slsb.DisaggregationRemote;
import com.ibm.se.ruc.backend.ejb.slsb.DBIntegrationLocal;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * Aggregation and disaggregation as the start deploys 029 with its database backend (032): a
 * profile started, added to and stopped through the handler's topics, and single events through
 * the handlers and the beans, end in the aggregation tree the backend answers.
 */
public class AggregationTest {

	private static final String PARENT = "urn:epc:tag:sscc-96:1.0614141.1000000001";

	private static final String CASE = "urn:epc:tag:sgtin-96:3.0614141.107346.";

	private AppServer server;

	private DBIntegrationLocal db;

	private final Map<String, String> none = Collections.emptyMap();

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		try (Connection c = server.getDataSource().getConnection()) {
			c.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('packing-1')");
		}
		db = (DBIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/DBIntegration");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Publishes the sample to the topic of its type and returns the reply's status. */
	private String send(String file) throws Exception {
		String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
		String type = text.replaceAll("(?s).*eventType=\"([^\"]*)\".*", "$1");
		String reply = type.replace("rucaction/", "rucreply/");
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/" + reply));
			con.start();
			session.createProducer(session.createTopic("ibmse/" + type)).send(session.createTextMessage(text));
			TextMessage answer = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, answer);
			ISensorEvent e = WSEResourceLocator.singleton().getEventConverter().fromXMLString(answer.getText());
			return e.getPayload().getGroup(e.getHeader().getEventType()).getStringAttributeValue("status");
		} finally {
			con.close();
		}
	}

	private List<String> children(String parent) {
		List<String> tags = new ArrayList<String>();
		for (Map<String, Object> m : db.getImmediateChildren(parent, none, none))
			tags.add((String) m.get("tag"));
		Collections.sort(tags);
		return tags;
	}

	@Test
	public void profileThroughTheHandler() throws Exception {
		assertEquals("success", send("start.xml"));
		assertEquals("success", send("add.xml"));
		assertEquals("success", send("add-2.xml"));
		assertEquals("success", send("stop.xml"));
		// the sscc tag of filter 1 is the parent, every other tag a child
		assertEquals(Arrays.asList(CASE + 1, CASE + 2, CASE + 3), children(PARENT));
		// the profile has ended
		assertEquals("failure", send("stop.xml"));

		assertEquals("success", send("disaggregate.xml"));
		assertEquals(Arrays.asList(CASE + 1, CASE + 3), children(PARENT));
		assertEquals("success", send("aggregate.xml"));
		assertEquals(PARENT, db.getRootParent("urn:epc:tag:sgtin-96:3.0614141.007346.11", none, none).get("tag"));
	}

	@Test
	public void beans() throws Exception {
		AggregationRemote agg = (AggregationRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Aggregation", AggregationRemote.class);
		DisaggregationRemote disagg = (DisaggregationRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Disaggregation",
				DisaggregationRemote.class);
		// a profile with its parent named at start; the source is that of the tags added
		agg.start("box-1", CASE + 9, null, null);
		agg.addToAggregationMap("box-1", Collections.singletonMap("com.ibm.premises.reusable.taglist", Arrays.asList(CASE + 10, CASE + 11)),
				"rucaction/aggregation/add", "packing-1");
		agg.stop("box-1");
		assertEquals(Arrays.asList(CASE + 10, CASE + 11), children(CASE + 9));
		Thread.sleep(5); // events of the same millisecond replay in no fixed order

		// a disaggregation profile takes its children out of the parent
		disagg.start("unpack-1", CASE + 9, null, null);
		disagg.addToDisaggregationMap("unpack-1", Collections.singletonMap("com.ibm.premises.reusable.tag", CASE + 10),
				"rucaction/disaggregation/add", "packing-1");
		disagg.stop("unpack-1");
		assertEquals(Arrays.asList(CASE + 11), children(CASE + 9));
		assertNull(db.getImmediateParent(CASE + 10, none, none));

		// a single event names its parent as profileId (as the ASN persistence component does)
		agg.aggregate("<ibmSensorEvent version='1.0'><header eventType='ruc/aggregation' eventId='a1' sourceId='packing-1' dateTime='1262340000000'/>"
				+ "<payloadMetaData><attribute name='profileId' type='string'>" + CASE + 20 + "</attribute></payloadMetaData>"
				+ "<payload><group name='ruc/aggregation'><attribute name='com.ibm.premises.reusable.taglist' type='string[]'><item>" + CASE + 21
				+ "</item><item>" + CASE + 20 + "</item></attribute></group></payload></ibmSensorEvent>");
		assertEquals(Arrays.asList(CASE + 21), children(CASE + 20));
	}

	@Test
	public void parentRules() throws Exception {
		AggregationRemote agg = (AggregationRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Aggregation", AggregationRemote.class);
		// no tag of the parent type: stop has no parent to aggregate into
		agg.start("box-2", null, "sscc", null);
		agg.addToAggregationMap("box-2", Collections.singletonMap("com.ibm.premises.reusable.tag", CASE + 30), "rucaction/aggregation/add", "packing-1");
		try {
			agg.stop("box-2");
			fail("stopped without parent");
		} catch (ReusableComponentException e) {
			// expected
		}
		// adding to a profile never started fails
		try {
			agg.addToAggregationMap("box-3", Collections.singletonMap("com.ibm.premises.reusable.tag", CASE + 31), "rucaction/aggregation/add", "packing-1");
			fail("added to no profile");
		} catch (ReusableComponentException e) {
			// expected
		}
		// a filter is matched against the filter value of a tag-encoding URI only
		agg.start("box-4", null, "sscc", "1");
		agg.addToAggregationMap("box-4", Collections.singletonMap("com.ibm.premises.reusable.taglist",
				Arrays.asList("urn:epc:id:sscc:0614141.1000000009", "urn:epc:tag:sscc-96:2.0614141.1000000008", PARENT, CASE + 32)),
				"rucaction/aggregation/add", "packing-1");
		agg.stop("box-4");
		assertEquals(Arrays.asList("urn:epc:id:sscc:0614141.1000000009", CASE + 32, "urn:epc:tag:sscc-96:2.0614141.1000000008"), children(PARENT));
	}
}
