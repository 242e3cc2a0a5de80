/*
 * Each test starts the application server stub and keeps one JMS connection and session in fields
 * until tearDown. The two send overloads publish an event to a search action topic and return the
 * status of the reply read from a reply topic. The file overload uses the same action for both
 * topics; the other takes any event text. searchForTags follows a handheld reader's search through
 * wrong-order and repeated requests, a tag-read event built in code, the published report and the
 * stop. It then reads the finished report through the remote bean and runs a second search at
 * another reader.
 */
package com.ibm.se.ruc.search;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.search.ejb.slsb.SearchRemote;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The Search component as the start deploys 046: a search of a handheld reader started, fed with
 * the tags it reads, queried (its report published) and stopped; the bean's reports.
 */
public class SearchTest {

	static final String T = "urn:epc:tag:sgtin-96:3.0614141.107346.";

	private AppServer server;
	private javax.jms.Connection con;
	private Session session;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		con = server.getConnectionFactory().createConnection();
		session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		con.start();
	}

	@After
	public void tearDown() throws Exception {
		con.close();
		server.stop();
	}

	static String sample(String file) throws Exception {
		return new String(SearchTest.class.getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Publishes the sample to the topic of its action and returns the reply's status. */
	private String send(String action, String file) throws Exception {
		// Reads the sample and listens on the reply topic of the same action it publishes to.
		return send(action, action, sample(file));
	}

	/** Publishes the event to the topic of the action and returns the status of the reply to the other. */
	private String send(String action, String replyAction, String event) throws Exception {
		// Subscribed before publishing so the reply is caught, and closed after one reply so later
		// calls on the shared session do not leave subscribers behind.
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/search/" + replyAction));
		session.createProducer(session.createTopic("ibmse/rucaction/search/" + action)).send(session.createTextMessage(event));
		TextMessage reply = (TextMessage) replies.receive(10000);
		assertNotNull("no reply to " + event, reply);
		replies.close();
		ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
		return answer.getPayload().getGroup("rucreply/search/" + replyAction).getStringAttributeValue("status");
	}

	@Test
	public void searchForTags() throws Exception {
		MessageConsumer reports = session.createConsumer(session.createTopic("ibmse/ruc/search/report"));
		// A search before any start for the reader fails.
		assertEquals("failure", send("search", "search-1.xml"));
		assertEquals("success", send("start", "search-start.xml"));
		// A second start while the first search is under way fails.
		assertEquals("failure", send("start", "search-start.xml"));
		assertEquals("success", send("search", "search-1.xml"));
		// an event of another type is searched while a search is under way, and answered as a search
		ISensorEvent read = IBMSensorEvent.getInstance("report/tagread", java.util.Collections.singletonMap("com.ibm.premises.reusable.taglist", new String[] { T + 3 }));
		read.getHeader().setSourceId("handheld-1");
		// The XML of the built event is sent on the search topic, and its reply is awaited on the
		// search reply topic.
		assertEquals("success", send("search", "search", WSEResourceLocator.singleton().getEventConverter().toXMLString(read)));
		assertEquals("success", send("query", "search-query.xml"));
		IGenericGroup report = WSEResourceLocator.singleton().getEventConverter().fromXMLString(((TextMessage) reports.receive(5000)).getText())
				.getPayload().getGroup("ruc/search/report");
		assertEquals("S-1", report.getStringAttributeValue("searchId"));
		assertEquals("ongoing", report.getStringAttributeValue("status"));
		// Tag 3 here comes from the built event, and tag 1 is still missing while the search runs.
		assertArrayEquals(new String[] { T + 2, T + 3 }, report.getStringAttributeArrayValue("foundTags"));
		assertArrayEquals(new String[] { T + 1 }, report.getStringAttributeArrayValue("missingTags"));
		assertEquals("success", send("stop", "search-stop.xml"));
		// A second stop after the search has ended fails.
		assertEquals("failure", send("stop", "search-stop.xml"));

		SearchRemote bean = (SearchRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Search", SearchRemote.class);
		Map[] done = bean.getSearchReports("handheld-1");
		assertEquals(1, done.length);
		assertEquals("complete", done[0].get("status"));
		// 2 boxes to an Integer, so this holds only if the report stores foundCount as an Integer.
		assertEquals(2, done[0].get("foundCount"));
		assertEquals(0, bean.getSearchReports("handheld-2").length);
		// Rewriting the reader id starts a separate search at handheld-2, whose report list was
		// empty just above.
		bean.startSearching(sample("search-start.xml").replace("handheld-1", "handheld-2"));
		bean.search(sample("search-2.xml").replace("handheld-1", "handheld-2"));
		// search-2.xml, rewritten to handheld-2, contributes only tag 3.
		assertEquals(Arrays.asList(T + 3), (java.util.List<?>) bean.getSearchReports("handheld-2")[0].get("foundTags"));
	}
}
