/*
 * Requests edge controller configurations over the Struts runner and parses the XML it writes back
 * into one line per configuration. The fixture defines agents and property templates with %NAME%
 * placeholders, two controllers of one group, three locations of one group and three readers, so
 * the expected lines show how each placeholder is filled per controller, location and device. A
 * second test covers an unknown controller, a missing edge parameter, a failed request and the
 * heartbeat.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The edge controllers' configuration request through the Struts configuration, EdgeConfigAction
 * and the configuration beans, on a store of two controllers of one group, three locations of one
 * group and their readers.
 */
public class EdgeConfigActionTest {

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		// Set before the runner starts and cleared in stop; only the host part, without the port,
		// is expected in the profile property.
		System.setProperty("com.ibm.rfid.dms.server.hostname", "dms.example:9080");
		struts = new StrutsRunner();
		// R1 and R2 have address, port and TCPIP protocol; R3 has only a port. L2 is in self-test
		// mode; the controller group carries PROFILEID P7 and the location group APPLICATIONID A9.
		struts.sql("INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME, IS_FACTORY_PID) VALUES ('CtlAgent', 'com.x.ctl', 'ControllerType', 'N'), "
				+ "('LocAgent', 'com.x.loc', 'LocationType', 'Y'), ('DevAgent', 'com.x.dev', 'DeviceType', 'N'), ('TcpipConnectionAgent', 'com.x.tcp', 'SystemType', 'Y')",
				"INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE) VALUES ('TcpipConnectionAgent', 'com.x.tcp', 'host', '%IPADDRESS%', 'String'), "
				+ "('TcpipConnectionAgent', 'com.x.tcp', 'port', '%IPPORT%', 'Integer')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Edge', 'edge controllers', 'ControllerType', 'Edge Controller'), ('Doors', 'dock doors', 'LocationType', 'Portal'), "
				+ "('Readers', 'readers', 'DeviceType', 'Reader')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCEMETADATA VALUES ('Edge', 'PROFILEID', 'P7', NULL), ('Doors', 'APPLICATIONID', 'A9', NULL)",
				"INSERT INTO SAGE.DCCONTROLLERAGENT (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, CARDINALITY) VALUES "
				+ "('Edge', 'CtlAgent', 'com.x.ctl', 'id', '%CONTROLLER_ID%/%CONTROLLER_NAME%', 'String', '0'), ('Edge', 'CtlAgent', 'com.x.ctl', 'locations', '[LOCATIONS]%LOCATION_ID%;[/LOCATIONS]', 'String', NULL), "
				+ "('Edge', 'CtlAgent', 'com.x.ctl', 'readers', '%READERS_STR%', NULL, NULL), ('Edge', 'CtlAgent', 'com.x.ctl', 'profile', '%CONTROLLER_AND_PROFILE_ID% %DMS_HOSTNAME%', NULL, NULL)",
				"INSERT INTO SAGE.DCDEVICELOCATIONAGENT (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES "
				+ "('Doors', 'LocAgent', 'com.x.loc', 'where', '%LOCATION_ID% %LOCATION_NAME% %SELFTEST_MODE% %LOCATION_APPLICATION_ID%'), "
				+ "('Readers', 'DevAgent', 'com.x.dev', 'address', '%IPADDRESS%:%IPPORT% at %LOCATION_ID%')",
				"INSERT INTO SAGE.CONTROLLER (CONTROLLER_ID, USERNAME, ENTITY_TYPE_INSTANCE_NAME) VALUES ('C1', 'Edge 1', 'Edge'), ('C2', 'Edge 2', 'Edge')",
				"INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME, ISINSELFTESTMODE, ENTITY_TYPE_INSTANCE_NAME, CONTROLLER_CONTROLLER_ID) VALUES "
				+ "('L1', 'Door 1', '0', 'Doors', 'C1'), ('L2', 'Door 2', '1', 'Doors', 'C1'), ('L3', 'Door 3', '0', 'Doors', 'C2')",
				"INSERT INTO SAGE.DEVICE VALUES ('R1', 'Reader 1', 'Readers', 'L1'), ('R2', 'Reader 2', 'Readers', 'L2'), ('R3', 'Reader 3', 'Readers', 'L3')",
				"INSERT INTO SAGE.OBJECTINSTANCEMETADATA (OBJECT_INSTANCE_NAME, ATTRNAME, ATTRVALUE) VALUES ('R1', 'IPADDRESS', '127.0.0.1'), ('R1', 'IPPORT', '5084'), "
				+ "('R1', 'COMMPROTOCOL', 'TCPIP'), ('R2', 'IPADDRESS', '127.0.0.1'), ('R2', 'IPPORT', '5085'), ('R2', 'COMMPROTOCOL', 'TCPIP'), ('R3', 'IPPORT', '5086')");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
		System.clearProperty("com.ibm.rfid.dms.server.hostname");
	}

	/** @return each configuration of the document: its kind and PID, then its properties key=value */
	private static List<String> configurations(String xml) throws Exception {
		List<String> configurations = new ArrayList<String>();
		// The response is parsed as UTF-8 bytes; getElementsByTagName returns configuration
		// elements in document order.
		NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getElementsByTagName("configuration");
		for (int i = 0; i < l.getLength(); i++) {
			Element c = (Element) l.item(i);
			// The line starts with whichever of pid, factoryPid or filter the element carries,
			// checked in that order.
			StringBuffer line = new StringBuffer(c.hasAttribute("pid") ? "pid " + c.getAttribute("pid") : c.hasAttribute("factoryPid") ? "factoryPid " + c.getAttribute("factoryPid") : "filter " + c.getAttribute("filter"));
			NodeList props = c.getElementsByTagName("property");
			for (int j = 0; j < props.getLength(); j++) {
				Element p = (Element) props.item(j);
				line.append(j == 0 ? ": " : "; ").append(p.getAttribute("key")).append('=').append(p.getAttribute("value"));
			}
			configurations.add(line.toString());
		}
		return configurations;
	}

	private static String get(String... params) throws Exception {
		// A null forward means the action wrote the response itself; its body is returned.
		assertEquals(null, struts.post("EdgeConfigAction", params));
		return struts.response.getContentAsString();
	}

	@Test
	public void configurationOfEachControllerWithItsLocationsAndDevices() throws Exception {
		String xml = get("action", "getconfig", "edge", "C1", "suppressencoding", "true");
		assertEquals("text/xml;charset=UTF-8", struts.response.getContentType());
		List<String> c = configurations(xml);
		// Properties come out sorted by key. [LOCATIONS]...[/LOCATIONS] repeats its body per
		// location, giving L1;L2;, and the profile is the controller id and the group's PROFILEID:
		// C1/P7.
		assertEquals("pid com.x.ctl: id=C1/Edge 1; locations=L1;L2;; profile=C1/P7 dms.example; readers=R1,R2", c.get(0));
		// both locations share a group, each gets its own values
		assertEquals("factoryPid com.x.loc: where=L1 Door 1 false A9", c.get(1));
		assertEquals("pid com.x.dev: address=127.0.0.1:5084 at L1", c.get(2));
		// A reader with the TCPIP protocol also gets a connection configuration filled from its
		// address and port.
		assertEquals("factoryPid com.x.tcp: host=127.0.0.1; port=5084", c.get(3));
		assertEquals("factoryPid com.x.loc: where=L2 Door 2 true A9", c.get(4));
		assertEquals("pid com.x.dev: address=127.0.0.1:5085 at L2", c.get(5));
		assertEquals("factoryPid com.x.tcp: host=127.0.0.1; port=5085", c.get(6));
		// One controller plus location, device and connection for each of the two locations: 1 + 2
		// × 3 = 7.
		assertEquals(7, c.size());

		// a version 7 controller: application ids, its agent type recorded; values URL-encoded
		c = configurations(get("action", "getconfig", "edge", "C2", "version", "7.0"));
		// Without suppressencoding, values are URL-encoded: "/" becomes %2F, a space %20, ";" %3B.
		// Version 7.0 adds application.id from PROFILEID.
		assertEquals("pid com.x.ctl: application.id=P7; id=C2%2FEdge%202; locations=L3%3B; profile=C2%2FP7%20dms.example; readers=R3", c.get(0));
		assertEquals("factoryPid com.x.loc: application.id=A9; where=L3%20Door%203%20false%20A9", c.get(1));
		// R3 has no address, so ":5086" is encoded as %3A5086; with no protocol it gets no
		// connection configuration, leaving three.
		assertEquals("pid com.x.dev: address=%3A5086%20at%20L3", c.get(2));
		assertEquals(3, c.size());
		assertEquals("DataCapture 7.0", struts.query("SELECT AGENT_TYPE FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = 'C2'"));
	}

	@Test
	public void unknownOrMissingEdgeFailureAndHeartbeat() throws Exception {
		// An unknown controller yields an error document in the body rather than an HTTP error.
		assertEquals("<configurationAdmin return='error'>The edge configuration could not be created.</configurationAdmin>", get("action", "getconfig", "edge", "C9"));
		get("action", "getconfig");
		assertEquals(400, struts.response.getStatus());
		// Renaming the table makes the request fail with status 500; the finally block restores it
		// for other tests.
		struts.sql("ALTER TABLE SAGE.DCCONTROLLERAGENT RENAME TO SAGE.DCCONTROLLERAGENT_AWAY");
		try {
			get("action", "getconfig", "edge", "C1");
			assertEquals(500, struts.response.getStatus());
			assertEquals("The edge configuration request failed.", struts.response.getErrorMessage());
		} finally {
			struts.sql("ALTER TABLE SAGE.DCCONTROLLERAGENT_AWAY RENAME TO SAGE.DCCONTROLLERAGENT");
		}
		assertTrue(get("action", "getheartbeat").contains("<H1>The server is running.</H1>"));
	}
}
