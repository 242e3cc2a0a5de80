/*
 * Builds the display data of one stored area through XMLBuilder and checks fragments of the output
 * text. The class setup starts the stub application server and the connection pool once. The first
 * test stores area Hall with a view x offset of 2, then renders two tags as XML under Locale.US
 * and one tag as JSON under Locale.GERMANY, using the same builder and switching its style in
 * between. The second test asks for an area id that was never stored.
 */
package com.ibm.atlas.displaymanager;

import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.adminobjects.ZoneTagCount;
import com.ibm.atlas.dataaccess.AtlasArea;
import com.ibm.atlas.datamanager.AreaManager;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbutils.NamedTimestamp;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * An example of the display data of an area with two tags.
 */
public class XMLBuilderTest {

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	/**
	 * Builds a tag of type 'C' at y 4 with alert 'N', created age milliseconds before now: 1000
	 * gives a tag one second old, and 600000 gives one ten minutes old.
	 */
	private static CurrentTag tag(String id, double x, int battery, long age) {
		CurrentTag tag = new CurrentTag();
		tag.setTagId(id);
		tag.setTagType('C');
		tag.setX(x);
		tag.setY(4);
		tag.setBattery(battery);
		tag.setAlert('N');
		tag.setCredat(new Timestamp(System.currentTimeMillis() - age));
		return tag;
	}

	@Test
	public void theDisplayDataOfAnArea() throws Exception {
		Area hall = new Area();
		hall.setName("Hall");
		hall.setCoordinates("0,0 30,0 30,20");
		hall.setMaxZ(3);
		AreaView view = new AreaView();
		view.setXOffset(2);
		hall.setAreaView(view);
		// The area is stored and added to AreaManager before any build, and each later request
		// names it by hall.getAreaId().
		new AtlasArea().create(hall);
		AreaManager.getInstance().addArea(hall);

		XMLBuilder builder = new XMLBuilder();
		builder.setOutputStyle(XMLBuilder.OUTPUT_STYLE_XML);
		// T1 at x 12.5 minus the view offset 2 gives x="10.50". The last argument, 2500, is the
		// request timestamp the output shows as requestTimeStamp.
		String xml = builder.getResult(Locale.US, new RequestParameters(hall.getAreaId(), "hall view", "anna", null), null,
				Arrays.asList(tag("T1", 12.5, 80, 1000), tag("T2", 3, 2, 600000)), null,
				Arrays.asList(new ZoneTagCount(hall.getAreaId(), "Hall", 2)),
				new NamedTimestamp[] { new NamedTimestamp("zones", new Timestamp(5000)) }, new Timestamp(1000), new Timestamp(2500))
				.toString("UTF-8");
		assertTrue(xml, xml.contains("<description>hall view</description>") && xml.contains("<user id=\"anna\""));
		assertTrue(xml, xml.contains("requestTimeStamp=\"2500\""));
		// x relative to the view, signal C shown as 2, a fresh tag is active
		assertTrue(xml, xml.contains("id=\"T1\" signal=\"2\"") && xml.contains("x=\"10.50\"") && xml.contains("bat=\"80\""));
		assertTrue(xml, xml.contains("iconLink=\"unknownTag.gif\"") && xml.contains("active=\"true\" corral=\"true\""));
		// a low battery reads 0, a tag unseen for ten minutes is inactive
		assertTrue(xml, xml.contains("bat=\"0\"") && xml.contains("active=\"false\""));
		assertTrue(xml, xml.contains("<countData id=\"" + hall.getAreaId() + "\" count=\"2\""));
		// The named timestamp "zones" of 5000 ms comes out as an attribute of changeFlag.
		assertTrue(xml, xml.contains("<changeFlag zones=\"5000\""));

		builder.setOutputStyle(XMLBuilder.OUTPUT_STYLE_JSON);
		// The same builder in JSON style: German number format turns 10.50 into 10,50, and with no
		// zone counts given the area still gets a countData entry with count 0.
		String json = builder.getResult(Locale.GERMANY, new RequestParameters(hall.getAreaId(), "hall view", null, null), null,
				Arrays.asList(tag("T1", 12.5, 80, 1000)), null, null, null, null, null).toString("UTF-8");
		assertTrue(json, json.startsWith("{\"mySpaceDisplayData\":{\"description\":[\"hall view\"],\"requestData\":[{\"tag\":[{\"id\":\"T1\""));
		assertTrue(json, json.contains("\"x\":\"10,50\"") && json.contains("\"countData\":[{\"id\":\"" + hall.getAreaId() + "\",\"count\":\"0\"}]"));
	}

	@Test
	public void anUnknownAreaGetsItsDisplayData() throws Exception {
		XMLBuilder builder = new XMLBuilder();
		builder.setOutputStyle(XMLBuilder.OUTPUT_STYLE_XML);
		// Id 987654 is never stored, yet the build still writes the tag and the zone count given
		// for that id.
		String xml = builder.getResult(Locale.US, new RequestParameters(987654, "gone", null, null), null,
				Arrays.asList(tag("T1", 12.5, 80, 1000)), null, Arrays.asList(new ZoneTagCount(987654, "Hall", 1)), null, null, null)
				.toString("UTF-8");
		assertTrue(xml, xml.contains("id=\"T1\"") && xml.contains("<zone id=\"987654\" count=\"1\""));
	}
}
