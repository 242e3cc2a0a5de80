package com.ibm.se.ruc.epc;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.epc.ejb.slsb.EPCRemote;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The EPC component as the start deploys 035 with the backend on the server's system access
 * (032): EPCs generated from a supply chain profile, and decoded by the server's EPC manager.
 */
public class EPCTest {

	private AppServer server;

	@Before
	public void setUp() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("se.bind.se/epcmanager", "com.ibm.se.rt.epc.EPCManager");
		server = AppServer.start(settings);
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
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/epc/" + action));
			con.start();
			String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
			session.createProducer(session.createTopic("ibmse/rucaction/epc/" + action)).send(session.createTextMessage(text));
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, reply);
			ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
			return answer.getPayload().getGroup("rucreply/epc/" + action);
		} finally {
			con.close();
		}
	}

	@Test
	public void generateAndDecode() throws Exception {
		IGenericGroup gen = send("gen", "epc-gen.xml");
		assertEquals("success", gen.getStringAttributeValue("status"));
		String[] epcs = gen.getStringAttributeArrayValue("RUCMDBRESULT");
		assertEquals(1, epcs.length);
		EPCRemote bean = (EPCRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/EPC", EPCRemote.class);
		assertEquals("urn:epc:tag:sgtin-96:3.0614141.107346.4711", bean.epcdecode(epcs[0]).get("tagURI"));

		IGenericGroup decode = send("decode", "epc-decode.xml");
		assertEquals("success", decode.getStringAttributeValue("status"));
		assertEquals("107346", decode.getGroup("RUCMDBRESULT").getStringAttributeValue("reference"));
		assertEquals("1", decode.getStringAttributeValue("serialNumber"));
		// an EPC the manager cannot decode gets the failure reply
		assertEquals("failure", send("decode", "epc-decode-unknown.xml").getStringAttributeValue("status"));
	}
}
