/*
 * Checks commissioning and decommissioning end to end against SAGE tables in the server's
 * database. setUp creates the dock-door-1 location with bizStep commissioning in its metadata,
 * which the stored events are expected to carry. send publishes a sample to its action topic and
 * reads the status from the reply, and rows reads two columns of a query as strings for
 * comparison. The second test calls the remote bean directly, then points it at a backend through
 * a system property, which tearDown clears.
 */
package com.ibm.se.ruc.commissioning;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.commissioning.ejb.slsb.DecommissioningRemote;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * Commissioning and decommissioning as the start deploys 034 with its database backend (032):
 * events from the handlers' topics and the beans end in SAGE.OBJECTEVENTS as ADD and DELETE, with
 * the metadata of the source's location.
 */
public class CommissioningTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		try (Connection c = server.getDataSource().getConnection()) {
			// The location and its metadata must exist before events arrive, since the stored
			// events take bizStep from it.
			c.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('dock-door-1')");
			c.createStatement().execute("INSERT INTO SAGE.OBJECTINSTANCEMETADATA (OBJECT_INSTANCE_NAME, ATTRNAME, ATTRVALUE)"
					+ " VALUES ('dock-door-1', 'bizStep', 'commissioning')");
		}
	}

	@After
	public void tearDown() {
		// The backend property is a JVM-wide system property, so it is cleared here or later tests
		// would still use the other backend.
		System.clearProperty("DecommissioningAgent.backend.jndi.name");
		server.stop();
	}

	private static String sample(String name) throws Exception {
		return new String(CommissioningTest.class.getResourceAsStream("/samples/" + name).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Publishes the sample to the topic of its type and returns the reply's status. */
	private String send(String type, String file, String replyType) throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/" + replyType));
			con.start();
			session.createProducer(session.createTopic("ibmse/" + type)).send(session.createTextMessage(sample(file)));
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, reply);
			ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
			// The status sits in the payload group named after the reply's own event type.
			return answer.getPayload().getGroup(answer.getHeader().getEventType()).getStringAttributeValue("status");
		} finally {
			con.close();
		}
	}

	private List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = server.getDataSource().getConnection()) {
			ResultSet rs = c.createStatement().executeQuery(sql);
			// Each row becomes its first two columns joined by a space, e.g. "ADD commissioning".
			while (rs.next())
				rows.add(rs.getString(1) + " " + rs.getString(2));
		}
		return rows;
	}

	@Test
	public void commissionAndDecommissionFromTheHandlers() throws Exception {
		assertEquals("success", send("rucaction/commissioning/commission", "commission.xml", "commissioning/commission"));
		assertEquals("success", send("rucaction/commissioning/commission", "commission-sdo.xml", "commissioning/commission"));
		assertEquals("success", send("rucaction/decommissioning/decommission", "decommission.xml", "decommissioning/decommission"));
		// Ordering by event time puts the two commissions first and the decommission last.
		List<String> events = rows("SELECT ACTION, BIZSTEP FROM SAGE.OBJECTEVENTS ORDER BY EVENTTIME");
		assertEquals(3, events.size());
		assertEquals("ADD commissioning", events.get(0));
		assertEquals("DELETE commissioning", events.get(2));
		// Six tag rows for three events, as the three samples' tag lists add up.
		assertEquals(6, rows("SELECT EVENTID, EPC FROM SAGE.OBJECTEVENTSTAGS").size());
		// Event metadata from the sample, lot L-101, is kept as a key and value row.
		assertTrue(rows("SELECT EVENTMDKEY, EVENTMDVALUE FROM SAGE.OBJECTEVENTSMETADATA").contains("lot L-101"));
	}

	@Test
	public void decommissionThroughTheBeanAndItsBackend() throws Exception {
		DecommissioningRemote bean = (DecommissioningRemote) WSEResourceLocator.singleton()
				.getEJBRemoteInterface("ejb/ruc/Decommissioning", DecommissioningRemote.class);
		bean.decommission(sample("decommission.xml"));
		// The join counts tags of DELETE events; the bean call stored exactly one.
		assertEquals(1, rows("SELECT ACTION, EPC FROM SAGE.OBJECTEVENTS, SAGE.OBJECTEVENTSTAGS"
				+ " WHERE SAGE.OBJECTEVENTS.EVENTID = SAGE.OBJECTEVENTSTAGS.EVENTID AND ACTION = 'DELETE'").size());
		// a backend that keeps no events
		System.setProperty("DecommissioningAgent.backend.jndi.name", "ejblocal:ejb/ruc/WSEIntegration");
		try {
			bean.decommission(sample("decommission.xml"));
			fail("decommissioned through a backend that keeps no events");
		} catch (ReusableComponentException e) {
			// The exception message names the interface the backend has to implement.
			assertTrue(e.getMessage().contains("DecommissioningBackendInterface"));
		}
		// The property is still set, so the handler route fails too, but it reports failure as the
		// reply status instead of throwing.
		assertEquals("failure", send("rucaction/decommissioning/decommission", "decommission.xml", "decommissioning/decommission"));
	}
}
