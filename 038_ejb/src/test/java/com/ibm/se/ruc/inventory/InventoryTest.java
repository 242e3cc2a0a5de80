/*
 * Walks one inventory of source shelf-1 through the JMS action topics: a scan before start, start,
 * a duplicate start, two scans, a query and a stop. It then reads the finished reports from the
 * remote bean. One connection and session serve every send. The order of sends carries the test:
 * the first scan fails because no inventory is open, the second start fails because one already
 * is, and the query publishes its report on ibmse/ruc/inventory/report while the inventory is
 * still ongoing.
 */
package com.ibm.se.ruc.inventory;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.inventory.ejb.slsb.InventoryRemote;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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
 * The Inventory component as the start deploys 038: an inventory of a source started, fed by
 * scans, queried (its report published) and stopped; the bean's reports.
 */
public class InventoryTest {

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

	/** Publishes the sample to the topic of its action and returns the reply's status. */
	private String send(String action, String file) throws Exception {
		MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/inventory/" + action));
		String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
		session.createProducer(session.createTopic("ibmse/rucaction/inventory/" + action)).send(session.createTextMessage(text));
		TextMessage reply = (TextMessage) replies.receive(10000);
		assertNotNull("no reply to " + file, reply);
		// Closing the consumer after each reply means repeated sends of the same action don't
		// leave extra subscribers on the reply topic.
		replies.close();
		ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
		return answer.getPayload().getGroup("rucreply/inventory/" + action).getStringAttributeValue("status");
	}

	@Test
	public void inventoryOfASource() throws Exception {
		// Subscribes to the report topic before the query is sent, so the published report is not
		// missed.
		MessageConsumer reports = session.createConsumer(session.createTopic("ibmse/ruc/inventory/report"));
		assertEquals("failure", send("scan", "inventory-scan-1.xml"));
		assertEquals("success", send("start", "inventory-start.xml"));
		assertEquals("failure", send("start", "inventory-start.xml"));
		assertEquals("success", send("scan", "inventory-scan-1.xml"));
		assertEquals("success", send("scan", "inventory-scan-2.xml"));
		assertEquals("success", send("query", "inventory-query.xml"));
		ISensorEvent report = WSEResourceLocator.singleton().getEventConverter().fromXMLString(((TextMessage) reports.receive(5000)).getText());
		IGenericGroup values = report.getPayload().getGroup("ruc/inventory/report");
		assertEquals("ongoing", values.getStringAttributeValue("status"));
		assertEquals("shelf-1", report.getHeader().getTargetId());
		// The report lists three tags, gathered from the two scan samples.
		assertEquals(3, values.getStringAttributeArrayValue("com.ibm.premises.reusable.taglist").length);
		assertEquals("success", send("stop", "inventory-stop.xml"));

		InventoryRemote bean = (InventoryRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Inventory", InventoryRemote.class);
		Map[] done = bean.getInventoryReports("shelf-1");
		assertEquals(1, done.length);
		// After the stop, the stored report's status has turned from ongoing to complete, and its
		// tags are in serial order 1, 2, 3.
		assertEquals("complete", done[0].get("status"));
		assertEquals(Arrays.asList("urn:epc:tag:sgtin-96:3.0614141.107346.1", "urn:epc:tag:sgtin-96:3.0614141.107346.2",
				"urn:epc:tag:sgtin-96:3.0614141.107346.3"), (List<?>) done[0].get("com.ibm.premises.reusable.taglist"));
		// A source that never had an inventory gives an empty array, not null.
		assertEquals(0, bean.getInventoryReports("shelf-2").length);
	}
}
