/*
 * Drives the contact and location screens through the Struts runner in one ordered test. It adds
 * and updates a contact, creates a top location and a contained one with a location type and
 * metadata, then checks the location tree, details, an update that assigns a reader, and deletes.
 * Assertions read session attributes and SAGE tables, and each step relies on the state left by
 * the ones before it.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.DCLocation;

/**
 * The location and contact screens through the Struts configuration, DCLocationAction, its form and
 * the location, device and category beans.
 */
public class DCLocationActionTest {

	private static final String A = "locationAction";

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		// One location type and two readers that start at no location, so both are offered as
		// available on the details screen.
		struts.sql("INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Dock doors', NULL, 'LocationType', 'Portal'), ('Readers', NULL, 'DeviceType', 'Reader')",
				"INSERT INTO SAGE.DEVICE VALUES ('R1', 'Reader 1', 'Readers', NULL), ('R2', 'Reader 2', 'Readers', NULL)");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	/**
	 * Sixteen fixed name/value pairs, with the description derived as name + " desc"; extra pairs
	 * are appended, so a name such as readerIds sends a second value after the empty one.
	 */
	private static String[] location(String action, String id, String name, String parent, String type, String... more) {
		String[] base = { A, action, "locId", id, "userName", name, "locAlias", "", "desc", name + " desc", "isAddressable", "true", "parentLoc", parent,
				"contactName", "Pat", "addressStreet1", "1 Main St", "addressStreet2", "", "addressCity", "Springfield", "addressState", "IL", "addressZip", "62701",
				"locationType", type, "deviceIds", "", "readerIds", "" };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	@Test
	public void contactsLocationsTreeDetailsUpdateAndDelete() throws Exception {
		assertEquals("/web/location/contact-add.jsp", struts.post("DCLocationAction", A, "Contact Create"));
		assertEquals("/web/location/results.jsp", struts.post("DCLocationAction", A, "Contact Add", "contactName", "Pat", "contactPhone", "555-0100", "contactEmail", "pat@example.com"));
		// Adding a contact with a name already in use leads to the message screen.
		assertEquals("/web/common/message.jsp", struts.post("DCLocationAction", A, "Contact Add", "contactName", "Pat"));
		assertEquals("/web/location/results.jsp", struts.post("DCLocationAction", A, "Contact Update", "contactName", "Pat", "contactPhone", "555-0199", "contactEmail", "pat@example.com"));
		assertEquals("555-0199", ((DCLocation) ((Collection) struts.sessionAttribute("Contact")).iterator().next()).getContactPhone());

		// a top location, then one contained in it with a location type and its category's metadata
		assertEquals("/web/location/add.jsp", struts.post("DCLocationAction", A, "Create Contained Location", "locId", ""));
		// The id "100" is stored as L100, the id later used as parent and queried.
		assertEquals("/web/location/results.jsp", struts.post("DCLocationAction", location("Create", "100", "Warehouse", "", "")));
		// Choosing the type re-renders the add screen with the type's category and its two
		// metadata entries in the session.
		assertEquals("/web/location/add.jsp", struts.post("DCLocationAction", location("Update Contained Location", "1", "", "L100", "Dock doors")));
		assertEquals("Portal", struts.sessionAttribute("location_category"));
		assertEquals(2, ((Collection) struts.sessionAttribute("metadata")).size());
		// Metadata travels as locationMetaData_<name> with its label under
		// description.locationMetaData_<name>; the details screen later keys it by that label.
		assertEquals("/web/location/results.jsp", struts.post("DCLocationAction", location("Create", "1", "Dock door 1", "L100", "Dock doors",
				"locationMetaData_AGENT_LOG_LEVEL", "FINE", "description.locationMetaData_AGENT_LOG_LEVEL", "Agent log level")));
		// The tree is nested maps under an empty-string root key: L100 contains L1, which contains
		// nothing.
		assertEquals("{={L100={L1={}}}}", struts.sessionAttribute("locationtree").toString());
		// Id 1 now exists as L1, so a second create with it goes to the message screen.
		assertEquals("/web/common/message.jsp", struts.post("DCLocationAction", location("Create", "1", "Again", "", "")));
		// The true flag is stored as 1 and the unset self-test flag as 0; contact and city come
		// from the form, the city through the address row joined on the location id.
		assertEquals("Warehouse 1 0 Pat Springfield", struts.query("SELECT L.USERNAME || ' ' || ISADDRESSABLE || ' ' || ISINSELFTESTMODE || ' ' || CONTACT_NAME || ' ' || CITY "
				+ "FROM SAGE.LOCATION L JOIN SAGE.ADDRESS A ON A.LOCATION_LOCATION_ID = L.LOCATION_ID WHERE LOCATION_ID = 'L100'"));

		// details: the devices free or at the location, then update with a reader
		assertEquals("/web/location/details.jsp", struts.post("DCLocationAction", A, "Location Details", "locId", "L1"));
		DCLocation l = (DCLocation) struts.sessionAttribute("location");
		assertEquals("Dock door 1 L100 Dock doors true false", l.getUserName() + " " + l.getParentLoc() + " " + l.getLocationType() + " " + l.getIsAddressable() + " " + l.getIsInSelfTestMode());
		assertEquals("[Agent log level]", l.getLocationMetaData().keySet().toString());
		assertEquals(2, ((Collection) struts.sessionAttribute("Available Readers")).size());
		// Assigns R1 to L1, switches on self-test mode and changes the log level.
		assertEquals("/web/location/results.jsp", struts.post("DCLocationAction", location("Update", "L1", "Dock door one", "L100", "Dock doors", "readerIds", "R1", "isInSelfTestMode", "true",
				"locationMetaData_AGENT_LOG_LEVEL", "FINEST")));
		assertEquals("L1", struts.query("SELECT LOCATION_ID FROM SAGE.DEVICE WHERE DEVICE_ID = 'R1'"));
		struts.post("DCLocationAction", A, "Location Details", "locId", "L1");
		l = (DCLocation) struts.sessionAttribute("location");
		assertEquals("Dock door one true [R1] [R1]", l.getUserName() + " " + l.getIsInSelfTestMode() + " " + java.util.Arrays.toString(l.getDeviceIds()) + " " + l.getReaders());
		assertEquals("FINEST", struts.query("SELECT ATTRVALUE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = 'L1'"));
		assertEquals("/web/location/contact-details.jsp", struts.post("DCLocationAction", A, "Contact Details", "contactName", "Pat"));
		// The contact lists both locations, since both were created with its name.
		assertEquals("[L1, L100]", ((DCLocation) struts.sessionAttribute("Contact")).getContactLocations().toString());

		// deleting the container moves its locations to the top; deleting the contact leaves the locations without one
		assertEquals("/web/location/results.jsp", struts.post("DCLocationAction", A, "Delete", "locId", "L100"));
		// Deleting L100 leaves L1 directly under the root.
		assertEquals("{={L1={}}}", struts.sessionAttribute("locationtree").toString());
		assertEquals("/web/location/results.jsp", struts.post("DCLocationAction", A, "Contact Delete", "contactName", "Pat"));
		// Deleting the contact leaves L1 with no contact name.
		assertEquals(null, struts.query("SELECT CONTACT_NAME FROM SAGE.LOCATION WHERE LOCATION_ID = 'L1'"));
	}
}
