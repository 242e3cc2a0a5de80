/*
 * Integration test of ZoneGetDefinitionsServlet, served by an embedded Jetty through a
 * LocalConnector with no network socket. Setup creates one area, Floor 1, with two zones of fixed
 * creation times, plus a replay clock. The tests then request the servlet by area id, by name as
 * area or as level, with and without a replay, and for unknown areas, and check the XML body. All
 * tests share this data and the one server.
 */
package com.ibm.atlas.zone.retrieve;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.dataaccess.AtlasArea;
import com.ibm.atlas.dbaccess.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

public class ZoneGetDefinitionsServletTest {

	private static Server jetty;
	private static LocalConnector http;
	/**
	 * The id of the area created in setup; queries and expected XML are built from it.
	 */
	private static int floorId;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
		Area floor = new Area();
		floor.setName("Floor 1");
		floor.setCoordinates("0,0 40,0 40,30 0,30");
		floor.setMaxZ(4);
		new AtlasArea().create(floor);
		floorId = floor.getAreaId();
		// Entrance has the earlier creation time and Storage the later one, and the replay clock's
		// start falls between them, so the replay test sees only Entrance.
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES, CREDAT) VALUES "
				+ "(NEXT VALUE FOR IBMATLAS.ZONES_SEQID, 'Entrance', ?, 2, 0, 2.5, '0,0 5,0 5,5 0,5', '2020-01-01 08:00:00')", floorId);
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES, CREDAT) VALUES "
				+ "(NEXT VALUE FOR IBMATLAS.ZONES_SEQID, 'Storage', ?, 6, 0, 4, '10,0 20,0 20,8', '2020-06-01 08:00:00')", floorId);
		// a replay running at the server's pace since 2020-03-01
		sql("INSERT INTO IBMATLAS.REPLAYCLOCKS (REPLAYID, SIMSTART, REALSTART, SPEED) VALUES ('march', '2020-03-01 00:00:00', CURRENT TIMESTAMP, 1)");

		// The LocalConnector passes raw request text to the server in memory; the servlet answers
		// at /retrieve/ZoneGetDefinitionsServlet.
		jetty = new Server();
		http = new LocalConnector(jetty);
		jetty.addConnector(http);
		new ServletContextHandler(jetty, "/retrieve").addServlet(ZoneGetDefinitionsServlet.class, "/ZoneGetDefinitionsServlet");
		jetty.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		AppServer.current().stop();
	}

	/**
	 * Binds the parameters in order starting at index 1 and runs the statement on its own
	 * connection, which is closed afterwards.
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

	private static String get(String query) throws Exception {
		// Each request asks for German, which matches the decimal comma expected in maxZ "2,5".
		// The method requires status 200 and UTF-8 XML, then returns only the body after the blank
		// line that ends the headers.
		String response = http.getResponse("GET /retrieve/ZoneGetDefinitionsServlet?" + query + " HTTP/1.0\r\nAccept-Language: de-DE\r\n\r\n");
		assertTrue(response, response.startsWith("HTTP/1.1 200") && response.contains("Content-Type: text/xml;charset=utf-8"));
		return response.substring(response.indexOf("\r\n\r\n") + 4);
	}

	@Test
	public void theZonesOfAnAreaAreGivenById() throws Exception {
		String xml = get("area=" + floorId);
		assertTrue(xml, xml.contains("<area id=\"" + floorId + "\" name=\"Floor 1\""));
		assertTrue(xml, xml.contains("name=\"Entrance\"") && xml.contains("maxZ=\"2,5\"") && xml.contains("points=\"0,0 5,0 5,5 0,5\""));
		assertTrue(xml, xml.contains("name=\"Storage\"") && xml.contains("class=\"6\""));
	}

	@Test
	public void anAreaCanBeNamedAsAreaOrLevel() throws Exception {
		assertTrue(get("area=Floor+1").contains("name=\"Entrance\""));
		// level is accepted in place of area, and the spaces around the name do not stop the
		// match.
		assertTrue(get("level=%20Floor+1%20").contains("name=\"Storage\""));
	}

	@Test
	public void aReplayShowsTheZonesOfItsTime() throws Exception {
		String xml = get("area=" + floorId + "&replayid=march");
		assertTrue(xml, xml.contains("name=\"Entrance\""));
		assertFalse(xml, xml.contains("name=\"Storage\""));
		// an unknown replay clock is no error: the zones of now are given
		assertTrue(get("area=" + floorId + "&replayid=june").contains("name=\"Storage\""));
	}

	@Test
	public void unknownAreasAndMissingParametersGiveTheExceptionDocument() throws Exception {
		String xml = get("area=Basement");
		assertTrue(xml, xml.contains("<code>ATL08028E</code>") && xml.contains("Basement"));
		// An id that no area has, here the floor's id plus 100, also gives ATL08028E.
		assertTrue(get("area=" + (floorId + 100)).contains("<code>ATL08028E</code>"));
		// Without area or level, the exception document names the missing area/level parameter.
		assertTrue(get("replayid=march").contains("area/level"));
	}
}
