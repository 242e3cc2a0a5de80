package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * Locations over SAGE.LOCATION, their addresses (SAGE.ADDRESS), contacts (SAGE.CONTACT), metadata
 * values (SAGE.OBJECTINSTANCEMETADATA) and devices (the SAGE.DEVICE rows at the location). A location
 * is contained in the location CONTAINER_LOCATION_ID names (none: a top location); it is a data
 * capture location when it has a configuration group (a location type). The flags are stored as 1
 * and 0 and given as "true" and "false".
 *
 * Details keys: "Location Id", "Location User Name", "Location Alias", "Location Description",
 * "Location Addressable", "Location InSelfTestMode", "Location Contact", "Location Parent",
 * "Location Controller", "Location Type", "Location Category", "Location Devices", "Location
 * Readers", "Location Antennas", "Location Contained Locations" (lists of ids) and "Address Street 1",
 * "Address Street 2", "Address City", "Address State", "Address Zip"; empty for an unknown location.
 * Contact details: "Contact Name", "Contact Phone", "Contact Email", "Contact Pager", "Contact
 * Mobile" and "Contact Locations".
 *
 * A location tree is a map of one location (the empty id for the top) to the tree of the locations
 * it contains: each contained location mapped to its own contained locations, by id.
 */
@Stateless
public class LocationAdminBean implements LocationAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String ID = "Location Id"; //$NON-NLS-1$

	private static final String DEVICES = "Location Devices"; //$NON-NLS-1$

	private static final String[][] COLUMNS = { { "Location User Name", "USERNAME" }, { "Location Alias", "LOCATION_ALIAS" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			{ "Location Description", "DESCRIPTION" }, { "Location Addressable", "ISADDRESSABLE" }, { "Location InSelfTestMode", "ISINSELFTESTMODE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "Location Contact", "CONTACT_NAME" }, { "Location Parent", "CONTAINER_LOCATION_ID" }, { "Location Type", "ENTITY_TYPE_INSTANCE_NAME" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private static final String[][] ADDRESS = { { "Address Street 1", "STREET1" }, { "Address Street 2", "STREET2" }, { "Address City", "CITY" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "Address State", "STATE1" }, { "Address Zip", "ZIP" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final String[][] CONTACT = { { "Contact Phone", "PHONE" }, { "Contact Email", "EMAIL" }, { "Contact Pager", "PAGER" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "Contact Mobile", "MOBILE" } }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final String READERS = "SELECT D.DEVICE_ID FROM SAGE.DEVICE D JOIN SAGE.ENTITYTYPEINSTANCE I ON I.INSTANCE_NAME = D.INSTANCE_NAME " //$NON-NLS-1$
			+ "WHERE I.ENTITY_CATEGORY LIKE '%Reader' AND D.LOCATION_ID = ? ORDER BY D.DEVICE_ID"; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public Collection getAllLocationIds() throws RemoteException {
		return strings("getAllLocationIds", "SELECT LOCATION_ID FROM SAGE.LOCATION ORDER BY LOCATION_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the ids of the locations that have a configuration group */
	public Collection getAllDCLocationIds() throws RemoteException {
		return strings("getAllDCLocationIds", "SELECT LOCATION_ID FROM SAGE.LOCATION WHERE ENTITY_TYPE_INSTANCE_NAME IS NOT NULL ORDER BY LOCATION_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getAllLocationsList() throws RemoteException {
		return getAllLocationIds();
	}

	/** @return the ids of the locations that have devices */
	public Collection getAllDeviceLocationsList() throws RemoteException {
		return strings("getAllDeviceLocationsList", "SELECT DISTINCT LOCATION_ID FROM SAGE.DEVICE WHERE LOCATION_ID IS NOT NULL ORDER BY LOCATION_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return each location id with its user name */
	public Map getLocationUserNames() throws RemoteException {
		try {
			Map<String, String> names = new TreeMap<String, String>();
			for (Object[] row : store().rows("SELECT LOCATION_ID, USERNAME FROM SAGE.LOCATION")) { //$NON-NLS-1$
				names.put((String) row[0], (String) row[1]);
			}
			return names;
		} catch (SQLException e) {
			throw failure("getLocationUserNames", e); //$NON-NLS-1$
		}
	}

	/** @return the tree of the location (the empty id: all locations) */
	public TreeMap getLocationTree(String locationId) throws RemoteException {
		try {
			Map<String, List<String>> children = new HashMap<String, List<String>>();
			for (Object[] row : store().rows("SELECT LOCATION_ID, CONTAINER_LOCATION_ID FROM SAGE.LOCATION ORDER BY LOCATION_ID")) { //$NON-NLS-1$
				String parent = row[1] == null ? "" : (String) row[1]; //$NON-NLS-1$
				List<String> list = children.get(parent);
				if (list == null) {
					children.put(parent, list = new ArrayList<String>());
				}
				list.add((String) row[0]);
			}
			String root = locationId == null ? "" : locationId; //$NON-NLS-1$
			TreeMap<String, TreeMap> tree = new TreeMap<String, TreeMap>();
			tree.put(root, subtree(root, children));
			return tree;
		} catch (SQLException e) {
			throw failure("getLocationTree", e); //$NON-NLS-1$
		}
	}

	private static TreeMap subtree(String id, Map<String, List<String>> children) {
		TreeMap<String, TreeMap> tree = new TreeMap<String, TreeMap>();
		if (children.containsKey(id)) {
			for (String child : children.remove(id)) {
				tree.put(child, subtree(child, children));
			}
		}
		return tree;
	}

	/** The data capture screens show every location of the store: the same tree as getLocationTree. */
	public TreeMap getDCLocationTree(String locationId) throws RemoteException {
		return getLocationTree(locationId);
	}

	public Map getLocationDetails(String locationId) throws RemoteException {
		try {
			Map<String, Object> details = new HashMap<String, Object>();
			StringBuffer sql = new StringBuffer("SELECT L.LOCATION_ID, L.CONTROLLER_CONTROLLER_ID, I.ENTITY_CATEGORY"); //$NON-NLS-1$
			for (String[] c : COLUMNS) {
				sql.append(", L.").append(c[1]); //$NON-NLS-1$
			}
			Object[] row = store().row(sql.append(" FROM SAGE.LOCATION L LEFT JOIN SAGE.ENTITYTYPEINSTANCE I ON I.INSTANCE_NAME = L.ENTITY_TYPE_INSTANCE_NAME WHERE L.LOCATION_ID = ?").toString(), locationId); //$NON-NLS-1$
			if (row == null) {
				return details;
			}
			details.put(ID, row[0]);
			details.put("Location Controller", row[1]); //$NON-NLS-1$
			details.put("Location Category", row[2]); //$NON-NLS-1$
			for (int i = 0; i < COLUMNS.length; i++) {
				details.put(COLUMNS[i][0], row[i + 3]);
			}
			details.put("Location Addressable", String.valueOf("1".equals(details.get("Location Addressable")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			details.put("Location InSelfTestMode", String.valueOf("1".equals(details.get("Location InSelfTestMode")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Object[] address = store().row("SELECT STREET1, STREET2, CITY, STATE1, ZIP FROM SAGE.ADDRESS WHERE LOCATION_LOCATION_ID = ?", locationId); //$NON-NLS-1$
			for (int i = 0; address != null && i < ADDRESS.length; i++) {
				details.put(ADDRESS[i][0], address[i]);
			}
			details.put(DEVICES, new ArrayList<String>(store().strings("SELECT DEVICE_ID FROM SAGE.DEVICE WHERE LOCATION_ID = ? ORDER BY DEVICE_ID", locationId))); //$NON-NLS-1$
			details.put("Location Readers", new ArrayList<String>(store().strings(READERS, locationId))); //$NON-NLS-1$
			details.put("Location Antennas", new ArrayList<String>()); //$NON-NLS-1$
			details.put("Location Contained Locations", new ArrayList<String>(store().strings("SELECT LOCATION_ID FROM SAGE.LOCATION WHERE CONTAINER_LOCATION_ID = ? ORDER BY LOCATION_ID", locationId))); //$NON-NLS-1$ //$NON-NLS-2$
			return details;
		} catch (SQLException e) {
			throw failure("getLocationDetails", e); //$NON-NLS-1$
		}
	}

	public String getLocationConfigGroup(String locationId) throws RemoteException {
		try {
			Object[] row = store().row("SELECT ENTITY_TYPE_INSTANCE_NAME FROM SAGE.LOCATION WHERE LOCATION_ID = ?", locationId); //$NON-NLS-1$
			return row == null ? null : (String) row[0];
		} catch (SQLException e) {
			throw failure("getLocationConfigGroup", e); //$NON-NLS-1$
		}
	}

	public boolean isLocationDC(String locationId) throws RemoteException {
		return getLocationConfigGroup(locationId) != null;
	}

	public void createLocation(final Map details) throws DuplicateKeyException, RemoteException {
		String methodName = "createLocation"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					StringBuffer columns = new StringBuffer("LOCATION_ID"); //$NON-NLS-1$
					StringBuffer marks = new StringBuffer("?"); //$NON-NLS-1$
					Object[] values = new Object[COLUMNS.length + 1];
					values[0] = details.get(ID);
					for (int i = 0; i < COLUMNS.length; i++) {
						columns.append(", ").append(COLUMNS[i][1]); //$NON-NLS-1$
						marks.append(", ?"); //$NON-NLS-1$
						values[i + 1] = column(details, COLUMNS[i]);
					}
					SqlStore.update(con, "INSERT INTO SAGE.LOCATION (" + columns + ") VALUES (" + marks + ")", values); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					saveAddressAndDevices(con, details);
				}
			});
		} catch (SQLException e) {
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("location " + details.get(ID) + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Changes the values the details hold (the address and devices only when they hold them). */
	public void updateLocation(final Map details) throws RemoteException {
		String methodName = "updateLocation"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					StringBuffer set = new StringBuffer();
					List<Object> values = new ArrayList<Object>();
					for (String[] c : COLUMNS) {
						if (details.containsKey(c[0])) {
							set.append(set.length() > 0 ? ", " : "").append(c[1]).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							values.add(column(details, c));
						}
					}
					if (set.length() == 0) {
						set.append("LOCATION_ID = LOCATION_ID"); //$NON-NLS-1$
					}
					values.add(details.get(ID));
					if (SqlStore.update(con, "UPDATE SAGE.LOCATION SET " + set + " WHERE LOCATION_ID = ?", values.toArray()) == 0) { //$NON-NLS-1$ //$NON-NLS-2$
						throw notFound("location " + details.get(ID)); //$NON-NLS-1$
					}
					saveAddressAndDevices(con, details);
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Deletes the location; its devices are left without location, its contained locations move to its container. */
	public void deleteLocation(final String locationId) throws RemoteException {
		String methodName = "deleteLocation"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					List<Object[]> row = SqlStore.rows(con, "SELECT CONTAINER_LOCATION_ID FROM SAGE.LOCATION WHERE LOCATION_ID = ?", locationId); //$NON-NLS-1$
					if (row.isEmpty()) {
						throw notFound("location " + locationId); //$NON-NLS-1$
					}
					SqlStore.update(con, "UPDATE SAGE.LOCATION SET CONTAINER_LOCATION_ID = ? WHERE CONTAINER_LOCATION_ID = ?", row.get(0)[0], locationId); //$NON-NLS-1$
					SqlStore.update(con, "UPDATE SAGE.DEVICE SET LOCATION_ID = NULL WHERE LOCATION_ID = ?", locationId); //$NON-NLS-1$
					SqlStore.update(con, "DELETE FROM SAGE.ADDRESS WHERE LOCATION_LOCATION_ID = ?", locationId); //$NON-NLS-1$
					SqlStore.update(con, "DELETE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", locationId); //$NON-NLS-1$
					SqlStore.update(con, "DELETE FROM SAGE.LOCATION WHERE LOCATION_ID = ?", locationId); //$NON-NLS-1$
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** @return each metadata attribute of the location with its name, value and description */
	public Map getMetaDataDTO(String locationId) throws RemoteException {
		try {
			return ObjectMetaData.read(store(), locationId);
		} catch (SQLException e) {
			throw failure("getMetaDataDTO", e); //$NON-NLS-1$
		}
	}

	public void createLocationMetaData(String locationId, CategoryDTO metadata) throws RemoteException {
		saveMetaData(locationId, metadata);
	}

	public void updateLocationMetaData(String locationId, CategoryDTO metadata) throws RemoteException {
		saveMetaData(locationId, metadata);
	}

	public Collection getAllContacts() throws RemoteException {
		return strings("getAllContacts", "SELECT NAME FROM SAGE.CONTACT ORDER BY NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Map getContactDetail(String contactName) throws RemoteException {
		try {
			Object[] row = store().row("SELECT NAME, PHONE, EMAIL, PAGER, MOBILE FROM SAGE.CONTACT WHERE NAME = ?", contactName); //$NON-NLS-1$
			if (row == null) {
				throw notFound("contact " + contactName); //$NON-NLS-1$
			}
			Map<String, Object> details = new HashMap<String, Object>();
			details.put("Contact Name", row[0]); //$NON-NLS-1$
			for (int i = 0; i < CONTACT.length; i++) {
				details.put(CONTACT[i][0], row[i + 1]);
			}
			details.put("Contact Locations", new ArrayList<String>(store().strings("SELECT LOCATION_ID FROM SAGE.LOCATION WHERE CONTACT_NAME = ? ORDER BY LOCATION_ID", contactName))); //$NON-NLS-1$ //$NON-NLS-2$
			return details;
		} catch (SQLException e) {
			throw failure("getContactDetail", e); //$NON-NLS-1$
		}
	}

	public void createContact(Map details) throws DuplicateKeyException, RemoteException {
		String methodName = "createContact"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().update("INSERT INTO SAGE.CONTACT (PHONE, EMAIL, PAGER, MOBILE, NAME) VALUES (?, ?, ?, ?, ?)", contact(details)); //$NON-NLS-1$
		} catch (SQLException e) {
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("contact " + details.get("Contact Name") + " exists"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void updateContact(Map details) throws RemoteException {
		String methodName = "updateContact"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			if (store().update("UPDATE SAGE.CONTACT SET PHONE = ?, EMAIL = ?, PAGER = ?, MOBILE = ? WHERE NAME = ?", contact(details)) == 0) { //$NON-NLS-1$
				throw notFound("contact " + details.get("Contact Name")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Deletes the contact; its locations are left without contact. */
	public void deleteContact(final String contactName) throws RemoteException {
		String methodName = "deleteContact"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					SqlStore.update(con, "UPDATE SAGE.LOCATION SET CONTACT_NAME = NULL WHERE CONTACT_NAME = ?", contactName); //$NON-NLS-1$
					if (SqlStore.update(con, "DELETE FROM SAGE.CONTACT WHERE NAME = ?", contactName) == 0) { //$NON-NLS-1$
						throw notFound("contact " + contactName); //$NON-NLS-1$
					}
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private static Object[] contact(Map details) {
		Object[] values = new Object[CONTACT.length + 1];
		for (int i = 0; i < CONTACT.length; i++) {
			values[i] = details.get(CONTACT[i][0]);
		}
		values[CONTACT.length] = details.get("Contact Name"); //$NON-NLS-1$
		return values;
	}

	/** @return the column's value: a flag as 1 or 0, an empty name (parent, contact, type) as none */
	private static Object column(Map details, String[] column) {
		String value = (String) details.get(column[0]);
		if (column[1].startsWith("IS")) { //$NON-NLS-1$
			return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on") || value.equals("1")) ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		return value == null || (value.trim().length() == 0 && !column[1].equals("DESCRIPTION")) ? null : value; //$NON-NLS-1$
	}

	private static void saveAddressAndDevices(Connection con, Map details) throws SQLException {
		String id = (String) details.get(ID);
		boolean address = false;
		Object[] values = new Object[ADDRESS.length + 1];
		for (int i = 0; i < ADDRESS.length; i++) {
			values[i] = details.get(ADDRESS[i][0]);
			address |= details.containsKey(ADDRESS[i][0]);
		}
		values[ADDRESS.length] = id;
		if (address) {
			SqlStore.update(con, "MERGE INTO SAGE.ADDRESS (STREET1, STREET2, CITY, STATE1, ZIP, LOCATION_LOCATION_ID) KEY (LOCATION_LOCATION_ID) VALUES (?, ?, ?, ?, ?, ?)", values); //$NON-NLS-1$
		}
		if (details.containsKey(DEVICES)) {
			SqlStore.update(con, "UPDATE SAGE.DEVICE SET LOCATION_ID = NULL WHERE LOCATION_ID = ?", id); //$NON-NLS-1$
			for (Iterator i = ((Collection) details.get(DEVICES)).iterator(); i.hasNext();) {
				SqlStore.update(con, "UPDATE SAGE.DEVICE SET LOCATION_ID = ? WHERE DEVICE_ID = ?", id, i.next()); //$NON-NLS-1$
			}
		}
	}

	/** Sets each attribute of the category on the location, keeping the others. */
	private void saveMetaData(String locationId, CategoryDTO metadata) throws RemoteException {
		String methodName = "saveMetaData"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			ObjectMetaData.save(store(), locationId, metadata.getCategorymetadata());
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private Collection strings(String methodName, String sql, Object... args) throws RemoteException {
		try {
			return store().strings(sql, args);
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	private static RemoteException notFound(String what) {
		return new RemoteException(what, new ObjectNotFoundException(what + " does not exist")); //$NON-NLS-1$
	}

	private RemoteException failure(String methodName, Exception e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
