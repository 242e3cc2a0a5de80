/*
 * Each test starts the in-process application server stub and binds an EPCManager and a logical
 * printer under JNDI names, so the Printing component finds its printing backend there. The
 * printer is a lambda that records every PrintDetails it is handed in jobs and answers with a job
 * id built from the list's size. print publishes a sample event on the print action topic and
 * decodes the reply event from the matching reply topic. printLabels checks the handler's replies
 * for a known and an unknown printer, then the labels the printer received, then makes the same
 * two calls through the remote bean.
 */
package com.ibm.se.ruc.printing;

import static org.junit.Assert.*;

import com.ibm.se.api.client.print.PrintDetails;
import com.ibm.se.client.wse.server.object.LogicalPrinter;
import com.ibm.se.rt.epc.EPCManager;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.printing.ejb.slsb.PrintingRemote;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The Printing component as the start deploys 043 with its printing backend (032): an event's
 * labels printed on a logical printer, from the handler and the bean; a printer that is not there.
 */
public class PrintingTest {

	private AppServer server;
	/**
	 * Filled by the printer lambda and read by the assertions. JUnit 4 builds a new test instance
	 * for each test method, so every test starts with an empty list.
	 */
	private final List<PrintDetails> jobs = new ArrayList<PrintDetails>();

	@Before
	public void setUp() throws Exception {
		server = AppServer.start();
		InitialContext ic = new InitialContext();
		ic.rebind("se/epcmanager", new EPCManager());
		// The id is taken from the list size after the add, so ids count up across the handler and
		// bean calls of one test. The handler print gives job-1. The unknown-printer request never
		// reaches this stub, which is why the bean's later print gets job-2.
		ic.rebind("se/logicalprinter/printer1", (LogicalPrinter) details -> {
			jobs.add(details);
			return "job-" + jobs.size();
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static String sample(String file) throws Exception {
		// Samples are classpath resources under /samples/ read as UTF-8. A missing file makes
		// getResourceAsStream return null, so the read fails with a NullPointerException.
		return new String(PrintingTest.class.getResourceAsStream("/samples/" + file).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Publishes the sample to the print topic and returns the reply's payload group. */
	private IGenericGroup print(String file) throws Exception {
		javax.jms.Connection con = server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The reply consumer is created and the connection started before the request is sent.
			// A topic delivers only to subscribers that exist when a message is published, so a
			// reply published earlier would be lost.
			MessageConsumer replies = session.createConsumer(session.createTopic("ibmse/rucreply/printing/print"));
			con.start();
			session.createProducer(session.createTopic("ibmse/rucaction/printing/print")).send(session.createTextMessage(sample(file)));
			// Waits up to 10 seconds. receive returns null on timeout, and the assertion then
			// names the sample that got no answer.
			TextMessage reply = (TextMessage) replies.receive(10000);
			assertNotNull("no reply to " + file, reply);
			return WSEResourceLocator.singleton().getEventConverter().fromXMLString(reply.getText()).getPayload().getGroup("rucreply/printing/print");
		} finally {
			// Closing the connection also closes the session, consumer and producer opened on it.
			con.close();
		}
	}

	@Test
	public void printLabels() throws Exception {
		IGenericGroup reply = print("print.xml");
		assertEquals("success", reply.getStringAttributeValue("status"));
		// The job id returned by the printer comes back under two attribute names in the reply
		// group.
		assertEquals("job-1", reply.getStringAttributeValue("RUCMDBRESULT"));
		assertEquals("job-1", reply.getStringAttributeValue("com.ibm.premises.reusable.printing.jobid"));
		assertEquals(2, jobs.get(0).getLabelPrint().getLabelList().getLabels().size());
		assertEquals("Soap", jobs.get(0).getLabelPrint().getLabelList().getLabels().get(1).getFormData().get("product"));
		// With a printer that is not bound, the reply reports failure and carries no result
		// attribute at all.
		IGenericGroup unknown = print("print-unknown-printer.xml");
		assertEquals("failure", unknown.getStringAttributeValue("status"));
		assertNull(unknown.getStringAttributeValue("RUCMDBRESULT"));

		PrintingRemote bean = (PrintingRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/Printing", PrintingRemote.class);
		assertEquals("job-2", bean.print(sample("print.xml")));
		// Through the bean the unknown printer shows up as a null return rather than an exception.
		assertNull(bean.print(sample("print-unknown-printer.xml")));
	}
}
