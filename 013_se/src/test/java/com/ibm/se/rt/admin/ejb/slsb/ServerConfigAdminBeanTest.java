/*
 * Applies import documents to the stub server's in-memory store through the remote admin bean,
 * after ConfigValidation has read them, and checks table contents with plain SQL. Before each test
 * every table in TABLES is emptied, while the server and its database live across all tests. apply
 * wraps a body in a one-request configurationAdmin document with the given type and optional
 * cascade attribute. export drives the XML export servlet so the round-trip test can compare two
 * exports. Failures are expected as typed exceptions whose stage, command and object names are
 * asserted.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.ibm.se.aui.xmlexport.servlet.XMLExport;
import com.ibm.se.cmn.utils.configschema.ConfigValidation;
import com.ibm.se.cmn.utils.exception.AlreadyExistsException;
import com.ibm.se.cmn.utils.exception.DoesNotExistException;
import com.ibm.se.cmn.utils.exception.InvalidAssociationException;
import com.ibm.se.cmn.utils.exception.InvalidConfigurationException;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import stubs.appserver.AppServer;

/**
 * The rules of the configuration import: what each request type does with existing objects, the
 * references it checks, the uses a delete releases, and the export's document imported back.
 */
public class ServerConfigAdminBeanTest {

	/**
	 * A table left out of this list keeps its rows from one test into the next.
	 */
	private static final String[] TABLES = { "DCAGENT", "DCAGENTPROP", "ENTITYTYPEINSTANCE", "ENTITYTYPEINSTANCEMETADATA", "DCDEVICELOCATIONAGENT", "DCCONTROLLERAGENT",
			"CONTACT", "CONTROLLER", "LOCATION", "ADDRESS", "DEVICE", "OBJECTINSTANCEMETADATA" };

	private static AppServer server;

	@BeforeClass
	public static void start() throws Exception {
		Properties settings = new Properties();
		// A different database name from the export test's, so the two classes never see each
		// other's rows even in one JVM.
		settings.setProperty("se.db.url", "jdbc:h2:mem:importtest;MODE=DB2;DB_CLOSE_DELAY=-1");
		server = AppServer.start(settings);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Before
	public void clear() throws Exception {
		for (String table : TABLES) {
			sql("DELETE FROM SAGE." + table);
		}
	}

	/**
	 * One connection per statement, closed in finally even when execute throws.
	 */
	private static void sql(String statement) throws Exception {
		java.sql.Connection con = server.getDataSource().getConnection();
		try {
			con.createStatement().execute(statement);
		} finally {
			con.close();
		}
	}

	/**
	 * Returns the first column of the first row as text, or null when there is no row or the value
	 * is SQL NULL; COUNT(*) therefore comes back as "0".
	 */
	private static String query(String sql) throws Exception {
		java.sql.Connection con = server.getDataSource().getConnection();
		try {
			java.sql.ResultSet rs = con.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	/**
	 * cascade is raw attribute text, either "" or starting with a space: " cascade=\"true\""
	 * yields <request type="delete" cascade="true">.
	 */
	private static List apply(String type, String cascade, String body) throws Exception {
		String document = "<?xml version=\"1.0\"?><c:configurationAdmin xmlns:c=\"http://www.ibm.com\"><requests><request type=\"" + type + "\"" + cascade + ">" + body
				+ "</request></requests></c:configurationAdmin>";
		return apply(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * The bean receives what ConfigValidation.validate returns for the stream and answers with
	 * messages such as "locations: delete L1".
	 */
	private static List apply(java.io.InputStream document) throws Exception {
		ServerConfigAdminRemote admin = (ServerConfigAdminRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ServerConfigAdmin", ServerConfigAdminRemote.class);
		return admin.startRFIDConfiguration(ConfigValidation.validate(document));
	}

	/**
	 * Same steps as the export test's post, but the reply is ignored and the written file's text
	 * is returned.
	 */
	private static String export() throws Exception {
		File out = File.createTempFile("export", ".xml");
		XMLExport servlet = new XMLExport();
		servlet.init();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/aui/XMLExport");
		request.addParameter("outputFile", out.getPath());
		servlet.service(request, new MockHttpServletResponse());
		String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		out.delete();
		return xml;
	}

	/**
	 * Left unclosed so each caller appends its own sections and the closing tag; Readers is a
	 * DeviceType group and Doors a LocationType group.
	 */
	private static final String GROUPS = "<serverconfigurations><configurationgroups>"
			+ "<configurationgroup config-group-name=\"Readers\" config-group-type=\"DeviceType\" config-group-category=\"Reader\"/>"
			+ "<configurationgroup config-group-name=\"Doors\" config-group-type=\"LocationType\"/></configurationgroups>";

	/** The export's document, imported into an empty store, gives the same export. */
	@Test
	public void exportedDocumentImportsBack() throws Exception {
		// Same seed as the export test plus location L9, which contains L7, and metadata on L7.
		for (String s : new String[] {
				"INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME, BUNDLE_NAME, BUNDLE_VERSION, DESCRIPTION, IS_FACTORY_PID) VALUES ('ReaderAgent', 'com.x.reader', 'DeviceType', 'com.x', '1.0', 'reader agent', 'Y')",
				"INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, IS_REQUIRED) VALUES ('ReaderAgent', 'com.x.reader', 'address', '%IPADDRESS% :1', 'String', 'Y')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Readers', 'dock readers', 'DeviceType', 'Reader'), ('Edge', NULL, 'ControllerType', 'Edge Controller')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCEMETADATA VALUES ('Readers', 'MANUFACTURER', 'Acme', 'Manufacturer')",
				"INSERT INTO SAGE.DCDEVICELOCATIONAGENT (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES ('Readers', 'ReaderAgent', 'com.x.reader', 'address', 'a&b')",
				"INSERT INTO SAGE.CONTACT VALUES ('Pat', '555', NULL, NULL, NULL)",
				"INSERT INTO SAGE.CONTROLLER (CONTROLLER_ID, USERNAME, ENTITY_TYPE_INSTANCE_NAME, ALERTAGENTTHRESHOLD, MACADDRESS) VALUES ('C12', 'Edge 12', 'Edge', 'warning', '00:11')",
				"INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME, ISADDRESSABLE, ISINSELFTESTMODE, CONTROLLER_CONTROLLER_ID, CONTACT_NAME, CONTAINER_LOCATION_ID) VALUES "
						+ "('L7', 'Door 7', '1', '0', 'C12', 'Pat', 'L9'), ('L9', 'Hall', '0', '1', NULL, NULL, NULL)",
				"INSERT INTO SAGE.ADDRESS VALUES ('L7', '1 Main St', NULL, 'Springfield', NULL, '62701')",
				"INSERT INTO SAGE.DEVICE VALUES ('R5', 'Reader 5', 'Readers', 'L7')",
				"INSERT INTO SAGE.OBJECTINSTANCEMETADATA VALUES ('R5', 'IPPORT', '5084', 'IP Port'), ('C12', 'IP Address', '127.0.0.1', 'IP address'), ('L7', 'APPLICATIONID', 'dock', NULL)" }) {
			sql(s);
		}
		// Export, empty the store, then import the exported text from a file stream.
		String exported = export();
		clear();
		File file = File.createTempFile("import", ".xml");
		Files.write(file.toPath(), exported.getBytes(StandardCharsets.UTF_8));
		FileInputStream in = new FileInputStream(file);
		List messages = apply(in);
		in.close();
		file.delete();
		// Messages read as "section: type name"; agents come first and L9 last, although L7 refers
		// to L9.
		assertEquals("agentconfigurations: update ReaderAgent com.x.reader", messages.get(0));
		assertEquals("locations: update L9", messages.get(messages.size() - 1));
		// Exact equality of two exports requires the import to restore every exported field and
		// the export order to be stable.
		assertEquals(exported, export());
	}

	@Test
	public void createRefusesAnExistingObjectAndAppliesNothing() throws Exception {
		apply("create", "", GROUPS + "<devices><device config-group-name=\"Readers\" deviceid=\"1\" deviceidprefix=\"R\"/></devices></serverconfigurations>");
		try {
			// R2 is valid and listed before the duplicate R1.
			apply("create", "", "<serverconfigurations><devices><device config-group-name=\"Readers\" deviceid=\"2\" deviceidprefix=\"R\"/>"
					+ "<device config-group-name=\"Readers\" deviceid=\"1\" deviceidprefix=\"R\"/></devices></serverconfigurations>");
			fail();
		} catch (AlreadyExistsException e) {
			// The object name is the full id R1, joined from prefix R and id 1.
			assertEquals("devices create R1", e.getStage() + " " + e.getCommand() + " " + e.getObjectname());
		}
		// R2 was never stored: the failing request applies none of its objects, not even those
		// before the duplicate.
		assertEquals("0", query("SELECT COUNT(*) FROM SAGE.DEVICE WHERE DEVICE_ID = 'R2'"));
		// update replaces
		apply("update", "", "<serverconfigurations><devices><device config-group-name=\"Readers\" deviceid=\"1\" deviceidprefix=\"R\" devicename=\"new\"/></devices></serverconfigurations>");
		assertEquals("new", query("SELECT DEVICE_NAME FROM SAGE.DEVICE WHERE DEVICE_ID = 'R1'"));
	}

	@Test
	public void referencesMustExistAndFit() throws Exception {
		apply("create", "", GROUPS + "</serverconfigurations>");
		try {
			// systemobjname holds the referenced group that does not exist.
			apply("create", "", "<serverconfigurations><devices><device config-group-name=\"Nobody\" deviceid=\"1\" deviceidprefix=\"R\"/></devices></serverconfigurations>");
			fail();
		} catch (DoesNotExistException e) {
			assertEquals("devices R1 Nobody", e.getStage() + " " + e.getObjectname() + " " + e.getSystemobjname());
		}
		try {
			// Doors is a LocationType group, so a device naming it is refused as a mismatched
			// association.
			apply("create", "", "<serverconfigurations><devices><device config-group-name=\"Doors\" deviceid=\"1\" deviceidprefix=\"R\"/></devices></serverconfigurations>");
			fail();
		} catch (InvalidAssociationException e) {
			assertEquals("R1 Doors", e.getMainsystemobjname() + " " + e.getSubsystemobjname());
		}
		try {
			apply("create", "", "<serverconfigurations><locations><location locationid=\"1\" locationidprefix=\"L\" parentlocationref=\"L2\"/></locations></serverconfigurations>");
			fail();
		} catch (DoesNotExistException e) {
			assertEquals("L1 L2", e.getObjectname() + " " + e.getSystemobjname());
		}
		try {
			// A configuration with no factoryPid fails at the agentconfigurations stage.
			apply("create", "", "<agentconfigurations><configuration name=\"NoPid\"/></agentconfigurations>");
			fail();
		} catch (InvalidConfigurationException e) {
			assertEquals("agentconfigurations NoPid", e.getStage() + " " + e.getObjectname());
		}
		// a parent later in the document is found
		apply("create", "", "<serverconfigurations><locations><location locationid=\"1\" locationidprefix=\"L\" parentlocationref=\"L2\"/>"
				+ "<location locationid=\"2\" locationidprefix=\"L\" config-group-name=\"Doors\"/></locations></serverconfigurations>");
		// L1 is stored with L2 as its container.
		assertEquals("L2", query("SELECT CONTAINER_LOCATION_ID FROM SAGE.LOCATION WHERE LOCATION_ID = 'L1'"));
	}

	@Test
	public void deleteReleasesUsesOnlyWithCascade() throws Exception {
		// Device R1 sits in location L1, whose contact is Pat, so deleting L1 meets a use by the
		// device.
		apply("create", "", GROUPS + "<devices><device config-group-name=\"Readers\" deviceid=\"1\" deviceidprefix=\"R\"/></devices>"
				+ "<locations><location locationid=\"1\" locationidprefix=\"L\" contact=\"Pat\"><location-devices><deviceid>R1</deviceid></location-devices></location></locations>"
				+ "<contacts><contact name=\"Pat\"/></contacts></serverconfigurations>");
		String location = "<serverconfigurations><locations><location locationid=\"1\" locationidprefix=\"L\"/></locations><contacts><contact name=\"Pat\"/></contacts></serverconfigurations>";
		try {
			apply("delete", "", location);
			fail();
		} catch (InvalidAssociationException e) {
			// The exception names SAGE.DEVICE, the table holding the use that blocks the delete.
			assertEquals("locations delete L1 SAGE.DEVICE", e.getStage() + " " + e.getCommand() + " " + e.getObjectname() + " " + e.getSubsystemobjname());
		}
		// L1 is still the only location, so the refused delete changed nothing.
		assertEquals("L1", query("SELECT LOCATION_ID FROM SAGE.LOCATION"));
		assertEquals("[locations: delete L1, contacts: delete Pat]", apply("delete", " cascade=\"true\"", location).toString());
		// query gives null whether R1's LOCATION_ID is NULL or R1 is gone, so this shows only that
		// R1 no longer points at L1.
		assertEquals(null, query("SELECT LOCATION_ID FROM SAGE.DEVICE WHERE DEVICE_ID = 'R1'"));
		assertEquals("0", query("SELECT COUNT(*) FROM SAGE.CONTACT"));
		try {
			// L1 is gone now, so the same delete fails as missing.
			apply("delete", "", location);
			fail();
		} catch (DoesNotExistException e) {
			assertEquals("L1", e.getObjectname());
		}
	}
}
