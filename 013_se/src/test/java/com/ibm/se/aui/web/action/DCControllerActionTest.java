/*
 * Drives the controller screens end to end by posting form parameters through a shared Struts
 * runner and checking the forward path it returns, the session and request attributes, and the
 * rows left in the database. One test runs the whole life of a controller in order: the new
 * screen, create, a duplicate id, details, update, a reload sent over JMS, a delete refused for a
 * user without the admin role, and a real delete. Each step depends on the state the earlier steps
 * leave behind, so the steps cannot be reordered or split into separate tests.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.DCController;
import com.ibm.se.cmn.utils.dto.CategoryMetaDataDTO;

/**
 * The controller screens through the Struts configuration, DCControllerAction, its form and the
 * controller, location, reader, configuration group and category beans; a controller's reload.
 */
public class DCControllerActionTest {

	/**
	 * Name of the request parameter that carries the pressed button's label; it is the first name
	 * of every post, followed by a value such as "New" or "Create".
	 */
	private static final String A = "controllerAction";

	/**
	 * Shared by every test of the class: created in start, stopped in stop, so database rows and
	 * session contents carry over from one post to the next.
	 */
	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		// Fixture with two controller groups, locations L1 and L2 of a location type plus L3 with
		// none, reader R1 at L1, and two atlas areas; L3 is the location the new screen is
		// expected to leave out of the offered list.
		struts.sql("INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Edge', NULL, 'ControllerType', 'Edge Controller'), ('Hubs', NULL, 'ControllerType', 'RTLS Hub'), "
				+ "('Doors', NULL, 'LocationType', 'Portal'), ('Readers', NULL, 'DeviceType', 'Reader')",
				"INSERT INTO SAGE.LOCATION (LOCATION_ID, ENTITY_TYPE_INSTANCE_NAME) VALUES ('L1', 'Doors'), ('L2', 'Doors'), ('L3', NULL)",
				"INSERT INTO SAGE.DEVICE VALUES ('R1', 'Reader 1', 'Readers', 'L1')",
				"INSERT INTO IBMATLAS.AREAS (AREAID, NAME, MINZ, MAXZ) VALUES (1, 'Hall', 0, 10), (2, 'Dock', 0, 3)");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	/**
	 * Parameters alternate name, value; the fixed form fields come first and the extra pairs are
	 * appended, so a name given twice (such as controllerMetaData.areas) sends several values.
	 */
	private static String[] controller(String action, String id, String name, String group, String... more) {
		List<String> p = new ArrayList<String>(Arrays.asList(A, action, "controllerId", id, "userName", name, "controllerConfigGroup", group, "channelId", "",
				"alertAgentThreshold", "warning", "macAddress", "00:11", "ipAddress", "127.0.0.1", "edgeOnPremises", "", "agentType", "", "locCount", "2"));
		p.addAll(Arrays.asList(more));
		return p.toArray(new String[p.size()]);
	}

	/**
	 * Returns the controller's metadata as name=value pairs, ordered by attribute name and
	 * separated by spaces, so the assertions can compare one string.
	 */
	private static String metadata(String id) throws Exception {
		return struts.query("SELECT GROUP_CONCAT(ATTRNAME || '=' || ATTRVALUE ORDER BY ATTRNAME SEPARATOR ' ') FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", id);
	}

	@Test
	public void createDuplicateDetailsUpdateReloadAndDelete() throws Exception {
		assertEquals("/web/controller/add.jsp", struts.post("DCControllerAction", A, "New"));
		assertEquals("[Edge, Hubs]", struts.attribute("CONFIG_GROUP_NAMES").toString());
		assertEquals("[L1, L2]", ((DCController) struts.sessionAttribute("Controller")).getLocationsAll().toString());
		// The id field "1" is expected to be stored as C1, and the ipAddress field to show up as
		// an "IP Address" metadata row next to the posted COMMPROTOCOL.
		assertEquals("/web/controller/results.jsp", struts.post("DCControllerAction", controller("Create", "1", "Edge 1", "Edge", "location0", "L1", "controllerMetaData.COMMPROTOCOL", "TCPIP")));
		assertEquals("C1 Edge 1 warning Edge", struts.query("SELECT CONTROLLER_ID || ' ' || USERNAME || ' ' || ALERTAGENTTHRESHOLD || ' ' || ENTITY_TYPE_INSTANCE_NAME FROM SAGE.CONTROLLER"));
		assertEquals("COMMPROTOCOL=TCPIP IP Address=127.0.0.1", metadata("C1"));
		assertEquals("C1", struts.query("SELECT CONTROLLER_CONTROLLER_ID FROM SAGE.LOCATION WHERE LOCATION_ID = 'L1'"));

		// an RTLS hub: its areas are those of the atlas, the chosen ones in brackets
		struts.post("DCControllerAction", A, "New", "controllerConfigGroup", "Hubs");
		// The first metadata entry for the hub group lists the atlas area names, with "[None]"
		// bracketed as the chosen value before any selection is made.
		CategoryMetaDataDTO areas = (CategoryMetaDataDTO) ((List) struts.sessionAttribute("metadata")).get(0);
		assertEquals("areas=[None],Hall,Dock", areas.getAttributename() + "=" + areas.getAttributevalue());
		struts.post("DCControllerAction", controller("Create", "2", "Hub 2", "Hubs", "location0", "L2", "controllerMetaData.areas", "Hall", "controllerMetaData.areas", "Dock"));
		// Both selected areas are stored, each in brackets, joined by a comma: Hall and Dock give
		// "[Hall],[Dock]".
		assertEquals("IP Address=127.0.0.1 areas=[Hall],[Dock]", metadata("C2"));

		// Reusing id 1 clashes with the existing C1 even though the name differs, so the message
		// screen is the result.
		assertEquals("/web/common/message.jsp", struts.post("DCControllerAction", controller("Create", "1", "Edge again", "Edge")));
		assertEquals("A record with this name already exists.\n", struts.sessionAttribute("message"));

		assertEquals("/web/controller/details.jsp", struts.post("DCControllerAction", A, "Controller Details", "controllerId", "C1"));
		DCController c = (DCController) struts.sessionAttribute("Controller");
		// L1 is selected for C1 and only the free L2 stays offered; R1 is listed because it sits
		// at L1.
		assertEquals("Edge 1 [L1] [L2] [R1] 127.0.0.1", c.getUserName() + " " + c.getLocationsSelected() + " " + c.getLocationsAll() + " " + c.getReadersSelected() + " " + c.getIpAddress());
		assertEquals("/web/controller/results.jsp", struts.post("DCControllerAction", controller("Update", "C1", "Edge one", "Edge", "location0", "L2", "controllerMetaData.COMMPROTOCOL", "FILE")));
		// The update moves C1 from L1 to L2; the subquery returns only L2, which shows that L1 was
		// released.
		assertEquals("Edge one L2", struts.query("SELECT USERNAME || ' ' || (SELECT GROUP_CONCAT(LOCATION_ID) FROM SAGE.LOCATION WHERE CONTROLLER_CONTROLLER_ID = 'C1') FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = 'C1'"));
		assertEquals("COMMPROTOCOL=FILE IP Address=127.0.0.1", metadata("C1"));

		// reload: a reload command for the controller goes out on its topic
		Connection con = struts.server.getConnectionFactory().createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer reloads = session.createConsumer(session.createTopic("ibmse/dccontroller/command/reload"));
			con.start();
			assertEquals("/web/controller/results.jsp", struts.post("DCControllerAction", A, "Reload Configuration", "controllerId", "C1"));
			// Waits up to five seconds for the reload command.
			String event = ((TextMessage) reloads.receive(5000)).getText();
			assertTrue(event, event.contains("C1") && event.contains("dccontroller/command/reload"));
		} finally {
			// Closing the connection also closes the session and consumer created on it.
			con.close();
		}

		// a user without the role wseadmin may look but not delete
		assertEquals("/web/common/message.jsp", struts.postAs("DCControllerAction", "guest", null, A, "Delete", "controllerId", "C1"));
		// Both controllers are still present, which shows the guest's delete changed nothing.
		assertEquals("C1,C2", struts.query("SELECT GROUP_CONCAT(CONTROLLER_ID ORDER BY CONTROLLER_ID) FROM SAGE.CONTROLLER"));

		assertEquals("/web/controller/results.jsp", struts.post("DCControllerAction", A, "Delete", "controllerId", "C1"));
		assertEquals("C2", struts.query("SELECT GROUP_CONCAT(CONTROLLER_ID) FROM SAGE.CONTROLLER"));
		// Deleting C1 clears the controller reference on L2, the location it held.
		assertEquals(null, struts.query("SELECT CONTROLLER_CONTROLLER_ID FROM SAGE.LOCATION WHERE LOCATION_ID = 'L2'"));
		try {
			// The JNDI binding for C1 must be gone; only NameNotFoundException counts as success,
			// and any other naming failure propagates and fails the test.
			new InitialContext().lookup("se/controller/C1");
			throw new AssertionError("C1 still bound");
		} catch (NameNotFoundException e) {
			// deleted
		}
	}
}
