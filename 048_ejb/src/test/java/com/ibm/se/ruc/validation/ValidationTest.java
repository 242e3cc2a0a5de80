/*
 * Checks tag validation end to end. setUp starts a fresh server, adds two location rows,
 * commissions three tags at dock-door-1 and then decommissions the third. The test asks for
 * validation over the JMS action topic and then through the remote bean. It expects true only when
 * every tag of the event is still commissioned, and false for an unknown or a decommissioned tag.
 */
package com.ibm.se.ruc.validation;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.backend.ejb.slsb.DBIntegrationLocal;
import com.ibm.se.ruc.validation.ejb.slsb.ValidationRemote;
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
 * The Validation component as the start deploys 048 with its event store (032): an event's tags
 * are valid when all are commissioned, from the handler and the bean.
 */
public class ValidationTest {

	/**
	 * Tag prefix: T + 1 concatenates to the prefix ending in .1, and so on for any number.
	 */
	static final String T = "urn:epc:tag:sgtin-96:3.0614141.107346.";
	static final String DOOR1 = "urn:epc:id:sgln:0614141.00001.0";

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		try (java.sql.Connection c = server.getDataSource().getConnection()) {
			c.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID) VALUES ('dock-door-1'), ('dock-door-2')");
		}
		DBIntegrationLocal store = (DBIntegrationLocal) WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/DBIntegration");
		Map<String, String> none = Collections.emptyMap();
		store.commission(observation("dock-door-1", DOOR1, 1262340000000L, T + 1, T + 2, T + 3), none, none);
		// Ten minutes (600000 ms) after the commission, T + 3 is decommissioned, so T + 1 and T +
		// 2 stay valid.
		store.decommission(observation("dock-door-1", DOOR1, 1262340600000L, T + 3), none, none);
	}

	private static ISensorEvent observation(String source, String readPoint, long time, String... tags) throws Exception {
		// The tag array is the payload value under the tag-list key; the read point goes into the
		// payload metadata.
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
			// The reply consumer is subscribed and the connection started before the action is
			// published, because a non-durable topic subscriber only gets messages sent after it
			// exists.
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/validation/" + action));
			con.start();
			String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
			session.createProducer(session.createTopic("ibmse/rucaction/validation/" + action)).send(session.createTextMessage(text));
			// Waits at most ten seconds; receive returns null on timeout, and the assertion turns
			// that into a failure naming the sample.
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, reply);
			// The reply text is parsed back into an event, and the payload group named after the
			// reply topic is returned.
			return WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText()).getPayload().getGroup("rucreply/validation/" + action);
		} finally {
			con.close();
		}
	}

	@Test
	public void validateFromTheHandlerAndTheBean() throws Exception {
		IGenericGroup valid = send("validate", "validate.xml");
		assertEquals("success", valid.getStringAttributeValue("status"));
		assertEquals("true", valid.getStringAttributeValue("RUCMDBRESULT"));
		assertEquals("true", valid.getStringAttributeValue("com.ibm.premises.reusable.validation.result"));
		assertEquals("false", send("validate", "validate-unknown.xml").getStringAttributeValue("RUCMDBRESULT"));

		ValidationRemote bean = (ValidationRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Validation", ValidationRemote.class);
		String xml = new String(getClass().getResourceAsStream("/samples/validate.xml").readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(bean.validate(xml));
		// This can only differ from the check above if the sample holds T + 2; swapping it for the
		// decommissioned T + 3 must make the result false.
		assertFalse("a decommissioned tag", bean.validate(xml.replace(T + 2, T + 3)));
		// The map form takes the tags as one comma-separated string. T + 1 is valid but T + 99 was
		// never commissioned, so the whole event fails.
		assertFalse(bean.validateMap(Collections.singletonMap(AbstractRUCAgent.TAGLIST_KEY, T + 1 + "," + T + 99)));
	}
}
