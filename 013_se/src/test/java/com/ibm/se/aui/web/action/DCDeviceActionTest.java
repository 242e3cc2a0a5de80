/*
 * Drives the device screens through the Struts runner and checks forwards, the device collection
 * in the session and the stored metadata. One ordered test creates a reader and a printer, refuses
 * a reused name and a reused id, updates a device through its details screen, searches, deletes
 * configuration groups and deletes a device. Later posts depend on the session and rows that
 * earlier ones leave behind.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.DCDevice;
import com.ibm.se.cmn.utils.sdo.DeviceSDO;

/**
 * The device screens through the Struts configuration, DCDeviceAction, its form and the device,
 * configuration group and category beans.
 */
public class DCDeviceActionTest {

	private static final String A = "deviceAction";

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		// Three device groups: Spare is never used and is expected to be deletable, the other two
		// end up holding devices; L1 is the single location every device is put at.
		struts.sql("INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Dock readers', NULL, 'DeviceType', 'Reader'), ('Label printers', NULL, 'DeviceType', 'Printer'), ('Spare', NULL, 'DeviceType', 'Reader')",
				"INSERT INTO SAGE.LOCATION (LOCATION_ID, USERNAME) VALUES ('L1', 'Dock door 1')");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	/**
	 * Renders the session "device" collection as id=name@location, space-separated; only valid
	 * after a post that leaves a collection there, because the details screen stores a single form
	 * under the same key.
	 */
	private static String devices() {
		StringBuffer list = new StringBuffer();
		for (Object o : (Collection) struts.sessionAttribute("device")) {
			DeviceSDO d = (DeviceSDO) o;
			list.append(list.length() > 0 ? " " : "").append(d.getId()).append('=').append(d.getUserName()).append('@').append(d.getLocationName());
		}
		return list.toString();
	}

	/**
	 * Posts "Create Device" for the group first so the form is prepared for that group, then posts
	 * Create with five fixed name/value pairs followed by the metadata pairs, which must come in
	 * name, value order.
	 */
	private static String create(String group, String id, String name, String... metadata) throws Exception {
		struts.post("DCDeviceAction", A, "Create Device", "deviceTypeName", group);
		String[] p = new String[10 + metadata.length];
		System.arraycopy(new String[] { A, "Create", "deviceTypeName", group, "deviceId", id, "deviceUserName", name, "locationId", "L1" }, 0, p, 0, 10);
		System.arraycopy(metadata, 0, p, 10, metadata.length);
		return struts.post("DCDeviceAction", p);
	}

	@Test
	public void createNameInUseDetailsUpdateSearchAndDelete() throws Exception {
		assertEquals("/web/device/add.jsp", struts.post("DCDeviceAction", A, "Create Device"));
		assertEquals("/web/device/add.jsp", struts.post("DCDeviceAction", A, "Create Device", "deviceTypeName", "Dock readers"));
		DCDevice device = (DCDevice) struts.sessionAttribute("newDevice");
		assertEquals("Reader", device.getDeviceCategory());
		// A reader group still yields seven printer properties on the form.
		assertEquals(7, device.getPrinterProperties().size());
		assertEquals("/web/device/results.jsp", create("Dock readers", "1", "Reader 1", "IPADDRESS", "127.0.0.1", "IPPORT", "5084"));
		// An empty name is expected to default to the device id, which the assertion after it
		// shows as R9=R9.
		assertEquals("/web/device/results.jsp", create("Label printers", "9", "", "IPPORT", "9100"));
		assertEquals("R1=Reader 1@Dock door 1 R9=R9@Dock door 1", devices());
		assertEquals("127.0.0.1 5084", struts.query("SELECT GROUP_CONCAT(ATTRVALUE ORDER BY ATTRNAME SEPARATOR ' ') FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = 'R1' AND ATTRNAME IN ('IPADDRESS', 'IPPORT')"));

		// a name in use, an id in use
		assertEquals("/web/common/message.jsp", create("Dock readers", "2", "Reader 1"));
		assertEquals("The name Reader 1 is already used by the device R1.", struts.sessionAttribute("message"));
		assertEquals("/web/common/message.jsp", create("Dock readers", "1", "Reader one"));
		assertEquals("\nA record with this name already exists.\n", "\n" + struts.sessionAttribute("message"));

		assertEquals("/web/device/details.jsp", struts.post("DCDeviceAction", A, "Details Device Action", "deviceId", "R1"));
		assertEquals("Dock readers", ((DCDevice) struts.sessionAttribute("device")).getDeviceTypeName());
		// No deviceId is posted: the update applies to the device that the details post left in
		// the session.
		assertEquals("/web/device/results.jsp", struts.post("DCDeviceAction", A, "Update", "deviceUserName", "Dock reader", "IPADDRESS", "127.0.0.1", "IPPORT", "5094"));
		assertEquals("5094", struts.query("SELECT ATTRVALUE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = 'R1' AND ATTRNAME = 'IPPORT'"));
		// The search matches "Dock reader" ignoring case; R9's name does not contain the term.
		struts.post("DCDeviceAction", A, "Find All Devices", "searchString", "DOCK");
		assertEquals("R1=Dock reader@Dock door 1", devices());

		// groups: one in use is kept, an unused one deleted
		struts.post("DCDeviceAction", A, "Delete Selected", "deleteAgents", "Dock readers", "deleteAgents", "Spare");
		assertEquals("[The configuration group is used by devices and cannot be deleted.]", struts.attribute("message-collection").toString());
		assertEquals("Dock readers,Label printers", struts.query("SELECT GROUP_CONCAT(INSTANCE_NAME ORDER BY INSTANCE_NAME) FROM SAGE.ENTITYTYPEINSTANCE"));

		assertEquals("/web/device/results.jsp", struts.post("DCDeviceAction", A, "Delete", "deviceId", "R9"));
		assertEquals("R1=Dock reader@Dock door 1", devices());
		// Deleting R9 also removes its metadata rows.
		assertEquals("0", struts.query("SELECT COUNT(*) FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = 'R9'"));
	}
}
