/*
 * Seeds an in-memory H2 store through the stub application server once for the class, then drives
 * the export servlet with mock POST requests and checks both its plain-text reply and the XML file
 * it writes. The setup inserts one linked set of rows: agent, agent property, two configuration
 * groups, group metadata, a group agent property, contact, controller, location, address, device
 * and object metadata. The first test expects each of these back as elements and attributes. post
 * builds a fresh servlet per call and returns only the reply body, so each test reads the written
 * file itself. The escaping test removes its extra location in a finally block so the shared rows
 * stay as seeded.
 */
package com.ibm.se.aui.xmlexport.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import stubs.appserver.AppServer;

/**
 * The XML export of the configuration store: the servlet's reply lines and the document it writes.
 */
public class XMLExportTest {

	/**
	 * Shared by every test in the class; its data source is where setup writes the rows the export
	 * is expected to reflect.
	 */
	private static AppServer server;

	@BeforeClass
	public static void start() throws Exception {
		Properties settings = new Properties();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection
		// closes; without it the rows inserted below would vanish when con is closed, before any
		// test runs.
		settings.setProperty("se.db.url", "jdbc:h2:mem:exporttest;MODE=DB2;DB_CLOSE_DELAY=-1");
		server = AppServer.start(settings);
		java.sql.Connection con = server.getDataSource().getConnection();
		// Rows are inserted so each name a row refers to already exists, and two values carry
		// characters the export must encode: '%IPADDRESS% :1' and 'a&b'.
		for (String sql : new String[] {
				"INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME, BUNDLE_NAME, BUNDLE_VERSION, DESCRIPTION, IS_FACTORY_PID) VALUES "
						+ "('ReaderAgent', 'com.x.reader', 'DeviceType', 'com.x', '1.0', 'reader agent', 'Y')",
				"INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, IS_REQUIRED) VALUES ('ReaderAgent', 'com.x.reader', 'address', '%IPADDRESS% :1', 'String', 'Y')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Readers', 'dock readers', 'DeviceType', 'Reader'), ('Edge', NULL, 'ControllerType', 'Edge Controller')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCEMETADATA VALUES ('Readers', 'MANUFACTURER', 'Acme', 'Manufacturer')",
				"INSERT INTO SAGE.DCDEVICELOCATIONAGENT (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES ('Readers', 'ReaderAgent', 'com.x.reader', 'address', 'a&b')",
				"INSERT INTO SAGE.CONTACT VALUES ('Pat', '555', NULL, NULL, NULL)",
				"INSERT INTO SAGE.CONTROLLER (CONTROLLER_ID, USERNAME, ENTITY_TYPE_INSTANCE_NAME, ALERTAGENTTHRESHOLD, MACADDRESS) VALUES ('C12', 'Edge 12', 'Edge', 'warning', '00:11')",
				"INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME, ISADDRESSABLE, ISINSELFTESTMODE, CONTROLLER_CONTROLLER_ID, CONTACT_NAME) VALUES ('L7', 'Door 7', '1', '0', 'C12', 'Pat')",
				"INSERT INTO SAGE.ADDRESS VALUES ('L7', '1 Main St', NULL, 'Springfield', NULL, '62701')",
				"INSERT INTO SAGE.DEVICE VALUES ('R5', 'Reader 5', 'Readers', 'L7')",
				"INSERT INTO SAGE.OBJECTINSTANCEMETADATA VALUES ('R5', 'IPPORT', '5084', 'IP Port'), ('C12', 'IP Address', '127.0.0.1', NULL)" }) {
			con.createStatement().execute(sql);
		}
		con.close();
	}

	@AfterClass
	public static void stop() {
		// Runs once after the last test; the database lives in this JVM until then.
		server.stop();
	}

	/**
	 * A new servlet is created and initialised for each request, so nothing carries between calls;
	 * a null outputFile leaves the parameter off entirely, which gives the "No output file was
	 * given." reply.
	 */
	private static String post(String outputFile) throws Exception {
		XMLExport servlet = new XMLExport();
		servlet.init();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/aui/XMLExport");
		if (outputFile != null) {
			request.addParameter("outputFile", outputFile);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString();
	}

	/**
	 * Returns the first element with the tag in document order; when there is none, item(0) is
	 * null and the caller's getAttribute throws NullPointerException.
	 */
	private static Element first(Document doc, String tag) {
		return (Element) doc.getElementsByTagName(tag).item(0);
	}

	@Test
	public void writesTheStoreAsAConfigurationDocument() throws Exception {
		// createTempFile leaves an existing empty file in a directory that exists, so the servlet
		// only has to overwrite it.
		File out = File.createTempFile("export", ".xml");
		String reply = post(out.getPath());
		// The reply is CRLF-separated: a status line, a dashed rule, then one progress line per
		// section; only the start and end are compared, so the category names in between are left
		// unchecked.
		assertTrue(reply, reply.startsWith("The configuration was exported.\r\n-------------------------\r\nExporting the agents.\r\nExporting the category "));
		// One device line for R5 and one controller line for C12, matching the single device and
		// controller rows seeded.
		assertTrue(reply, reply.endsWith("Exporting the configuration groups.\r\nExporting the device R5.\r\nExporting the locations.\r\nExporting the contacts.\r\nExporting the controller C12.\r\n"));

		String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		out.delete();
		// Checked on raw text to pin attribute order, CRLF breaks, the " />" form and value
		// encoding: '%IPADDRESS% :1' becomes %25IPADDRESS%25+%3A1, with % as %25, space as + and
		// colon as %3A, as in URL form encoding.
		assertTrue(xml.contains("<request type=\"update\" cascade=\"true\">\r\n<agentconfigurations>\r\n<configuration factoryPid=\"com.x.reader\" name=\"ReaderAgent\" config-group-type=\"DeviceType\" "
				+ "bundlename=\"com.x\" bundleversion=\"1.0\" description=\"reader agent\">\r\n<properties>\r\n<property key=\"address\" value=\"%25IPADDRESS%25+%3A1\" type=\"String\" required=\"Y\" />\r\n"));
		// Parsing proves the file is well-formed; the factory is not namespace-aware by default,
		// so getTagName returns the prefixed name.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("ibmrfidconfigadmin:configurationAdmin", doc.getDocumentElement().getTagName());
		// Neither the Reader category nor its COMMPROTOCOL metadata was inserted by start, yet
		// both are expected in the document.
		assertTrue(xml.contains("<category config-group-type=\"DeviceType\" name=\"Reader\">\r\n"));
		assertTrue(xml.contains("<category-metadata name=\"COMMPROTOCOL\" defaultvalue=\"TCPIP\" description=\"Communication Protocol\" />\r\n"));

		// Joining four attributes with spaces lets one assertion check them all and show every
		// value when it fails.
		Element group = first(doc, "configurationgroup");
		assertEquals("Readers Reader DeviceType dock readers", group.getAttribute("config-group-name") + " " + group.getAttribute("config-group-category") + " "
				+ group.getAttribute("config-group-type") + " " + group.getAttribute("config-group-description"));
		assertEquals("Acme", first(doc, "config-group-metadata").getAttribute("value"));
		// The raw ampersand of 'a&b' is percent-encoded to a%26b in the property value.
		assertEquals("a%26b", ((Element) group.getElementsByTagName("property").item(0)).getAttribute("value"));

		Element device = first(doc, "device");
		// The id R5 is expected split into prefix and number, "R" and "5"; location L7 and
		// controller C12 are split the same way below.
		assertEquals("R 5 Reader 5 Readers", device.getAttribute("deviceidprefix") + " " + device.getAttribute("deviceid") + " " + device.getAttribute("devicename") + " "
				+ device.getAttribute("config-group-name"));
		assertEquals("IPPORT=5084", first(doc, "device-category-metadata").getAttribute("name") + "=" + first(doc, "device-category-metadata").getAttribute("value"));

		Element location = first(doc, "location");
		// The stored '1' and '0' flags are expected as true and false.
		assertEquals("L 7 Door 7 true false C12 Pat", location.getAttribute("locationidprefix") + " " + location.getAttribute("locationid") + " " + location.getAttribute("name") + " "
				+ location.getAttribute("isaddressable") + " " + location.getAttribute("isselftestmode") + " " + location.getAttribute("controlleridref") + " " + location.getAttribute("contact"));
		assertEquals("1 Main St Springfield 62701", first(doc, "addressinfo").getAttribute("street1") + " " + first(doc, "addressinfo").getAttribute("city") + " "
				+ first(doc, "addressinfo").getAttribute("zip"));
		// Inside the location the device is listed by its full, unsplit id.
		assertEquals("R5", first(doc, "deviceid").getTextContent());
		assertEquals("555", first(doc, "contact").getAttribute("phone"));

		Element controller = first(doc, "controller");
		assertEquals("C 12 Edge 12 Edge warning", controller.getAttribute("controlleridprefix") + " " + controller.getAttribute("controllerid") + " "
				+ controller.getAttribute("controllername") + " " + controller.getAttribute("config-group-name") + " " + controller.getAttribute("alertlevel"));
		// The controller lists L7 because that location row names C12 as its controller.
		assertEquals("L7", first(doc, "locationid").getTextContent());
		// Metadata with a NULL description is still exported with its value.
		assertEquals("127.0.0.1", first(doc, "controller-category-metadata").getAttribute("value"));
	}

	/** A name with an ampersand is written so that the document still parses. */
	@Test
	public void namesAreEscapedInTheDocument() throws Exception {
		java.sql.Connection con = server.getDataSource().getConnection();
		// Only id and name are given; the raw & here, unlike a%26b above, is expected as plain XML
		// escaping that parsing turns back into "Dock & Yard".
		con.createStatement().execute("INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME) VALUES ('L8', 'Dock & Yard')");
		con.close();
		try {
			File out = File.createTempFile("export", ".xml");
			post(out.getPath());
			byte[] xml = Files.readAllBytes(out.toPath());
			out.delete();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml));
			org.w3c.dom.NodeList locations = doc.getElementsByTagName("location");
			String names = "";
			// All location names are joined with ";" because both L7 and L8 are exported and their
			// order is not assumed.
			for (int i = 0; i < locations.getLength(); i++) {
				names += ((Element) locations.item(i)).getAttribute("name") + ";";
			}
			assertTrue(names, names.contains("Dock & Yard;"));
		} finally {
			// Runs even when an assertion fails, so L8 does not stay in the store shared with the
			// other tests.
			con = server.getDataSource().getConnection();
			con.createStatement().execute("DELETE FROM SAGE.LOCATION WHERE LOCATION_ID = 'L8'");
			con.close();
		}
	}

	@Test
	public void noOutputFileIsReported() throws Exception {
		assertEquals("The configuration could not be exported.\r\nNo output file was given.\r\n", post(null));
		// The relative directory no-such-dir is expected not to exist, so the write fails and a
		// different second line is reported.
		assertEquals("The configuration could not be exported.\r\nThe output file could not be written.\r\n", post(new File("no-such-dir", "x.xml").getPath()));
	}
}
