/*
 * Drives AbstractRUCAgent through a bare subclass. It publishes a success reply over an in-memory
 * ActiveMQ broker and reads it back off the reply topic. It also checks the backend lookup in the
 * naming context through a per-agent system property, the store shared by agents of one name, EPC
 * tags read from both event forms, and settings resolved from an agent map over a system map over
 * defaults. The naming bindings and the system property outlive one test, so clear() resets both
 * after each one.
 */
package com.ibm.se.ruc.utils.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Test;

import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.backend.interfaces.AssetMgmtBackendInterface;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;

import stubs.jndi.MemoryContext;

public class AbstractRUCAgentTest {

	/**
	 * Adds nothing to the base class; the source id given here is what the reply test expects back
	 * as the reply's target id.
	 */
	private static class CountingAgent extends AbstractRUCAgent {
		CountingAgent(String sourceId) {
			super("CountingAgent");
			setSourceid(sourceId);
		}
	}

	@After
	public void clear() {
		MemoryContext.clear();
		System.clearProperty("CountingAgent.backend.jndi.name");
	}

	@Test
	public void replyGoesToTheRequesterOnTheComponentsReplyTopic() throws Exception {
		ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory("vm://ructest?broker.persistent=false&broker.useJmx=false");
		new InitialContext().rebind("jms/ibmsensoreventTCF", cf);
		Connection con = cf.createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The consumer must exist before publishing: a non-durable topic subscriber only
			// receives messages sent after it was created, so a later one would wait out the
			// timeout.
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/counting/count"));
			con.start();

			// Action "count" and originating event "e-1" are expected back in the reply's topic
			// and header, and the map entry beside a status of "success" in its payload.
			new CountingAgent("reader-7").publishSuccessReply(Collections.singletonMap("RUCMDBRESULT", "3"), "count", "e-1");

			TextMessage m = (TextMessage) replies.receive(5000);
			assertNotNull(m);
			ISensorEvent reply = WSEResourceLocator.singleton().getEventConverter().fromXMLString(m.getText());
			// The agent's source id "reader-7" is expected as the reply's target id, so the reply
			// is addressed back to the requester.
			assertEquals("reader-7", reply.getHeader().getTargetId());
			assertEquals("e-1", reply.getHeader().getOriginatingEventId());
			UserDataFacade payload = new UserDataFacade(reply);
			assertEquals("success", payload.getPayloadStringAttributeValue("status"));
			assertEquals("3", payload.getPayloadStringAttributeValue("RUCMDBRESULT"));
		} finally {
			con.close();
		}
	}

	@Test
	public void backendIsTheBeanNamedByTheAgentProperty() throws Exception {
		CountingAgent agent = new CountingAgent("s");
		try {
			agent.getTargetAssetMgmtBackend();
			fail("no backend property");
		} catch (ReusableComponentException expected) {
		}
		// A dynamic proxy that implements only AssetMgmtBackendInterface and returns null from
		// every method; the test checks identity, not behaviour.
		Object backend = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AssetMgmtBackendInterface.class },
				(proxy, method, args) -> null);
		new InitialContext().rebind("ejb/ruc/TestBackend", backend);
		// The property value carries an ejblocal: prefix that the binding name lacks, and the
		// lookup is expected to resolve it to that binding anyway.
		System.setProperty("CountingAgent.backend.jndi.name", "ejblocal:ejb/ruc/TestBackend");
		assertSame(backend, agent.getTargetAssetMgmtBackend());
		try {
			// The same proxy does not implement an asset-type interface, and this lookup is
			// expected to throw ReusableComponentException.
			agent.getTargetAssetTypeMgmtBackend();
			fail("the backend keeps no asset types");
		} catch (ReusableComponentException expected) {
		}
	}

	@Test
	public void agentsOfOneNameShareTheirStore() throws Exception {
		new CountingAgent("a").getAgentStore().put("k", "v");
		assertEquals("v", new CountingAgent("b").getAgentStore().get("k"));
	}

	@Test
	public void tagsOfTheIseForm() throws Exception {
		ISensorEvent read = IBMSensorEvent.getTagReadInstance("dccontroller/report/tagread");
		PassiveRFIDTagRead tagRead = PassiveRFIDTagRead.getInstance();
		EPCTag tag = EPCTag.getInstance();
		tag.addStringAttribute("taguri", "urn:epc:tag:sgtin-96:1.2.3.4");
		tagRead.addTag(tag);
		((PassiveRFIDTagReadPayload) read.getPayload()).addTagRead(tagRead);
		assertEquals(Arrays.asList("urn:epc:tag:sgtin-96:1.2.3.4"), AbstractRUCAgent.getAllEPCsFromPayload(read));

		Map<String, Object> values = new HashMap<String, Object>();
		values.put(AbstractRUCAgent.TAG_KEY, "single");
		values.put(AbstractRUCAgent.TAGLIST_KEY, Arrays.asList("t1", "t2"));
		ISensorEvent request = IBMSensorEvent.getInstance("rucaction/x/y", values);
		// With both keys set, the list under TAGLIST_KEY is returned exactly, without the single
		// TAG_KEY value added to it.
		assertEquals(Arrays.asList("t1", "t2"), AbstractRUCAgent.getAllEPCsFromPayload(request));
		values.remove(AbstractRUCAgent.TAGLIST_KEY);
		assertEquals("single", AbstractRUCAgent.getSingleEPCFromPayload(IBMSensorEvent.getInstance("rucaction/x/y", values)));
	}

	@Test
	public void tagsOfTheSdoForm() throws Exception {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(AbstractRUCAgent.TAGLIST_KEY, Arrays.asList("t1", "t2"));
		SensorEvents request = new AccessorBaseHelper().convertMapToEventPayload(values, "rucaction/x/y", "s");
		assertEquals(Arrays.asList("t1", "t2"), AbstractRUCAgent.getAllEPCsFromPayload(request));

		SensorEvent event = SensorEvent.create();
		Subject subject = Subject.create();
		subject.setId("subject-tag");
		event.add(subject);
		request.add(event);
		// In the SDO form the single tag comes from the Subject id of the added SensorEvent, even
		// though the tag list is still present.
		assertEquals("subject-tag", AbstractRUCAgent.getSingleEPCFromPayload(request));
	}

	@Test
	public void agentPropertyBeforeSystemPropertyBeforeDefault() {
		Map<String, String> sys = new HashMap<String, String>();
		Map<String, String> agent = new HashMap<String, String>();
		sys.put("ruc.x.endpoint.port", "9443");
		sys.put("ruc.x.endpoint.host", "sys-host");
		agent.put("ruc.x.endpoint.host", "agent-host");
		// Traced: host "agent-host" comes from the agent map over "sys-host", port "9443" from the
		// system map over default "9080", and the extension, set nowhere, falls back to "svc".
		assertEquals("http://agent-host:9443/svc", AbstractRUCAgent.getEndpointFromProperties(sys, agent, "ruc.x.endpoint",
				"ruc.x.endpoint.host", "ruc.x.endpoint.port", "ruc.x.endpoint.extension", "127.0.0.1", "9080", "svc"));
		agent.put("ruc.x.endpoint", "http://given/");
		assertEquals("http://given/", AbstractRUCAgent.getEndpointFromProperties(sys, agent, "ruc.x.endpoint",
				"ruc.x.endpoint.host", "ruc.x.endpoint.port", "ruc.x.endpoint.extension", "127.0.0.1", "9080", "svc"));
		sys.put("n", "x");
		// "x" is no integer, so the default 7 is returned rather than an exception thrown.
		assertEquals(7, AbstractRUCAgent.getIntValueFromProperties(sys, agent, "n", 7));
	}
}
