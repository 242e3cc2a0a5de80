/*
 * Runs the client Model against the real servlets in an embedded Jetty server on a free local
 * port, backed by a stub application server whose data source the tests also write to directly
 * with SQL. start() launches both, registers the two areas through a model and inserts the zone
 * with SQL. Before every test, tags() empties the tag, link, category and group tables and inserts
 * the three tags again, so each test begins with the same tags whatever the previous one changed.
 * The helpers find objects by name or id, record the model's events and poll for changes made by a
 * background updater.
 */
package com.ibm.se.rtal.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.atlas.area.create.AreaPutDefinitionsServlet;
import com.ibm.atlas.displaymanager.DisplayDataServlet;
import com.ibm.atlas.zone.retrieve.ZoneGetDefinitionsServlet;
import com.ibm.se.rtal.client.model.xml.SearchResponse;
import com.ibm.se.rtal.client.view.applet.ModelUpdater;
import com.ibm.se.rtal.tagupdate.TagUpdateServlet;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementLocal;
import com.ibm.se.ruc.utils.assets.Asset;

import ilog.views.IlvPoint;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;

import java.awt.geom.Point2D;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.naming.InitialContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.appserver.AppServer;

/**
 * The model against the servlets it talks to, over HTTP: two areas (Hall with the zone Dock, and
 * Yard), and the current tags T1 (on the dock) and T2 in the hall and T3 in the yard.
 */
public class ModelTest {

	/**
	 * State shared by every test: the running server, its base URL, and the ids the server gave
	 * the two areas and the zone, read back once in start().
	 */
	private static Server jetty;
	private static URL server;
	private static String hall;
	private static String yard;
	private static String dock;

	@BeforeClass
	public static void start() throws Exception {
		// The stub application server starts first because sql() and query() take their
		// connections from its data source.
		AppServer.start();
		jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		// No port is set, so Jetty binds a free one; the real port is read back once the server is
		// running.
		connector.setHost("127.0.0.1");
		jetty.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		// Each servlet is reachable at its context path plus its servlet path, for example
		// /area/AreaPutDefinitionsServlet under the base URL.
		new ServletContextHandler(contexts, "/area").addServlet(AreaPutDefinitionsServlet.class, "/AreaPutDefinitionsServlet");
		new ServletContextHandler(contexts, "/retrieve").addServlet(ZoneGetDefinitionsServlet.class, "/ZoneGetDefinitionsServlet");
		new ServletContextHandler(contexts, "/displaymanager").addServlet(DisplayDataServlet.class, "/DisplayDataServlet");
		new ServletContextHandler(contexts, "/tagupdate").addServlet(TagUpdateServlet.class, "/TagUpdateServlet");
		jetty.setHandler(contexts);
		jetty.start();
		// getLocalPort gives the bound port only after start(), so the base URL is built here.
		server = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/");
		Model model = new Model(server, null);
		// Hall spans 20 by 10 m with scale 0.05 and Yard 40 by 30 m with scale 0.1; Hall's scale
		// drives the map-unit checks later, where 10 m / 0.05 = 200 units.
		model.addArea("Hall", null, rectangle(20, 10), 0, 10, "hall.png", 400, 200, 0.05);
		model.addArea("Yard", null, rectangle(40, 30), 0, 10, null, 400, 300, 0.1);
		hall = area(model, "Hall").getId();
		yard = area(model, "Yard").getId();
		// Dock goes straight into the table with class id 2, which the model reports as its
		// function, and corners from 5 to 10 by 0 to 5 m, so T1 at (6,4) lies inside it; its
		// sequence-made id is read back by name.
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES) VALUES "
				+ "(NEXT VALUE FOR IBMATLAS.ZONES_SEQID, 'Dock', ?, 2, 0, 3, '5,0 10,0 10,5 5,5')", hall);
		dock = query("SELECT ZONEID FROM IBMATLAS.ZONES WHERE NAME = 'Dock'");
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		AppServer.current().stop();
	}

	@Before
	public void tags() throws Exception {
		sql("DELETE FROM IBMATLAS.TAG2ZONE");
		sql("DELETE FROM IBMATLAS.CURRENTTAGS");
		sql("DELETE FROM IBMATLAS.CATEGORIES");
		sql("DELETE FROM IBMATLAS.GROUPS");
		// T1 is linked to Hall and Dock, T2 to Hall only and T3 to Yard, all without alert.
		tag("T1", 6, 4, 'N', "Forklift", hall, dock);
		tag("T2", 15, 8, 'N', "Cart", hall);
		tag("T3", 20, 20, 'N', "Van", yard);
	}

	/**
	 * Corners in the order (0,0), (w,0), (w,h), (0,h): a rectangle anchored at the origin.
	 */
	private static Point2D.Double[] rectangle(double w, double h) {
		return new Point2D.Double[] { new Point2D.Double(0, 0), new Point2D.Double(w, 0), new Point2D.Double(w, h), new Point2D.Double(0, h) };
	}

	/**
	 * Linear search by name; the null it returns when no area matches is how tests check that an
	 * area was removed.
	 */
	private static Area area(Model model, String name) {
		for (Area a : model.getAreas()) {
			if (a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Inserts a current tag of type L at height 0 with battery 80, then one link row per id given;
	 * area ids and zone ids both go into the zone links, and those links decide which area shows
	 * the tag.
	 */
	private static void tag(String id, double x, double y, char alert, String label, String... zones) throws Exception {
		sql("INSERT INTO IBMATLAS.CURRENTTAGS (TAGID, TAGTYPE, ALERT, X_COORD, Y_COORD, Z_COORD, BAT, ICONLABEL) VALUES (?, 'L', ?, ?, ?, 0, 80, ?)", id,
				String.valueOf(alert), x, y, label);
		for (String zone : zones) {
			// Integer.valueOf throws for a non-numeric id, so every area or zone id passed here
			// must be numeric.
			sql("INSERT INTO IBMATLAS.TAG2ZONE (TAGID, ZONEID) VALUES (?, ?)", id, Integer.valueOf(zone));
		}
	}

	/**
	 * Each call opens and closes its own connection; parameters are bound by position starting at
	 * 1, and executeUpdate limits this helper to statements that return no rows.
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
	 * Gives the first column of the first row as text, or null when the query finds no row.
	 */
	private static String query(String statement) throws Exception {
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery(statement);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	/**
	 * Zones are listed by name and everything else by toString, which for shown tags yields ids
	 * such as T1 or cluster:T1.
	 */
	private static List<String> ids(Collection<?> objects) {
		List<String> ids = new ArrayList<String>();
		for (Object o : objects) {
			ids.add(o instanceof Zone ? ((Zone) o).getName() : o.toString());
		}
		return ids;
	}

	private static Tag shown(Model model, String id) {
		for (Tag t : model.getTags()) {
			if (t.getId().equals(id)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Polls at most 100 times with 50 ms pauses, about 5 seconds, then checks once more so a
	 * condition that is still false fails the test.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Records the events of the model as "added T1", "removed T2", "changed T1", "data". */
	private static List<String> record(Model model) {
		final List<String> events = new ArrayList<String>();
		// Most tests attach the recorder after load(), so load's own events are left out; the
		// first test attaches it before load and expects a single data event.
		model.addSDMModelListener(new SDMModelListener() {
			public void objectAdded(SDMModelEvent e) {
				events.add("added " + e.getObject());
			}

			public void objectRemoved(SDMModelEvent e) {
				events.add("removed " + e.getObject());
			}

			public void propertyChanged(SDMModelEvent e) {
				events.add("changed " + e.getObject());
			}

			public void dataChanged(SDMModelEvent e) {
				events.add("data");
			}
		});
		return events;
	}

	@Test
	public void choosingAnAreaShowsItsZonesAndTags() throws Exception {
		// With a client base URL given, the icon property is an absolute URL under it, as the icon
		// check below shows.
		Model model = new Model(server, new URL("file:/client/"));
		List<String> events = record(model);
		model.load();
		assertEquals("Hall", model.getArea().getName());
		// 400 is the image width given to addArea, not Hall's 20 m extent.
		assertEquals(400, model.getArea().getWidth(), 0);
		assertEquals(Arrays.asList("Dock"), ids(model.getZones()));
		Zone z = model.getZones().iterator().next();
		assertEquals("2", z.getFunction());
		assertEquals(1, z.getCount());
		// drawn in map units: the dock's corner at 10 m is 200 units of 5 cm
		assertEquals(200f, ((IlvPoint[]) model.getObjectProperty(z, "points"))[1].x, 0.001);
		assertEquals(Arrays.asList("T1", "T2"), ids(model.getTags()));
		Tag t1 = shown(model, "T1");
		assertEquals("Forklift", t1.getLabel());
		// T1's 6 m at 0.05 m per unit gives 120 map units.
		assertEquals(120.0, ((Double) model.getObjectProperty(t1, "x")).doubleValue(), 0.001);
		assertEquals("file:/client/IBM/WSE/AssetVisibilityClient/images/unknownTag.gif", model.getObjectProperty(t1, "icon"));
		// Loading produced one data event rather than one add event per tag.
		assertEquals(Arrays.asList("data"), events);

		model.setArea(yard);
		assertEquals(Arrays.asList("T3"), ids(model.getTags()));
		assertTrue(model.getZones().isEmpty());
		try {
			// An unknown area id fails and leaves the previous area active.
			model.setArea("999");
			fail();
		} catch (ModelException e) {
			assertEquals("Yard", model.getArea().getName());
		}
	}

	@Test
	public void theUpdaterFollowsTheServersCurrentTags() throws Exception {
		final Model model = new Model(server, null);
		model.load();
		List<String> events = record(model);
		Thread updater = new Thread(new ModelUpdater(model, 100));
		updater.start();
		// T1 moves to x 8, T2 loses its only link to Hall and T4 joins Hall, so the updater has to
		// end with T1 and T4, T1 at x 8.
		sql("UPDATE IBMATLAS.CURRENTTAGS SET X_COORD = 8 WHERE TAGID = 'T1'");
		sql("DELETE FROM IBMATLAS.TAG2ZONE WHERE TAGID = 'T2'");
		tag("T4", 2, 2, 'N', "Pallet", hall);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ids(model.getTags()).equals(Arrays.asList("T1", "T4")) && shown(model, "T1").getX() == 8;
			}
		});
		// The number and order of events from the updater's polls are not fixed, so only their
		// presence is checked, with the whole list as the failure message.
		assertTrue(events.toString(), events.contains("removed T2") && events.contains("added T4") && events.contains("changed T1"));
		// Interrupting ends the updater; the join waits at most 5 seconds, and isAlive confirms
		// the thread has stopped.
		updater.interrupt();
		updater.join(5000);
		assertFalse(updater.isAlive());
	}

	@Test
	public void aDrawnZoneIsStoredAsAnAreaOfItsOwnAndCanBeDeleted() throws Exception {
		Model model = new Model(server, null);
		model.load();
		List<String> events = record(model);
		// Points are in map units: x 300 at 0.05 m per unit gives 15 m, the x the stored zone
		// reports.
		model.createZone("Office", new IlvPoint[] { new IlvPoint(200, 100), new IlvPoint(300, 100), new IlvPoint(300, 180) }, 0, 3);
		assertEquals(Arrays.asList("Dock", "Office"), ids(model.getZones()));
		assertEquals(Arrays.asList("added Office"), events);
		Zone office = null;
		// The loop keeps the last zone, which the list check above shows is Office.
		for (Zone z : model.getZones()) {
			office = z;
		}
		// A drawn zone is stored as an area in its own right, so its function is Zone.AREA and an
		// area named Office with Hall as parent exists as well.
		assertEquals(Zone.AREA, office.getFunction());
		assertEquals(15.0, office.getPoints()[1].x, 0.001);
		assertEquals(hall, area(model, "Office").getParentId());
		// the server keeps it
		Model other = new Model(server, null);
		other.load();
		assertEquals(Arrays.asList("Dock", "Office"), ids(other.getZones()));

		model.removeZone(office.getId());
		assertEquals(Arrays.asList("Dock"), ids(model.getZones()));
		assertEquals(null, area(model, "Office"));
		try {
			// Removing Dock, which was inserted by SQL and not drawn, fails with a text that names
			// the zone and carries an explanation.
			model.removeZone(dock);
			fail();
		} catch (ModelException e) {
			assertTrue(e.getText(), e.getText().contains("Dock"));
			assertNotNull(e.getExplanation());
		}
	}

	@Test
	public void areasAreAddedAndRemoved() throws Exception {
		Model model = new Model(server, null);
		model.load();
		List<String> events = record(model);
		try {
			// Only the message code at the start of the text and the presence of an explanation
			// are checked.
			model.addArea("Yard", null, rectangle(5, 5), 0, 10, null, 100, 100, 0.05);
			fail();
		} catch (ModelException e) {
			// the server's answer: the name is taken
			assertTrue(e.getText(), e.getText().startsWith("ATL08042E"));
			assertNotNull(e.getExplanation());
		}
		model.addArea("Shed", null, rectangle(5, 5), 0, 10, null, 100, 100, 0.05);
		Area shed = area(model, "Shed");
		// The area is made active before it is removed, so the test covers removing the area on
		// show.
		model.setArea(shed.getId());
		model.removeArea(shed);
		assertEquals(null, area(model, "Shed"));
		// the first area left is shown
		assertEquals("Hall", model.getArea().getName());
		// Only the first and last events are checked, since switching and removing areas can add
		// others between them.
		assertTrue(events.toString(), events.get(0).equals("added Shed") && events.get(events.size() - 1).equals("removed Shed"));
	}

	@Test
	public void refreshingATagGoesThroughTheTagUpdate() throws Exception {
		// The proxy stands in for asset management under its lookup name; it answers any method
		// with an asset only when the first argument is TagUpdate:T1, and with null otherwise.
		new InitialContext().rebind("ejblocal:ejb/ruc/AssetManagement", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { AssetManagementLocal.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if ("TagUpdate:T1".equals(args[0])) {
							Asset asset = new Asset();
							asset.setAssetId(11);
							asset.setAssetTypeId(3);
							asset.getAssetProperties().put("IconLabel", "Forklift 7");
							asset.getAssetProperties().put("IconLink", "forklift.gif");
							return asset;
						}
						return null;
					}
				}));
		Model model = new Model(server, null);
		model.load();
		// The refresh gives the model's T1 the asset's label and icon link, which show in its
		// label and reading.
		model.updateTag(shown(model, "T1"));
		assertEquals("Forklift 7", shown(model, "T1").getLabel());
		assertEquals("forklift.gif", shown(model, "T1").getReading().get("iconLink"));
		// Once the binding is removed, refreshing another tag fails with a ModelException whose
		// text starts with the checked code.
		new InitialContext().unbind("ejblocal:ejb/ruc/AssetManagement");
		try {
			model.updateTag("T2");
			fail();
		} catch (ModelException e) {
			assertTrue(e.getText(), e.getText().startsWith("ATL08002E"));
		}
	}

	@Test
	public void tagDetailsAreTheServersLatestReading() throws Exception {
		Model model = new Model(server, null);
		model.load();
		Tag t1 = shown(model, "T1");
		// The battery changes after load, so a 55 shows that getTagDetails reads the server's
		// latest row and not the loaded tag.
		sql("UPDATE IBMATLAS.CURRENTTAGS SET BAT = 55 WHERE TAGID = 'T1'");
		Map<String, String> details = model.getTagDetails(t1);
		assertEquals("55", details.get("bat"));
		// T1's links are listed by name, its area before its zone.
		assertEquals("Hall, Dock", details.get("zones"));
		// With every link of T1 gone, asking for its details fails with a message that names the
		// tag.
		sql("DELETE FROM IBMATLAS.TAG2ZONE WHERE TAGID = 'T1'");
		try {
			model.getTagDetails(t1);
			fail();
		} catch (ModelException e) {
			assertTrue(e.getText(), e.getText().contains("T1"));
		}
	}

	@Test
	public void tagsCloseTogetherAreShownAsOneCluster() throws Exception {
		// T5 at (6.5, 4.2) is half a metre from T1 and carries an alert, while T2 at (15, 8) stays
		// apart.
		tag("T5", 6.5, 4.2, 'Y', "Crate", hall, dock);
		Model model = new Model(server, null);
		model.load();
		assertEquals(Arrays.asList("cluster:T1", "T2"), ids(model.getTags()));
		Tag cluster = shown(model, "cluster:T1");
		assertTrue(cluster.isClustered());
		assertEquals("2 tags", cluster.getLabel());
		// The cluster sits at the mean x of its tags: (6 + 6.5) / 2 = 6.25.
		assertEquals(6.25, cluster.getX(), 0.001);
		// a cluster shows the alert of any of its tags
		assertTrue(cluster.isAlert());
		assertEquals(Arrays.asList("T1", "T5"), new ArrayList<String>(model.getCluster("cluster:T1").getTagIds()));
		// moved apart, they are shown one by one
		sql("UPDATE IBMATLAS.CURRENTTAGS SET X_COORD = 9 WHERE TAGID = 'T5'");
		model.update();
		assertEquals(Arrays.asList("T1", "T2", "T5"), ids(model.getTags()));
		assertEquals(null, model.getCluster("cluster:T1"));
	}

	@Test
	public void anAcknowledgedAlertStaysOffUntilTheServerRaisesItAgain() throws Exception {
		sql("UPDATE IBMATLAS.CURRENTTAGS SET ALERT = 'Y'");
		Model model = new Model(server, null);
		model.load();
		assertTrue(shown(model, "T1").isAlert() && shown(model, "T2").isAlert());
		// Acknowledging one tag clears only its alert, and an update keeps it off while the server
		// still reports Y.
		model.acknowledgeAlerts(shown(model, "T1"));
		assertFalse(shown(model, "T1").isAlert());
		assertTrue(shown(model, "T2").isAlert());
		model.update();
		assertFalse(shown(model, "T1").isAlert());
		// the server drops the alert and raises it again
		sql("UPDATE IBMATLAS.CURRENTTAGS SET ALERT = 'N' WHERE TAGID = 'T1'");
		// This update lets the model see the N; the Y that follows then shows as an alert again.
		model.update();
		sql("UPDATE IBMATLAS.CURRENTTAGS SET ALERT = 'Y' WHERE TAGID = 'T1'");
		model.update();
		assertTrue(shown(model, "T1").isAlert());
		// With no argument every shown tag is acknowledged.
		model.acknowledgeAlerts();
		assertFalse(shown(model, "T1").isAlert() || shown(model, "T2").isAlert());
	}

	@Test
	public void theTagFilterChoosesTheTagsShown() throws Exception {
		sql("UPDATE IBMATLAS.CURRENTTAGS SET ALERT = 'Y' WHERE TAGID = 'T2'");
		// T1 was last seen an hour ago
		sql("UPDATE IBMATLAS.CURRENTTAGS SET CREDAT = CURRENT TIMESTAMP - 1 HOUR WHERE TAGID = 'T1'");
		Model model = new Model(server, null);
		model.load();
		List<String> events = record(model);
		// ALERTS keeps only T2, so the recorder sees T1 removed and T2 changed, not added again.
		model.setTagFilter(TagFilter.ALERTS);
		assertEquals(Arrays.asList("T2"), ids(model.getTags()));
		assertEquals(Arrays.asList("removed T1", "changed T2"), events);
		// ACTIVE drops T1 for its age and keeps T2.
		model.setTagFilter(TagFilter.ACTIVE);
		assertEquals(Arrays.asList("T2"), ids(model.getTags()));
		// After acknowledgement T2 no longer counts as an alert, so ALERTS leaves nothing and NONE
		// brings both Hall tags back.
		model.acknowledgeAlerts();
		model.setTagFilter(TagFilter.ALERTS);
		assertTrue(model.getTags().isEmpty());
		model.setTagFilter(TagFilter.NONE);
		assertEquals(Arrays.asList("T1", "T2"), ids(model.getTags()));
	}

	@Test
	public void searchCriteriaAndResultsComeFromTheServer() throws Exception {
		Model model = new Model(server, null);
		model.load();
		SearchCriteria criteria = SearchConverter.toSearchCriteria(model.getSearchCriteriaList());
		assertEquals("[All, Hall, Yard]", criteria.getLocations().toString());
		Search.Area hallArea = (Search.Area) criteria.getLocations().toArray()[1];
		// Zone entries carry a four-space indent in front of their name.
		assertEquals("[    Dock]", hallArea.getZones().toString());
		assertEquals("[All, Specific]", criteria.getTags().toString());
		Search.Tag specific = (Search.Tag) criteria.getTags().toArray()[1];
		// The Specific tag's second property is label, the one the search below fills in.
		assertEquals("label", ((Search.Property) specific.getProperties().toArray()[1]).getName());

		// every tag, in every area
		SearchResults all = SearchConverter.toSearchResults(model.search(new SearchQuery(Search.Class.ALL, Search.Group.ALL, Search.Tag.ALL,
				Search.Area.ALL), null));
		// Choosing All for every criterion, with no zone, gives two results.
		assertEquals(2, all.getSearchResults().size());
		// the tags labelled "fork" in the dock
		Search.Tag fork = new Search.Tag.Builder().name("Specific").properties(
				Arrays.asList(new Search.Property.Builder().name("label").value("fork").build())).build();
		// The search is narrowed to Hall and its Dock zone, where T1 is the only tag.
		SearchResponse response = model.search(new SearchQuery(null, null, fork, hallArea), hallArea.getZones().iterator().next());
		SearchResults found = SearchConverter.toSearchResults(response);
		SearchResults.SearchResult hallResult = found.getSearchResults().iterator().next();
		assertEquals("Hall", hallResult.getAreaName());
		SearchResults.Class none = hallResult.getClasses().iterator().next();
		// Tags without a class are gathered under the class None.
		assertEquals("None", none.getName());
		assertEquals(1, none.getTags().size());
		assertTrue(none.getTags().iterator().next().toString().startsWith("TagID=T1 Battery=80 X=6.00 Y=4.00"));
		// Each tag row holds one value per header.
		assertEquals(none.getHeaders().size(), none.getTags().iterator().next().getValues().size());
	}

	@Test
	public void searchByClassWithAPropertyValueAndByGroup() throws Exception {
		// Pallet (SerialNo, Owner) with the subclass EuroPallet; T1 a Pallet, T2 and T3 EuroPallets, T2 in the group Outbound
		String schema = "<Category><KeyProperties><KeyProperty name=\"SerialNo\" type=\"text\"/></KeyProperties>"
				+ "<Properties><Property name=\"Owner\" type=\"text\"/></Properties></Category>";
		// Both categories share the schema; EuroPallet has Pallet as parent, so it appears only as
		// Pallet's subclass, not as a top class.
		sql("INSERT INTO IBMATLAS.CATEGORIES (CATEGORYID, CATEGORYNAME, PARENTID, ATTRIBUTESCHEMA) VALUES (1, 'Pallet', NULL, ?), (2, 'EuroPallet', 1, ?)",
				schema, schema);
		sql("INSERT INTO IBMATLAS.TITEMS (ITEMID, CATEGORYID, TAGID) VALUES (1, 1, 'T1'), (2, 2, 'T2'), (3, 2, 'T3')");
		sql("INSERT INTO IBMATLAS.TITEMPROPERTIES (ITEMID, POS, ATTORDER, ATTRIBUTE, PROPVALUE) VALUES (1, 0, 0, 'SerialNo', 'P-1'), "
				+ "(1, 1, 1, 'Owner', 'Acme'), (2, 0, 0, 'SerialNo', 'E-2'), (2, 1, 1, 'Owner', 'Acme'), (3, 0, 0, 'SerialNo', 'E-3'), (3, 1, 1, 'Owner', 'Bolt')");
		sql("INSERT INTO IBMATLAS.GROUPS (GROUPID, GROUPNAME) VALUES (1, 'Outbound')");
		sql("INSERT INTO IBMATLAS.ITEM2GROUP (ITEMID, GROUPID) VALUES (2, 1)");
		Model model = new Model(server, null);
		model.load();
		SearchCriteria criteria = SearchConverter.toSearchCriteria(model.getSearchCriteriaList());
		assertEquals("[All, Pallet]", criteria.getClasses().toString());
		assertEquals("[All, Outbound]", criteria.getGroups().toString());
		Search.Class pallet = (Search.Class) criteria.getClasses().toArray()[1];
		assertEquals("[EuroPallet]", pallet.getClasses().toString());

		// the Pallets (EuroPallets among them) whose Owner holds "acme"
		Search.Class acme = new Search.Class.Builder().id(pallet.getId()).classes(pallet.getClasses()).properties(
				Arrays.asList(new Search.Property.Builder().name("Owner").value("acme").build())).build();
		assertEquals("Hall Pallet[SerialNo, Owner] T1[P-1, Acme]; Hall EuroPallet[SerialNo, Owner] T2[E-2, Acme]; ",
				found(model.search(new SearchQuery(acme, null, null, null), null)));
		// The group criterion alone finds only T2, the one item in Outbound.
		assertEquals("Hall EuroPallet[SerialNo, Owner] T2[E-2, Acme]; ",
				found(model.search(new SearchQuery(null, (Search.Group) criteria.getGroups().toArray()[1], null, null), null)));
	}

	/** The tags found, as "area class[header] tag[values] ...; " per class. */
	private static String found(SearchResponse response) {
		StringBuilder text = new StringBuilder();
		for (SearchResults.SearchResult r : SearchConverter.toSearchResults(response).getSearchResults()) {
			for (SearchResults.Class c : r.getClasses()) {
				// Headers and values are lists, so their toString puts the brackets into the
				// expected strings.
				text.append(r.getAreaName()).append(' ').append(c.getName()).append(c.getHeaders());
				for (SearchResults.Tag t : c.getTags()) {
					text.append(' ').append(t.getId()).append(t.getValues());
				}
				text.append("; ");
			}
		}
		return text.toString();
	}
}
