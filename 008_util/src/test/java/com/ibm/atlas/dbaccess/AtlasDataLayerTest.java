/*
 * JUnit tests of the area data layer and of settings, run against a stub application server that
 * is started once for the whole class, so database rows carry over between tests. Areas are
 * created through AtlasArea and checked through DBZone and DBAreaViews: each area gets a zone with
 * the same id and a view. An update without an id finds the area by name and parent. A delete is
 * refused while a child area exists, and unknown names or a missing name raise coded errors. The
 * last test writes settings with plain SQL and reads them through SystemPropertiesManager.
 */
package com.ibm.atlas.dbaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.adminobjects.AreaView;
import com.ibm.atlas.dataaccess.AtlasArea;
import com.ibm.atlas.datamanager.SystemPropertiesManager;
import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.exception.dataaccess.AtlasDBFKeyException;
import com.ibm.atlas.exception.dataaccess.AtlasDBNotNullException;

import java.sql.Connection;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The rules the jobs rest on: how areas are stored and refused, and how settings are read.
 */
public class AtlasDataLayerTest {

	/**
	 * The stub server is started before ConnectionManager is given the jdbc/ibmse name, once for
	 * the class.
	 */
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
	 * Builds an unsaved area with a 10 by 10 square outline, a height range of 0 to 3, and a view
	 * named after the area with map maps/<name>.svg. The areas passed to later updates and deletes
	 * have no id, so they are matched by name and parent.
	 */
	private static Area area(String name, Integer parent) throws Exception {
		Area area = new Area();
		area.setName(name);
		area.setParentAreaId(parent);
		area.setCoordinates("0,0 10,0 10,10 0,10");
		area.setMinZ(0);
		area.setMaxZ(3);
		AreaView view = new AreaView();
		view.setViewName(name);
		view.setMapName("maps/" + name + ".svg");
		area.setAreaView(view);
		return area;
	}

	/**
	 * Runs one statement on its own connection from the stub data source and closes the connection
	 * even if the statement fails.
	 */
	private static void sql(String statement) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			con.createStatement().executeUpdate(statement);
		} finally {
			con.close();
		}
	}

	@Test
	public void anAreaIsStoredAsAreaZoneAndView() throws Exception {
		Area area = area("Hall", null);
		new AtlasArea().create(area);

		// Exactly one zone is expected per area, and its id equals the area id, which is why
		// findByZoneID(area id) finds it.
		List zones = new DBZone().findByAreaId(area.getAreaId());
		assertEquals(1, zones.size());
		assertEquals(area.getAreaId(), new DBZone().findByZoneID(area.getAreaId()).getZoneId());
		assertEquals("maps/Hall.svg", ((AreaView) new DBAreaViews().findByAreaId(area.getAreaId()).get(0)).getMapName());

		// an update without id finds the area by name and parent
		Area changed = area("Hall", null);
		changed.setMaxZ(5);
		new AtlasArea().update(changed);
		// The update writes the id it found back into the object passed in; the zone then shows
		// the new maxZ of 5.
		assertEquals(area.getAreaId(), changed.getAreaId());
		assertEquals(5.0, new DBZone().findByZoneID(area.getAreaId()).getMaxZ(), 0);
	}

	@Test
	public void anAreaWithZonesOrChildrenCantBeDeleted() throws Exception {
		Area parent = area("Site", null);
		new AtlasArea().create(parent);
		Area floor = area("Floor", Integer.valueOf(parent.getAreaId()));
		new AtlasArea().create(floor);
		try {
			// Site still has Floor as a child, so the delete must fail with AtlasDBFKeyException;
			// the catch block confirms that Site's zone was left in place.
			new AtlasArea().delete(area("Site", null));
			fail();
		} catch (AtlasDBFKeyException e) {
			assertEquals(1, new DBZone().findByAreaId(parent.getAreaId()).size());
		}
		// a tag in the area's own zone does not keep it
		new DBZone().update("IBMATLAS.TAG2ZONE", "INSERT INTO IBMATLAS.TAG2ZONE (TAGID, ZONEID) VALUES (?, ?)", "T1", Integer.valueOf(floor.getAreaId()));
		// The child is deleted before its parent; deleting Site first would be refused as above.
		new AtlasArea().delete(area("Floor", Integer.valueOf(parent.getAreaId())));
		new AtlasArea().delete(area("Site", null));
		// Once the area is deleted, findByZoneID returns null for its id.
		assertNull(new DBZone().findByZoneID(parent.getAreaId()));
	}

	@Test
	public void unknownAreasAndMissingValuesAreRefused() throws Exception {
		try {
			new AtlasArea().delete(area("Nowhere", null));
			fail();
		} catch (AtlasException e) {
			// The refusal carries message code ATL08028E and includes the unknown name in its
			// text.
			assertEquals("ATL08028E", e.getMessageCode().getMsgCode());
			assertTrue(e.getMessage().contains("Nowhere"));
		}
		try {
			new AtlasArea().create(area(null, null));
			fail();
		} catch (AtlasDBNotNullException e) {
			// Argument 1 of the not-null error names the table whose column was left null.
			assertEquals("IBMATLAS.AREAS", e.getMessageArguments()[1]);
		}
	}

	@Test
	public void settingsFallBackToTheirDefaults() throws Exception {
		// InactivityDelay is stored as a number, and BatteryThreshold as text that does not parse
		// as one.
		sql("INSERT INTO IBMATLAS.SYSTEMPROPERTIES (PROPERTY, PROPERTYVALUE) VALUES ('InactivityDelay', '90')");
		sql("INSERT INTO IBMATLAS.SYSTEMPROPERTIES (PROPERTY, PROPERTYVALUE) VALUES ('BatteryThreshold', 'low')");
		SystemPropertiesManager spm = new SystemPropertiesManager(true);
		// The stored 90 replaces the default of 60, and the unparseable "low" falls back to its
		// default of 3. Keys that were never stored return the default given, for strings and
		// booleans alike.
		assertEquals(90L, spm.getSystemProperty("InactivityDelay", 60L));
		assertEquals(3L, spm.getSystemProperty("BatteryThreshold", 3L));
		assertEquals("x.gif", spm.getSystemProperty("UnknownTagIcon", "x.gif"));
		assertTrue(spm.getSystemProperty("HideTagsInPrivacyZones", true));
	}
}
