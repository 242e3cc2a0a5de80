package com.ibm.se.ruc.epc;

import static org.junit.Assert.*;

import com.ibm.se.aui.utils.EPCConfigurationDelegate;
import com.ibm.se.cmn.utils.packtype.config.InitPackTypeConfigTO;
import com.ibm.se.cmn.utils.packtype.config.InitPackTypeTO;
import com.ibm.se.cmn.utils.packtype.config.ProfileConfigTO;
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
 * (032): EPCs generated from a supply chain profile made on the Admin UI's profile screens (013),
 * and decoded by the server's EPC manager.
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

	/** Publishes the sample, naming the profile P1, to the topic of its action and returns the reply's payload group. */
	private IGenericGroup send(String action, String file) throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/epc/" + action));
			con.start();
			String text = new String(getClass().getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8).replace("SAMPLE", "P1");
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
		// the profile P1 and its pack type case, as the Admin UI's profile and pack type screens create them
		EPCConfigurationDelegate screens = new EPCConfigurationDelegate();
		ProfileConfigTO profile = new ProfileConfigTO();
		profile.setName("P1");
		profile.setCompanyPrefix("0037000");
		screens.createNewProfile(profile);
		InitPackTypeTO pack = new InitPackTypeTO();
		pack.setPackName("case");
		pack.setStrInputType("GTIN");
		pack.setEncodingType("sgtin-96");
		pack.setFilterValue("3");
		pack.setIndicatorVal("1");
		InitPackTypeConfigTO packConfig = new InitPackTypeConfigTO();
		packConfig.setProfileName("P1");
		packConfig.setPacktype(pack);
		screens.createNewPacktype(packConfig);

		IGenericGroup gen = send("gen", "epc-gen.xml");
		assertEquals("success", gen.getStringAttributeValue("status"));
		String[] epcs = gen.getStringAttributeArrayValue("RUCMDBRESULT");
		assertEquals(1, epcs.length);
		EPCRemote bean = (EPCRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/EPC", EPCRemote.class);
		assertEquals("urn:epc:tag:sgtin-96:3.0037000.107346.4711", bean.epcdecode(epcs[0]).get("tagURI"));

		IGenericGroup decode = send("decode", "epc-decode.xml");
		assertEquals("success", decode.getStringAttributeValue("status"));
		assertEquals("107346", decode.getGroup("RUCMDBRESULT").getStringAttributeValue("reference"));
		assertEquals("1", decode.getStringAttributeValue("serialNumber"));
		// an EPC the manager cannot decode gets the failure reply
		assertEquals("failure", send("decode", "epc-decode-unknown.xml").getStringAttributeValue("status"));
	}
}
