/*
 * Tests DisplayDataServlet through a Jetty LocalConnector against the stubbed application server's
 * database. Setup creates an area Store with an x offset of 1 and registers it in the AreaManager
 * cache. It then inserts a zone Dock, three current tags and their TAG2ZONE rows, and starts Jetty
 * only after all the data is in place. The tests request display data as XML or JSON and search
 * the body for attribute text.
 */
package com.ibm.atlas.displaymanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.dataaccess.AtlasArea;
import com.ibm.atlas.datamanager.AreaManager;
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

public class DisplayDataServletTest {

	private static Server jetty;
	private static LocalConnector http;
	/**
	 * Dock's id comes from a sequence, so setup reads it back by name after the insert.
	 */
	private static int dock;
	private static Area store;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
		store = new Area();
		store.setName("Store");
		store.setCoordinates("0,0 30,0 30,20 0,20");
		store.setMaxZ(4);
		AreaView view = new AreaView();
		view.setXOffset(1);
		store.setAreaView(view);
		new AtlasArea().create(store);
		// Added to the cache by hand, because the servlet looks the area up in AreaManager and
		// answers ATL08028E for an id it doesn't find there.
		AreaManager.getInstance().addArea(store);
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES) VALUES "
				+ "(NEXT VALUE FOR IBMATLAS.ZONES_SEQID, 'Dock', ?, 2, 0, 3, '0,0 5,0 5,5 0,5')", store.getAreaId());
		Connection con = AppServer.current().getDataSource().getConnection();
		java.sql.ResultSet rs = con.createStatement().executeQuery("SELECT ZONEID FROM IBMATLAS.ZONES WHERE NAME = 'Dock'");
		rs.next();
		dock = rs.getInt(1);
		con.close();
		// T1 on the dock, T2 elsewhere in the store, T3 in no zone
		sql("INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, TAGTYPE, ALERT, X_COORD, Y_COORD, Z_COORD, BAT, ICONLABEL) VALUES "
				+ "('T1', 'L', 'Y', 3.5, 2, 0, 80, 'Forklift'), ('T2', 'L', 'N', 20, 10, 0, 90, 'Cart'), ('T3', 'L', 'N', 50, 50, 0, 70, 'Van')");
		// T1 is mapped to both the area's own id and Dock, and T2 only to the area; T3 has no row,
		// which is why it must not appear.
		sql("INSERT INTO IBMATLAS.TAG2ZONE (TAGID, ZONEID) VALUES ('T1', ?), ('T1', ?), ('T2', ?)", store.getAreaId(), dock, store.getAreaId());

		jetty = new Server();
		http = new LocalConnector(jetty);
		jetty.addConnector(http);
		new ServletContextHandler(jetty, "/displaymanager").addServlet(DisplayDataServlet.class, "/DisplayDataServlet");
		jetty.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		// Undoes the cache entry that setup made.
		AreaManager.getInstance().removeArea(store.getAreaId());
		AppServer.current().stop();
	}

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
		// Accept-Language fixes the request locale, which the servlet passes on to XMLBuilder.
		String response = http.getResponse("GET /displaymanager/DisplayDataServlet?" + query + " HTTP/1.0\r\nAccept-Language: en-US\r\n\r\n");
		// The servlet writes errors into the body as well, so every call is expected to return
		// 200.
		assertTrue(response, response.startsWith("HTTP/1.1 200"));
		return response.substring(response.indexOf("\r\n\r\n") + 4);
	}

	@Test
	public void theCurrentTagsOfAnAreaWithTheirZones() throws Exception {
		String xml = get("format=xml&mode=zones&requestTimeStamp=1000&area=" + store.getAreaId());
		// positions relative to the area's offset; each tag once, listing its zones
		assertTrue(xml, xml.contains("id=\"T1\"") && xml.contains("x=\"2.50\"") && xml.contains("alert=\"true\"") && xml.contains("label=\"Forklift\""));
		// indexOf equal to lastIndexOf shows that T1 appears once despite its two TAG2ZONE rows;
		// the x="2.50" above is T1's 3.5 minus the area's x offset of 1.
		assertTrue(xml, xml.indexOf("id=\"T1\"") == xml.lastIndexOf("id=\"T1\"") && xml.contains("<zone id=\"" + dock + "\""));
		assertTrue(xml, xml.contains("id=\"T2\"") && !xml.contains("T3"));
		// tag counts: the area's own and the dock's
		assertTrue(xml, xml.contains("<countData id=\"" + store.getAreaId() + "\" count=\"2\"") && xml.contains("<zone id=\"" + dock + "\" count=\"1\""));
		assertTrue(xml, xml.contains("requestTimeStamp="));
		// Without format=xml the answer is JSON rooted at mySpaceDisplayData, and without mode the
		// tags carry no zone lists.
		String json = get("area=" + store.getAreaId());
		assertTrue(json, json.startsWith("{\"mySpaceDisplayData\"") && json.contains("\"id\":\"T1\"") && !json.contains("\"zone\":[{\"id\":\"" + dock + "\"}]"));
	}

	@Test
	public void aZoneDrawnInTheClientGetsItsCountAndItsTags() throws Exception {
		// the client stores a drawn zone as an area lying in the active one; T2 is in it
		Area aisle = new Area();
		aisle.setName("Aisle");
		aisle.setParentAreaId(Integer.valueOf(store.getAreaId()));
		aisle.setCoordinates("15,5 25,5 25,15 15,15");
		new AtlasArea().create(aisle);
		// Gives T2 to Aisle through TAG2ZONE, with the drawn area's id in the zone column.
		sql("INSERT INTO IBMATLAS.TAG2ZONE (TAGID, ZONEID) VALUES ('T2', ?)", aisle.getAreaId());
		String xml = get("format=xml&mode=zones&area=" + store.getAreaId());
		// The drawn area is reported like a zone: it appears in the counts with 1 and as an empty
		// zone element under T2.
		assertTrue(xml, xml.contains("<zone id=\"" + aisle.getAreaId() + "\" count=\"1\"") && xml.contains("<zone id=\"" + aisle.getAreaId() + "\" />"));
	}

	@Test
	public void anUnknownAreaGivesTheExceptionDocument() throws Exception {
		// Used here as an unknown id; the servlet's getAreaByID check turns it into ATL08028E, and
		// no display data is written.
		String xml = get("format=xml&area=9999");
		assertTrue(xml, xml.contains("<code>ATL08028E</code>"));
		assertFalse(xml, xml.contains("mySpaceDisplayData"));
		// Without an area parameter the servlet parses the text "null", which fails and also ends
		// in the exception document.
		assertTrue(get("format=xml").contains("<exception"));
	}
}
