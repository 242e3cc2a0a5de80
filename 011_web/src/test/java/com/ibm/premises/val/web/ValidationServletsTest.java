/*
 * Starts an application server, binds an ALE engine object under ejb/ALE and serves this module's
 * web application from src/main/webapp with Jetty on a free local port. It then points the order
 * and shipment validation agents at their servlets through system properties. Each test sets up an
 * order or shipment through its bean and has the engine deliver reports, and a JMS consumer on
 * both report topics decodes the next report into a sensor event. Everything is set up once for
 * the class and torn down in stop.
 */
package com.ibm.premises.val.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rfid.epcg.ale.client.validate.order.AddOrderCommand;
import com.ibm.rfid.epcg.ale.client.validate.order.Order;
import com.ibm.rfid.epcg.ale.client.validate.shipment.AddShipmentCommand;
import com.ibm.rfid.epcg.ale.client.validate.shipment.PackageLevel;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.se.ruc.ale.validation.order.slsb.OrderValidationRemote;
import com.ibm.se.ruc.ale.validation.shipment.slsb.ShipmentValidationRemote;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.XMLConverter;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.activemq.command.ActiveMQTopic;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ale.AleEngine;
import stubs.appserver.AppServer;

/**
 * The ALE engine stand-in POSTs ECReports documents to the servlets of this web module (served
 * from its own web.xml), whose agents validate them and broadcast the validation reports.
 */
public class ValidationServletsTest {

	/**
	 * Tags in these tests are this prefix plus a serial number. For example, TAG + "1" ends in
	 * ".1".
	 */
	private static final String TAG = "urn:epc:id:sgtin:0614141.107346.";

	private static Server jetty;

	/**
	 * Created when the class loads, so the same object is bound in JNDI and called by the tests.
	 */
	private static AleEngine ale = new AleEngine();

	private static Connection connection;

	private static MessageConsumer reports;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start(new Properties());
		new InitialContext().rebind("ejb/ALE", ale);
		// Port 0 lets the operating system pick a free port, which is read back from the connector
		// once Jetty has started.
		jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/ibmval_ruc_facade_web");
		// Parent-first class loading makes the web application use the test classpath's classes,
		// so it shares its types with the objects the test binds.
		webapp.setParentLoaderPriority(true);
		jetty.setHandler(webapp);
		jetty.start();
		String base = "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/ibmval_ruc_facade_web/";
		// Set only after jetty.start(), because the servlets' URL depends on the port chosen then.
		System.setProperty("OrderValidationAgent.notificationUri", base + "OrderValidationServlet");
		System.setProperty("ShipmentValidationAgent.notificationUri", base + "ShipmentValidationServlet");
		connection = AppServer.current().getConnectionFactory().createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The comma-separated name is an ActiveMQ composite destination, so this one consumer
		// receives reports from both topics.
		reports = session.createConsumer(new ActiveMQTopic("ibmse/ruc/validation/order/report,ibmse/ruc/validation/shipment/report"));
		// Messages are delivered to consumers only after the connection is started.
		connection.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Cleared so that later test classes in the same JVM do not see these URIs.
		System.clearProperty("OrderValidationAgent.notificationUri");
		System.clearProperty("ShipmentValidationAgent.notificationUri");
		connection.close();
		jetty.stop();
		AppServer.current().stop();
	}

	private static ISensorEvent nextReport() throws Exception {
		// Waits at most ten seconds, and a null message fails the test with "no validation
		// report".
		TextMessage message = (TextMessage) reports.receive(10000);
		assertNotNull("no validation report", message);
		return new XMLConverter().fromXMLString(message.getText());
	}

	@Test
	public void orderServletValidatesTheReportsOfTheOrder() throws Exception {
		OrderValidationRemote bean = (OrderValidationRemote) new InitialContext().lookup("ejb/ruc/OrderValidation");
		bean.executeAddOrder(new AddOrderCommand(new Order("order-1", new String[] { "dock-door-1" },
			Arrays.asList(TAG + "1", TAG + "2", TAG + "3"))));
		InputStream in = getClass().getResourceAsStream("/samples/ecreports-order-1.xml");
		// The sample ECReports document is expected to hold TAG 1 and TAG 99. Against the order's
		// three tags, the report should list found 1, missing 2 and 3, and unexpected 99, and be
		// incomplete.
		ale.notify("order-1", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		ISensorEvent event = nextReport();
		assertEquals("dock-door-1", event.getHeader().getSourceId());
		IGenericGroup report = event.getPayload().getGroup("ruc/validation/order/report");
		assertFalse(report.getBooleanAttributeValue("complete"));
		assertArrayEquals(new String[] { TAG + "1" }, report.getStringAttributeArrayValue("found"));
		assertArrayEquals(new String[] { TAG + "2", TAG + "3" }, report.getStringAttributeArrayValue("missing"));
		assertArrayEquals(new String[] { TAG + "99" }, report.getStringAttributeArrayValue("unexpected"));
	}

	@Test
	public void shipmentServletReportsEachPackageLevel() throws Exception {
		ShipmentValidationRemote bean = (ShipmentValidationRemote) new InitialContext().lookup("ejb/ruc/ShipmentValidation");
		PackageLevel pallet = new PackageLevel("shipment-1", new String[] { "p1" },
			new PackageLevel[] { new PackageLevel("case-1", new String[] { "c1", "c2" }, null, "case", null) }, "pallet", null);
		bean.executeAddShipment(new AddShipmentCommand(pallet, new String[] { "dock-door-2" }));
		// Expects one report for the whole shipment, marked valid, whose groups list the package
		// levels from the pallet down to the case.
		ale.report("shipment-1", "p1", "c1", "c2");
		IGenericGroup report = nextReport().getPayload().getGroup("ruc/validation/shipment/report");
		assertEquals("shipment-1", report.getStringAttributeValue("shipmentId"));
		assertTrue(report.getBooleanAttributeValue("valid"));
		List<String> levels = new ArrayList<String>();
		for (GenericGroup level : report.getGroups()) {
			levels.add(level.getStringAttributeValue("id"));
		}
		assertEquals(Arrays.asList("shipment-1", "case-1"), levels);
	}

	@Test
	public void aDocumentThatIsNoECReportsIsAnswered500() throws Exception {
		// A subscription of its own is pointed at the order servlet, and the posted document is an
		// ECSpec rather than ECReports. The engine should then throw an IOException whose message
		// ends with "answered 500".
		ale.define("s9", new ECSpec(new String[] { "r9" }, 0, true, false));
		ale.subscribe("s9", System.getProperty("OrderValidationAgent.notificationUri"));
		try {
			ale.notify("s9", "<ECSpec/>");
			fail("accepted");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("answered 500"));
		}
	}
}
