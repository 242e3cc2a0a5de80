/*
 * Drives BoundaryZonesPortlet as the portal would, through Spring's mock portlet requests, and
 * checks the session attributes, the included JSP and the rows in IBMATLAS.BOUNDARIES. The area
 * and zones are inserted once for the class, and the portlet is initialised once with the English
 * bundle. Before each test the boundaries are emptied and a fresh session starts. Each test
 * renders first, then sends commands through action and reads errors from the session through
 * error.
 */
package com.ibm.atlas.portlets.administration.boundaryzones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.atlas.adminobjects.Boundary;
import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.dbaccess.ConnectionManager;
import com.ibm.atlas.dbaccess.DBBoundaries;

import java.sql.Connection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import stubs.appserver.AppServer;

/**
 * The boundary zone jobs through the portlet, as the portal calls it: area Hall (1) with the zones
 * Dock (2, class 2), Gate (3, class 6) and Fence (4, class 6).
 */
public class BoundaryZonesPortletTest {

	/**
	 * Shared by all tests; only the session and the boundary rows are renewed for each test.
	 */
	private static BoundaryZonesPortlet portlet;

	private MockPortletSession session;

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		ConnectionManager.initialize("jdbc/ibmse");
		// Inserted once with raw SQL; these rows stay for all tests, since only boundaries are
		// deleted between them.
		sql("INSERT INTO IBMATLAS.AREAS (AREAID, NAME, MINZ, MAXZ) VALUES (1, 'Hall', 0, 5)");
		sql("INSERT INTO IBMATLAS.ZONES (ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ) VALUES (2, 'Dock', 1, 2, 0, 5), "
				+ "(3, 'Gate', 1, 6, 0, 5), (4, 'Fence', 1, 6, 0, 5)");
		// The portlet reads its messages from this English bundle, and the duplicate test checks
		// the error by its English text.
		MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), "BoundaryZonesPortlet");
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle("nls.BoundaryZonesPortlet", Locale.ENGLISH));
		portlet = new BoundaryZonesPortlet();
		portlet.init(config);
	}

	@AfterClass
	public static void stop() {
		AppServer.current().stop();
	}

	@Before
	public void newSession() throws Exception {
		// Clears rows left by earlier tests, so counts such as findByRelZoneId(2).size() start
		// from zero.
		sql("DELETE FROM IBMATLAS.BOUNDARIES");
		session = new MockPortletSession();
	}

	private static void sql(String statement) throws Exception {
		// Plain JDBC from the stub server's data source; the connection is closed even when the
		// statement fails.
		Connection con = AppServer.current().getDataSource().getConnection();
		try {
			con.createStatement().executeUpdate(statement);
		} finally {
			con.close();
		}
	}

	private void action(String... params) throws Exception {
		MockActionRequest req = new MockActionRequest();
		req.setSession(session);
		// Parameters come as name, value pairs; an odd count makes params[i + 1] run past the end
		// of the array.
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		// A new response each time, so only the session carries state from one action to the next.
		portlet.processAction(req, new MockActionResponse());
	}

	/** Renders the view; returns the page included. */
	private String render() throws Exception {
		MockRenderRequest req = new MockRenderRequest();
		req.setSession(session);
		MockRenderResponse resp = new MockRenderResponse();
		portlet.render(req, resp);
		// After the first render, the session counts as not new for the calls that follow.
		session.setNew(false);
		return resp.getIncludedUrl();
	}

	private Object error() {
		// The session key under which the portlet leaves an error; the tests read null here as no
		// error.
		return session.getAttribute("com_ibm_atlas_portlets_AtlasGenericPortlet_Exception");
	}

	/**
	 * Saved with id 0, so save inserts it and sets the new id on the returned object.
	 */
	private static Boundary stored(int zoneId, int relZoneId, char type) throws Exception {
		Boundary b = new Boundary();
		b.setZoneId(zoneId);
		b.setRelZoneId(relZoneId);
		b.setBoundaryType(type);
		new DBBoundaries().save(b);
		return b;
	}

	private void chooseGateInsideDock(String type) throws Exception {
		// One action per choice, in the order of the detail form: area Hall (1), boundary zone
		// Gate (3), the beam type, related area Hall (1) and related zone Dock (2).
		action("command", "selectArea", "AREAID", "1");
		action("command", "selectAreaZone", "ZONEID", "3");
		action("command", "selectBeamType", "BOUNDARYTYPE", type);
		action("command", "selectRelatedArea", "RELAREAID", "1");
		action("command", "selectRelatedAreaZone", "RELZONEID", "2");
	}

	@Test
	public void theOverviewListsTheBoundariesOfEachZone() throws Exception {
		// Both boundaries border Dock, so the overview has two entries: Gate's 'I' first as INNER,
		// then Fence's 'S' as SINGLE.
		stored(3, 2, 'I');
		stored(4, 2, 'S');

		assertEquals("/boundaryZones/boundaryZonesView.jsp", render());
		List entries = (List) session.getAttribute("boundaryOverview");
		assertEquals(2, entries.size());
		BoundaryOverviewEntry first = (BoundaryOverviewEntry) entries.get(0);
		assertEquals("Hall", first.getArea().getName());
		assertEquals("Dock", first.getRelZone().getName());
		assertEquals("Gate", first.getBoundaryZone().getName());
		assertEquals("INNER", first.getTypeForView());
		assertEquals("SINGLE", ((BoundaryOverviewEntry) entries.get(1)).getTypeForView());
	}

	@Test
	public void aNewBoundaryIsSavedFromTheChoices() throws Exception {
		render();
		action("command", "addBoundaryZone");
		assertEquals("/boundaryZones/boundaryZonesDetailView.jsp", render());

		chooseGateInsideDock("OUTER");
		// only boundary zones (class 6) bound, only other zones are bordered
		List zones = (List) session.getAttribute("zones");
		// Of Dock, Gate and Fence, only the two of class 6 remain, with Gate before Fence.
		assertEquals(2, zones.size());
		assertEquals("Gate", ((Zone) zones.get(0)).getName());
		List related = (List) session.getAttribute("relatedZones");
		assertEquals(1, related.size());
		assertEquals("Dock", ((Zone) related.get(0)).getName());

		action("command", "saveBoundary");
		assertNull(error());
		Boundary saved = (Boundary) new DBBoundaries().findByRelZoneId(2).get(0);
		assertEquals(3, saved.getZoneId());
		// The view's OUTER is stored as the type char 'O'.
		assertEquals('O', saved.getBoundaryType());
		assertEquals("/boundaryZones/boundaryZonesView.jsp", render());
		assertEquals(1, ((List) session.getAttribute("boundaryOverview")).size());
	}

	@Test
	public void theSamePairOfZonesIsRefusedTwice() throws Exception {
		// Gate inside Dock is stored already, and choosing SINGLE for the same pair is still
		// refused, so a different type does not make the pair new.
		stored(3, 2, 'I');
		render();
		action("command", "addBoundaryZone");
		chooseGateInsideDock("SINGLE");
		action("command", "saveBoundary");

		assertTrue(String.valueOf(error()).startsWith("ATL09012E: The boundary exists already"));
		assertEquals(1, new DBBoundaries().findByRelZoneId(2).size());
		assertEquals("/boundaryZones/boundaryZonesDetailView.jsp", render());
	}

	@Test
	public void anEditedBoundaryIsSavedOverItself() throws Exception {
		Boundary b = stored(3, 2, 'I');
		render();
		action("command", "editBoundaryZone", "id", String.valueOf(b.getBoundaryId()));
		// Editing loads the stored pair into the session as Integer selections, 3 and 2.
		assertEquals(Integer.valueOf(3), session.getAttribute("selectedZone"));
		assertEquals(Integer.valueOf(2), session.getAttribute("selectedRelatedZone"));

		action("command", "selectBeamType", "BOUNDARYTYPE", "OUTER");
		action("command", "saveBoundary");

		assertNull(error());
		List all = new DBBoundaries().findByRelZoneId(2);
		// Still one row bordering Dock, now with type 'O': the edit is saved over the stored
		// boundary.
		assertEquals(1, all.size());
		assertEquals('O', ((Boundary) all.get(0)).getBoundaryType());
	}

	@Test
	public void deleteRemovesTheBoundary() throws Exception {
		Boundary b = stored(3, 2, 'I');
		stored(4, 2, 'O');
		render();
		// Only the boundary with the given id goes; Fence's row bordering Dock stays.
		action("command", "deleteBoundaryZone", "id", String.valueOf(b.getBoundaryId()));

		List left = new DBBoundaries().findByRelZoneId(2);
		assertEquals(1, left.size());
		assertEquals(4, ((Boundary) left.get(0)).getZoneId());
	}

	@Test
	public void backLeavesTheDetailsWithoutSaving() throws Exception {
		render();
		action("command", "addBoundaryZone");
		chooseGateInsideDock("INNER");
		action("command", "backToBoundariesView");

		// Back clears the selection, and nothing reaches the table.
		assertNull(session.getAttribute("selectedZone"));
		assertEquals("/boundaryZones/boundaryZonesView.jsp", render());
		assertTrue(new DBBoundaries().findByRelZoneId(2).isEmpty());
	}
}
