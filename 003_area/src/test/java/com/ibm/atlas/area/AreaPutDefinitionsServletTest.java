/*
 * Tests the area servlet end to end: an in-memory Jetty server with a LocalConnector hosts
 * AreaPutDefinitionsServlet, and each test posts Area XML as a form field. Each test then checks
 * the XML answer, the AreaManager cache and, through direct SQL, the AREAS table. Setup starts the
 * stubbed application server first, because the sql helper and the servlet both draw connections
 * from its data source, and it stores a temporary LasDirectory property before Jetty starts. All
 * tests share one database and use distinct area names so that they don't collide.
 */
package com.ibm.atlas.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.area.create.AreaPutDefinitionsServlet;
import com.ibm.atlas.datamanager.AreaManager;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

public class AreaPutDefinitionsServletTest {

	private static Server jetty;
	private static LocalConnector http;
	/**
	 * Temporary directory stored as LasDirectory; the map test writes SVG files under its maps
	 * folder and expects copies under svg/current.
	 */
	private static File lasDir;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		lasDir = Files.createTempDirectory("las").toFile();
		sql("INSERT INTO IBMATLAS.SYSTEMPROPERTIES (PROPERTY, PROPERTYVALUE) VALUES ('LasDirectory', ?)", lasDir.getPath());
		jetty = new Server();
		http = new LocalConnector(jetty);
		jetty.addConnector(http);
		ServletContextHandler area = new ServletContextHandler(jetty, "/area");
		area.addServlet(AreaPutDefinitionsServlet.class, "/AreaPutDefinitionsServlet");
		jetty.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		AppServer.current().stop();
	}

	/**
	 * Runs one parameterised update on a fresh connection, which is closed in finally even when
	 * the statement fails; parameters bind by position starting at 1.
	 */
	private static void sql(String statement, Object... params) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(statement);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		} finally {
			con.close();
		}
	}

	/**
	 * Reads MAXZ straight from the AREAS table, so a test can tell the stored value from the
	 * cached Area object; if no row matches, rs.next() is false and the read fails.
	 */
	private static double maxZ(String area) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("SELECT MAXZ FROM IBMATLAS.AREAS WHERE NAME = ?");
			ps.setString(1, area);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getDouble(1);
		} finally {
			con.close();
		}
	}

	/**
	 * Builds one Area element: a fixed 20 by 10 rectangle, a location at offsets (5, 2) with scale
	 * 1 and a 640 by 480 SVG at maps/<name>.svg. parent adds svgParent, and extra is spliced in
	 * raw as further location attributes; values are not escaped.
	 */
	static String area(String action, String name, String parent, String minZ, String maxZ, String extra) {
		return "<Area action=\"" + action + "\"><polygon id=\"" + name + "\" points=\"0,0 20,0 20,10 0,10\" minZ=\"" + minZ
				+ "\" maxZ=\"" + maxZ + "\"/><location " + (parent != null ? "svgParent=\"" + parent + "\" " : "")
				+ "xOffset=\"5\" yOffset=\"2\" levelScale=\"1\" locationSVGPath=\"maps/" + name + ".svg\" svgHeight=\"480\" svgWidth=\"640\" "
				+ extra + "/></Area>";
	}

	private static String post(String areas) throws Exception {
		return post(areas, "en-US");
	}

	private static String post(String areas, String language) throws Exception {
		// Content-Length is the length of the encoded form, which equals its byte count because
		// URLEncoder output is ASCII.
		String form = "areas=" + URLEncoder.encode(areas, "UTF-8");
		String response = http.getResponse("POST /area/AreaPutDefinitionsServlet HTTP/1.0\r\nAccept-Language: " + language
				+ "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: " + form.length() + "\r\n\r\n" + form);
		// Every answer, success or error, must come back as 200 with text/xml; the error cases
		// below look for exception content in the body instead of a status code.
		assertTrue(response, response.startsWith("HTTP/1.1 200") && response.contains("Content-Type: text/xml"));
		// Cuts the headers at the first blank line, leaving only the body.
		return response.substring(response.indexOf("\r\n\r\n") + 4);
	}

	@Test
	public void areasAreAddedUpdatedAndDeleted() throws Exception {
		assertTrue(post(area("add", "Plant", null, "0", "10", "")).contains("<response>Ok</response>"));
		assertTrue(post(area("add", "Lab", "Plant", "0", "3", "")).contains("Ok"));
		Area plant = AreaManager.getInstance().getAreaByName("Plant");
		Area lab = AreaManager.getInstance().getAreaByName("Lab");
		// The parent is given by name (svgParent) but stored as the parent's numeric id.
		assertEquals(Integer.valueOf(plant.getAreaId()), lab.getParentAreaId());
		// the lab's view lies at its own offset plus the plant's
		assertEquals(10.0, lab.getAreaView().getXOffset(), 0);

		assertTrue(post(area("update", "Plant", null, "0", "12", "")).contains("Ok"));
		// Checked in both the table and the cache, so an update has to reach both.
		assertEquals(12.0, maxZ("Plant"), 0);
		assertEquals(12.0, AreaManager.getInstance().getAreaByName("Plant").getMaxZ(), 0);

		assertTrue(post(area("delete", "Lab", "Plant", "0", "3", "")).contains("Ok"));
		assertNull(AreaManager.getInstance().getAreaByName("Lab"));
	}

	@Test
	public void theAreasAreListedWithTheirViews() throws Exception {
		assertTrue(post(area("add", "Depot", null, "0", "10", "")).contains("Ok"));
		assertTrue(post(area("add", "Bay", "Depot", "0", "3", "")).contains("Ok"));
		// listAreas is served on GET; Bay's expected xOffset 10.0 is its own 5 plus Depot's 5.
		String response = http.getResponse("GET /area/AreaPutDefinitionsServlet?action=listAreas HTTP/1.0\r\n\r\n");
		String depot = String.valueOf(AreaManager.getInstance().getAreaByName("Depot").getAreaId());
		assertTrue(response, response.contains("name=\"Depot\"") && response.contains("map=\"maps/Depot.svg\"") && response.contains("svgWidth=\"640\""));
		assertTrue(response, response.contains("name=\"Bay\" parentId=\"" + depot + "\"") && response.contains("xOffset=\"10.0\""));
		assertTrue(post(area("delete", "Bay", "Depot", "0", "3", "")).contains("Ok"));
		assertTrue(post(area("delete", "Depot", null, "0", "10", "")).contains("Ok"));
	}

	@Test
	public void aChangedMapIsReadIntoTheView() throws Exception {
		// The map lies under maps in LasDirectory, matching the locationSVGPath maps/Yard.svg that
		// the area helper posts.
		new File(lasDir, "maps").mkdirs();
		Files.write(new File(lasDir, "maps/Yard.svg").toPath(),
				"<svg><image xlink:href=\"yard.png\"/></svg>".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(lasDir, "maps/yard.png").toPath(), new byte[] { 1, 2, 3 });
		assertTrue(post(area("add", "Yard", null, "0", "5", "")).contains("Ok"));
		// mapChange="Y" on an update is what makes the servlet read the map into the view; the
		// asserts expect the map name in svg/current and the linked yard.png copied there.
		assertTrue(post(area("update", "Yard", null, "0", "5", "mapChange=\"Y\"")).contains("Ok"));
		Area yard = AreaManager.getInstance().getAreaByName("Yard");
		assertNotNull(yard.getAreaView().getMap());
		// The expected name joins the relative current directory and the file name with the
		// platform separator.
		assertEquals("./svg/current" + File.separator + "Yard.svg", yard.getAreaView().getMapName());
		assertTrue(new File(lasDir, "svg/current/yard.png").exists());
	}

	@Test
	public void aSecondAreaOfTheSameNameIsRefused() throws Exception {
		assertTrue(post(area("add", "Dock", null, "0", "5", "")).contains("Ok"));
		String answer = post(area("add", "Dock", null, "0", "5", ""));
		// A duplicate name must be refused with the code ATL08042E, and the message must name the
		// area.
		assertTrue(answer, answer.contains("<code>ATL08042E</code>"));
		assertTrue(answer, answer.contains("Dock"));
	}

	@Test
	public void theHeightRangeMustKeepTheZonesInside() throws Exception {
		assertTrue(post(area("add", "Store", null, "0", "5", "")).contains("Ok"));
		int id = AreaManager.getInstance().getAreaByName("Store").getAreaId();
		// Inserts a zone Shelf at heights 2 to 5 directly, so lowering the area's maxZ to 4 would
		// leave the zone sticking out.
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ) VALUES (NEXT VALUE FOR IBMATLAS.ZONES_SEQID, 'Shelf', ?, "
				+ "2, 2, 5)", id);
		String answer = post(area("update", "Store", null, "0", "4", ""));
		assertTrue(answer, answer.contains("<code>ATL08040E</code>") && answer.contains("Shelf"));
		// The refused update must leave the stored maxZ at 5.
		assertEquals(5.0, maxZ("Store"), 0);
		// the area's own zone (0..5) is no obstacle
		assertTrue(post(area("update", "Store", null, "1", "6", "")).contains("Ok"));
	}

	@Test
	public void anUnknownAreaCantBeUpdatedOrDeleted() throws Exception {
		// An unknown area must give an exception document on update and ATL08028E on delete. An
		// Area without a polygon must be answered with a message that names polygon.
		assertTrue(post(area("update", "Attic", null, "0", "5", "")).contains("<exception"));
		assertTrue(post(area("delete", "Attic", null, "0", "5", "")).contains("<code>ATL08028E</code>"));
		assertTrue(post("<Area action=\"add\"/>").contains("polygon"));
	}

	@Test
	public void thePostedAreaIsReadInTheClientsLocale() throws Exception {
		// With Accept-Language de-DE, decimal commas parse: "0,5" becomes 0.5 and "1,5" becomes
		// 1.5. The upper-case ADD must still be accepted.
		assertTrue(post(area("ADD", "Hall", null, "0,5", "4", "tagScale=\"1,5\" cartesian=\"Y\""), "de-DE").contains("Ok"));
		Area hall = AreaManager.getInstance().getAreaByName("Hall");
		assertEquals(0.5, hall.getMinZ(), 0);
		assertEquals(1.5, hall.getAreaView().getTagScale(), 0);
		assertEquals('Y', hall.getAreaView().getCartesian());
		assertEquals(640, hall.getAreaView().getSvgWidth());
		// vertices move by the view's offsets (5, 2)
		assertEquals(25.0, hall.getVertices()[1].x, 0);
		// Vertex 1 is (20,0), so x becomes 20 + 5 = 25; vertex 2 is (20,10), so y becomes 10 + 2 =
		// 12.
		assertEquals(12.0, hall.getVertices()[2].y, 0);

		// The next four adds are each refused: an unknown parent, cartesian="yes", an unknown
		// action and a non-numeric minZ; each answer must name its cause.
		assertTrue(post(area("add", "Hut", "NoSuchParent", "0", "4", "")).contains("<code>ATL08028E</code>"));
		assertTrue(post(area("add", "Hut", null, "0", "4", "cartesian=\"yes\"")).contains("cartesian"));
		assertTrue(post(area("move", "Hut", null, "0", "4", "")).contains("Invalid action"));
		assertTrue(post(area("add", "Hut", null, "low", "4", "")).contains("minZ"));
		// Checked once after all four refused posts, which shows that none of them stored the
		// area.
		assertNull(AreaManager.getInstance().getAreaByName("Hut"));
	}
}
