/*
 * Serves device administration over the jdbc/ibmse data source through SqlStore, and each call
 * opens a fresh SqlStore. Reads build on the DEVICES join, whose five columns device() turns into
 * a DeviceSDO with a CategoryDTO named after the group's category. findDeviceById then fills that
 * category's attributes from the device's metadata rows. Writes run inside SqlStore transactions
 * and touch the device row and its metadata together. SQL failures are logged and rethrown as
 * RemoteException naming the method, and an unknown id on update or delete becomes a
 * RemoteException wrapping ObjectNotFoundException.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.cmn.utils.sdo.DeviceSDO;

/**
 * Devices over SAGE.DEVICE: id, user name (DEVICE_NAME), configuration group (INSTANCE_NAME) and
 * location. A device's category is its group's (SAGE.ENTITYTYPEINSTANCE); its metadata values are its
 * rows of SAGE.OBJECTINSTANCEMETADATA, carried as the category's attributes. Readers are the devices
 * of a reader category (Reader, Simulated Reader ...), printers those of Printer and Logical Printer.
 */
@Stateless
public class DeviceAdminBean implements DeviceAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * The LEFT JOIN keeps a device whose group is null or has no ENTITYTYPEINSTANCE row, with a
	 * null category. The column order is the one device() reads by position.
	 */
	private static final String DEVICES = "SELECT D.DEVICE_ID, D.DEVICE_NAME, D.INSTANCE_NAME, D.LOCATION_ID, I.ENTITY_CATEGORY FROM SAGE.DEVICE D " //$NON-NLS-1$
			+ "LEFT JOIN SAGE.ENTITYTYPEINSTANCE I ON I.INSTANCE_NAME = D.INSTANCE_NAME"; //$NON-NLS-1$

	/**
	 * The filter is on the joined column, so devices without a group drop out. It matches
	 * categories ending in Reader, such as Reader and Simulated Reader, but not a name like Reader
	 * Pool.
	 */
	private static final String READERS = DEVICES + " WHERE I.ENTITY_CATEGORY LIKE '%Reader'"; //$NON-NLS-1$

	private static final String PRINTERS = DEVICES + " WHERE I.ENTITY_CATEGORY IN ('Printer', 'Logical Printer')"; //$NON-NLS-1$

	/**
	 * Injected by the container; store() wraps it anew on each call, so the bean keeps no
	 * connection between calls.
	 */
	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public Collection getAllDeviceIds() throws RemoteException {
		return ids("getAllDeviceIds", DEVICES + " ORDER BY D.DEVICE_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getAllWrdiReaderIds() throws RemoteException {
		return ids("getAllWrdiReaderIds", READERS + " ORDER BY D.DEVICE_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getAllWrdiPrinterIds() throws RemoteException {
		return ids("getAllWrdiPrinterIds", PRINTERS + " ORDER BY D.DEVICE_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return every device, without its metadata */
	public Collection findAllDevices() throws RemoteException {
		return devices("findAllDevices", DEVICES + " ORDER BY D.DEVICE_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the ids of the devices of that user name */
	public Collection findAllDevicesByName(String name) throws RemoteException {
		return ids("findAllDevicesByName", DEVICES + " WHERE D.DEVICE_NAME = ? ORDER BY D.DEVICE_ID", name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the devices whose id or user name holds the search string, any case, without their metadata */
	public Collection getAllDevicesLike(String searchString) throws RemoteException {
		// For example, " ab " becomes %AB%, which matches a device id lab-1 since UPPER gives
		// LAB-1. A null or blank search becomes %%, which matches every device whose id or name is
		// not null. A % or _ in the search string still acts as a wildcard.
		String like = "%" + (searchString == null ? "" : searchString.trim().toUpperCase()) + "%"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return devices("getAllDevicesLike", DEVICES + " WHERE UPPER(D.DEVICE_ID) LIKE ? OR UPPER(D.DEVICE_NAME) LIKE ? ORDER BY D.DEVICE_ID", like, like); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the device with its metadata, or null when there is none */
	public DeviceSDO findDeviceById(String deviceId) throws RemoteException {
		try {
			// A null row means no device has that id.
			Object[] row = store().row(DEVICES + " WHERE D.DEVICE_ID = ?", deviceId); //$NON-NLS-1$
			if (row == null) {
				return null;
			}
			DeviceSDO device = device(row);
			// Metadata rows are keyed by device id. getCategory() is never null here because
			// device() always sets a category.
			for (Object[] attr : store().rows("SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ? ORDER BY ATTRNAME", deviceId)) { //$NON-NLS-1$
				device.getCategory().addAttribute((String) attr[0], (String) attr[1], (String) attr[2]);
			}
			return device;
		} catch (SQLException e) {
			throw failure("findDeviceById", e); //$NON-NLS-1$
		}
	}

	public boolean isReaderDevice(String deviceId) throws RemoteException {
		// READERS already ends in a WHERE clause, so the id test is appended with AND; an empty
		// result means false.
		return !ids("isReaderDevice", READERS + " AND D.DEVICE_ID = ?", deviceId).isEmpty(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void createDevice(final DeviceSDO device) throws DuplicateKeyException, RemoteException {
		String methodName = "createDevice"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// The insert and the metadata save run in one SqlStore transaction.
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					SqlStore.update(con, "INSERT INTO SAGE.DEVICE (DEVICE_ID, DEVICE_NAME, INSTANCE_NAME, LOCATION_ID) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
							device.getId(), device.getUserName(), device.getInstance_name(), blankToNull(device.getLocationId()));
					saveMetaData(con, device);
				}
			});
		} catch (SQLException e) {
			// The SQLException catch must come before the one for Exception, or the generic clause
			// would take it. A duplicate key is reported as DuplicateKeyException, not as a
			// wrapped failure.
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("device " + device.getId() + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Sets the device's user name, group and location, and the metadata values it carries. */
	public void updateDevice(final DeviceSDO device) throws RemoteException {
		String methodName = "updateDevice"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// Zero updated rows means the id is unknown. The RemoteException thrown for
					// that is rethrown unwrapped by the RemoteException catch when it arrives as
					// such.
					if (SqlStore.update(con, "UPDATE SAGE.DEVICE SET DEVICE_NAME = ?, INSTANCE_NAME = ?, LOCATION_ID = ? WHERE DEVICE_ID = ?", //$NON-NLS-1$
							device.getUserName(), device.getInstance_name(), blankToNull(device.getLocationId()), device.getId()) == 0) {
						throw notFound(device.getId());
					}
					// When the device carries no category or no metadata, the stored metadata
					// values are left as they are.
					saveMetaData(con, device);
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deleteDevice(final String deviceId) throws RemoteException {
		String methodName = "deleteDevice"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// Metadata rows go first and in the same transaction, so the notFound thrown
					// below ends the work after a delete that matched nothing.
					SqlStore.update(con, "DELETE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", deviceId); //$NON-NLS-1$
					if (SqlStore.update(con, "DELETE FROM SAGE.DEVICE WHERE DEVICE_ID = ?", deviceId) == 0) { //$NON-NLS-1$
						throw notFound(deviceId);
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

	/**
	 * Hands the category metadata to ObjectMetaData.save under the device id. The null checks let
	 * a device without metadata pass untouched.
	 */
	private static void saveMetaData(Connection con, DeviceSDO device) throws SQLException {
		if (device.getCategory() != null && device.getCategory().getCategorymetadata() != null) {
			ObjectMetaData.save(con, device.getId(), device.getCategory().getCategorymetadata());
		}
	}

	/**
	 * Reads the DEVICES columns by position: 0 id, 1 user name, 2 group, 3 location, 4 category.
	 * The category name goes both on the device and on a new CategoryDTO that findDeviceById fills
	 * with attributes.
	 */
	private static DeviceSDO device(Object[] row) {
		DeviceSDO device = new DeviceSDO();
		device.setId((String) row[0]);
		device.setUserName((String) row[1]);
		device.setInstance_name((String) row[2]);
		device.setLocationId((String) row[3]);
		device.setCategoryname((String) row[4]);
		CategoryDTO category = new CategoryDTO();
		category.setCategoryname((String) row[4]);
		device.setCategory(category);
		return device;
	}

	/**
	 * "  " becomes null, while "x " is kept untrimmed.
	 */
	private static String blankToNull(String s) {
		return s == null || s.trim().length() == 0 ? null : s;
	}

	private Collection ids(String methodName, String sql, Object... args) throws RemoteException {
		try {
			return store().strings(sql, args);
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	private Collection devices(String methodName, String sql, Object... args) throws RemoteException {
		try {
			Collection<DeviceSDO> devices = new ArrayList<DeviceSDO>();
			for (Object[] row : store().rows(sql, args)) {
				devices.add(device(row));
			}
			return devices;
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	/**
	 * The message names the device, and the cause lets a caller recognise a missing device by its
	 * ObjectNotFoundException.
	 */
	private static RemoteException notFound(String deviceId) {
		return new RemoteException("device " + deviceId, new ObjectNotFoundException("device " + deviceId + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Returns rather than throws, so call sites write throw failure(...) and the compiler sees
	 * that branch end.
	 */
	private RemoteException failure(String methodName, Exception e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
