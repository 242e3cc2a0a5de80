/*
 * Checks that the Locating component answers with the latest read point of a tag, through its JMS
 * locate topic and its remote bean. setUp inserts the two locations into SAGE.LOCATION, then
 * records two observations of the same tag through the database backend: dock-door-1 first and
 * shelf-1 ten minutes later, so the newest reading is shelf-1. An unknown tag gets a failure reply
 * without a result group, and null from the bean.
 */
package com.ibm.se.ruc.locating;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.backend.ejb.slsb.DBIntegrationLocal;
import com.ibm.se.ruc.locating.ejb.slsb.LocatingRemote;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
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
 * Locating as the start deploys 039 with its database backend (032): the newest observation of a
 * tag, from the handler and the bean.
 */
public class LocatingTest {

	private static final String TAG = "urn:epc:tag:sgtin-96:3.0614141.107346.1";

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		try (Connection c = server.getDataSource().getConnection()) {
			// Both read points are inserted before the observations that name them as their
			// sources.
			c.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('dock-door-1'), ('shelf-1')");
		}
		DBIntegrationLocal db = (DBIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/DBIntegration");
		Map<String, String> none = Collections.emptyMap();
		// The timestamps are 600000 ms apart, ten minutes, so shelf-1 is the later observation.
		db.observe(observation("dock-door-1", 1262340000000L), none, none);
		db.observe(observation("shelf-1", 1262340600000L), none, none);
	}

	private static ISensorEvent observation(String source, long time) throws Exception {
		ISensorEvent e = IBMSensorEvent.getInstance("ruc/observation", Collections.singletonMap("com.ibm.premises.reusable.tag", TAG));
		e.getHeader().setSourceId(source);
		// The event time is set explicitly, so the ordering depends on these values and not on
		// when the events were built.
		e.getHeader().setDateTime(time);
		return e;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Publishes the sample to the locate topic and returns the reply's payload group. */
	private IGenericGroup locate(String file) throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The reply consumer is created and the connection started before the request is sent,
			// so the reply on the topic is not missed.
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/locating/locate"));
			con.start();
			String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
			session.createProducer(session.createTopic("ibmse/rucaction/locating/locate")).send(session.createTextMessage(text));
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, reply);
			ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
			return answer.getPayload().getGroup("rucreply/locating/locate");
		} finally {
			con.close();
		}
	}

	@Test
	public void locateFromTheHandlerAndTheBean() throws Exception {
		IGenericGroup reply = locate("locate.xml");
		assertEquals("success", reply.getStringAttributeValue("status"));
		assertEquals("shelf-1", reply.getGroup("RUCMDBRESULT").getStringAttributeValue("readPoint"));
		IGenericGroup unknown = locate("locate-unknown.xml");
		assertEquals("failure", unknown.getStringAttributeValue("status"));
		// A failure reply carries no RUCMDBRESULT group.
		assertNull(unknown.getGroup("RUCMDBRESULT"));

		LocatingRemote bean = (LocatingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Locating", LocatingRemote.class);
		assertEquals("shelf-1", bean.locate(TAG).get("readPoint"));
		// An EPC with no observation gets null from the bean, not an empty map.
		assertNull(bean.locate("urn:epc:tag:sgtin-96:3.0614141.107346.99"));
	}
}
