/*
 * Checks the Info component through its JMS info and getmasterdata topics and its remote bean,
 * backed by a track and trace service bound in setUp and a local EPCIS server. setUp publishes one
 * commissioning event for two tags with lot, NDC, quantity and expiration attributes, so every
 * later query reads those values back. The EPCIS port is passed as a JVM system property, which
 * tearDown clears so later tests in the same JVM don't see it. Unbinding the service at the end
 * shows both request forms failing without it.
 */
package com.ibm.se.ruc.info;

import static org.junit.Assert.*;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.info.ejb.slsb.InfoRemote;
import com.ibm.se.ruc.utils.agent.EPCISConnectorAgent;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;
import stubs.epcis.EpcisServer;

/**
 * The Info component as the start deploys 037 with the RFID-IC backend (032), whose track and trace
 * service (its server's stand-in) knows the items of the commissioning events sent to the EPCIS queue.
 */
public class InfoTest {

	private static final String TAG = "urn:epc:tag:sgtin-96:3.0614141.107346.";

	private AppServer server;

	private EpcisServer epcisServer;

	@Before
	public void setUp() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("se.bind.java:comp/env/service/TrackAndTraceService", "com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_ServiceLocator");
		server = AppServer.start(settings);
		epcisServer = new EpcisServer("127.0.0.1", 0).start();
		System.setProperty("ruc.epcis.endpoint.port", String.valueOf(epcisServer.getPort()));
		ISensorEvent commission = IBMSensorEvent.getInstance("ruc/commissioning",
				Collections.singletonMap("com.ibm.premises.reusable.taglist", Arrays.asList(TAG + 1, TAG + 2)));
		// Each pair becomes a string attribute in the payload metadata. Quantity is sent as the
		// text 24, yet the bean later returns it as the Integer 24.
		for (String[] f : new String[][] { { "action", "ADD" }, { "lot", "L-100" }, { "ndc", "0614141-107346" }, { "quantity", "24" }, { "expiration", "2011-12-31" } })
			commission.getPayloadMetaData().addStringAttribute(f[0], f[1]);
		// The event is published on behalf of source dock-door-1.
		new EPCISConnectorAgent("dock-door-1").publishToEPCISQueue(commission);
		// The half-second pause gives the queued commission time to be stored before the test
		// queries it.
		Thread.sleep(500);
	}

	@After
	public void tearDown() {
		System.clearProperty("ruc.epcis.endpoint.port");
		epcisServer.stop();
		server.stop();
	}

	/** Publishes the sample to the topic of its type and returns the reply's payload group. */
	private IGenericGroup send(String action, String file) throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The reply consumer exists before the send so the topic reply is not missed, and the
			// connection starts only after the consumer is created.
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/info/" + action));
			con.start();
			String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
			session.createProducer(session.createTopic("ibmse/rucaction/info/" + action)).send(session.createTextMessage(text));
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, reply);
			ISensorEvent answer = WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText());
			// The reply group is named after the action, so the info action's group is
			// rucreply/info/info.
			return answer.getPayload().getGroup("rucreply/info/" + action);
		} finally {
			con.close();
		}
	}

	@Test
	public void infoAndMasterData() throws Exception {
		IGenericGroup info = send("info", "info.xml");
		assertEquals("success", info.getStringAttributeValue("status"));
		// Results come as numbered groups RUCMDBRESULT0, RUCMDBRESULT1 and so on, one per
		// commissioned tag; with two tags, RUCMDBRESULT2 is absent.
		assertEquals("L-100", info.getGroup("RUCMDBRESULT0").getStringAttributeValue("lot"));
		assertEquals(TAG + 2, info.getGroup("RUCMDBRESULT1").getStringAttributeValue("tag"));
		assertNull(info.getGroup("RUCMDBRESULT2"));
		IGenericGroup master = send("getmasterdata", "masterdata.xml");
		assertEquals("0614141-107346", master.getGroup("RUCMDBRESULT").getStringAttributeValue("ndc"));

		InfoRemote bean = (InfoRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Info", InfoRemote.class);
		// This overload takes the event type and source id as arguments. The payload names the
		// single EPC TAG + 2, and its first result carries the quantity.
		Map<String, Object>[] items = bean.getInfoMap(Collections.singletonMap("com.ibm.premises.reusable.tag", TAG + 2), "ruc/info", "tester");
		assertEquals(Integer.valueOf(24), items[0].get("quantity"));
		assertEquals(TAG + 1, bean.getMasterData("productByEPC", TAG + 1).get("epc"));

		// without the service the backend answers nothing: both event forms get the failure reply
		new InitialContext().unbind("java:comp/env/service/TrackAndTraceService");
		// info-sdo.xml sends the SDO form of the request; both forms must get the failure reply.
		assertEquals("failure", send("info", "info-sdo.xml").getStringAttributeValue("status"));
		assertEquals("failure", send("info", "info.xml").getStringAttributeValue("status"));
	}
}
