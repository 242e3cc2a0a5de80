package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.CategoryDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * Edge controllers over SAGE.CONTROLLER. A controller serves the locations (SAGE.LOCATION) that
 * name it, and the readers are the reader devices at those locations; its metadata values
 * (including "IP Address") are SAGE.OBJECTINSTANCEMETADATA rows under the controller id. The
 * details map uses the keys "Controller Id", "Controller User Name", "Controller Channel",
 * "Controller Alert Agent Threshold", "Controller MAC Address", "Controller Edge On Premises",
 * "Controller Agent Type", "Controller Configuration Group", "Controller Locations" and
 * "Controller Readers"; it is empty for an unknown controller. Each controller's {@link EdgeController}
 * is bound at se/controller/&lt;id&gt; while the controller exists.
 */
@Stateless
public class ControllerAdminBean implements ControllerAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String[][] COLUMNS = { { "Controller User Name", "USERNAME" }, { "Controller Channel", "CHANNEL_ID" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			{ "Controller Alert Agent Threshold", "ALERTAGENTTHRESHOLD" }, { "Controller MAC Address", "MACADDRESS" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			{ "Controller Edge On Premises", "EDGE_ON_PREMISES" }, { "Controller Agent Type", "AGENT_TYPE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			{ "Controller Configuration Group", "ENTITY_TYPE_INSTANCE_NAME" } }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final String ID = "Controller Id"; //$NON-NLS-1$

	private static final String LOCATIONS = "Controller Locations"; //$NON-NLS-1$

	private static final String IP_ADDRESS = "IP Address"; //$NON-NLS-1$

	public static final String CONTROLLER_BINDING = "se/controller/"; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	/** Binds the controllers of the store. */
	@PostConstruct
	public void bindControllers() throws Exception {
		for (Object id : getAllControllerIds()) {
			bind((String) id);
		}
	}

	private static void bind(String controllerId) throws NamingException {
		new InitialContext().rebind(CONTROLLER_BINDING + controllerId, new EdgeController(controllerId));
	}

	public Collection getAllControllerIds() throws RemoteException {
		try {
			return store().strings("SELECT CONTROLLER_ID FROM SAGE.CONTROLLER ORDER BY CONTROLLER_ID"); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure("getAllControllerIds", e); //$NON-NLS-1$
		}
	}

	/** @return each controller id with its user name */
	public Map getControllerUserNames() throws RemoteException {
		try {
			Map<String, String> names = new TreeMap<String, String>();
			for (Object[] row : store().rows("SELECT CONTROLLER_ID, USERNAME FROM SAGE.CONTROLLER")) { //$NON-NLS-1$
				names.put((String) row[0], (String) row[1]);
			}
			return names;
		} catch (SQLException e) {
			throw failure("getControllerUserNames", e); //$NON-NLS-1$
		}
	}

	public Map getControllerDetails(String controllerId) throws RemoteException {
		try {
			Map<String, Object> details = new HashMap<String, Object>();
			StringBuffer sql = new StringBuffer("SELECT CONTROLLER_ID"); //$NON-NLS-1$
			for (String[] c : COLUMNS) {
				sql.append(", ").append(c[1]); //$NON-NLS-1$
			}
			Object[] row = store().row(sql.append(" FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?").toString(), controllerId); //$NON-NLS-1$
			if (row == null) {
				return details;
			}
			details.put(ID, row[0]);
			for (int i = 0; i < COLUMNS.length; i++) {
				details.put(COLUMNS[i][0], row[i + 1]);
			}
			details.put(LOCATIONS, new ArrayList<String>(store().strings("SELECT LOCATION_ID FROM SAGE.LOCATION WHERE CONTROLLER_CONTROLLER_ID = ? ORDER BY LOCATION_ID", controllerId))); //$NON-NLS-1$
			details.put("Controller Readers", new ArrayList<String>(store().strings("SELECT D.DEVICE_ID FROM SAGE.DEVICE D JOIN SAGE.ENTITYTYPEINSTANCE I ON I.INSTANCE_NAME = D.INSTANCE_NAME " //$NON-NLS-1$ //$NON-NLS-2$
					+ "JOIN SAGE.LOCATION L ON L.LOCATION_ID = D.LOCATION_ID WHERE I.ENTITY_CATEGORY LIKE '%Reader' AND L.CONTROLLER_CONTROLLER_ID = ? ORDER BY D.DEVICE_ID", controllerId))); //$NON-NLS-1$
			return details;
		} catch (SQLException e) {
			throw failure("getControllerDetails", e); //$NON-NLS-1$
		}
	}

	public String getControllerConfigGroup(String controllerId) throws RemoteException {
		try {
			Object[] row = store().row("SELECT ENTITY_TYPE_INSTANCE_NAME FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?", controllerId); //$NON-NLS-1$
			return row == null ? null : (String) row[0];
		} catch (SQLException e) {
			throw failure("getControllerConfigGroup", e); //$NON-NLS-1$
		}
	}

	public void createController(final Map details) throws DuplicateKeyException, RemoteException {
		String methodName = "createController"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					StringBuffer columns = new StringBuffer("CONTROLLER_ID"); //$NON-NLS-1$
					Object[] values = new Object[COLUMNS.length + 1];
					values[0] = details.get(ID);
					for (int i = 0; i < COLUMNS.length; i++) {
						columns.append(", ").append(COLUMNS[i][1]); //$NON-NLS-1$
						values[i + 1] = details.get(COLUMNS[i][0]);
					}
					SqlStore.update(con, "INSERT INTO SAGE.CONTROLLER (" + columns + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", values); //$NON-NLS-1$ //$NON-NLS-2$
					saveLocationsAndAddress(con, details);
				}
			});
		} catch (SQLException e) {
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("controller " + details.get(ID) + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		try {
			bind((String) details.get(ID));
		} catch (NamingException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Changes the values the details hold; the locations and IP address only when they hold them. */
	public void updateController(final Map details) throws RemoteException {
		String methodName = "updateController"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					StringBuffer set = new StringBuffer();
					ArrayList<Object> values = new ArrayList<Object>();
					for (String[] c : COLUMNS) {
						if (details.containsKey(c[0])) {
							set.append(set.length() > 0 ? ", " : "").append(c[1]).append(" = ?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							values.add(details.get(c[0]));
						}
					}
					values.add(details.get(ID));
					if (set.length() > 0 && SqlStore.update(con, "UPDATE SAGE.CONTROLLER SET " + set + " WHERE CONTROLLER_ID = ?", values.toArray()) == 0) { //$NON-NLS-1$ //$NON-NLS-2$
						throw notFound((String) details.get(ID));
					}
					saveLocationsAndAddress(con, details);
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deleteController(final String controllerId) throws RemoteException {
		String methodName = "deleteController"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					SqlStore.update(con, "UPDATE SAGE.LOCATION SET CONTROLLER_CONTROLLER_ID = NULL WHERE CONTROLLER_CONTROLLER_ID = ?", controllerId); //$NON-NLS-1$
					SqlStore.update(con, "DELETE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", controllerId); //$NON-NLS-1$
					if (SqlStore.update(con, "DELETE FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?", controllerId) == 0) { //$NON-NLS-1$
						throw notFound(controllerId);
					}
				}
			});
			new InitialContext().unbind(CONTROLLER_BINDING + controllerId);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** @return each metadata attribute of the controller with its value */
	public HashMap getMetaData(String controllerId) throws RemoteException {
		try {
			HashMap<String, Object> values = new HashMap<String, Object>();
			for (Object[] row : store().rows("SELECT ATTRNAME, ATTRVALUE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", controllerId)) { //$NON-NLS-1$
				values.put((String) row[0], row[1]);
			}
			return values;
		} catch (SQLException e) {
			throw failure("getMetaData", e); //$NON-NLS-1$
		}
	}

	/** @return each metadata attribute of the controller with its name, value and description */
	public Map getMetaDataDTO(String controllerId) throws RemoteException {
		try {
			return ObjectMetaData.read(store(), controllerId);
		} catch (SQLException e) {
			throw failure("getMetaDataDTO", e); //$NON-NLS-1$
		}
	}

	public void createControllerMetaData(String controllerId, CategoryDTO metadata) throws RemoteException {
		saveMetaData(controllerId, metadata);
	}

	public void updateControllerMetaData(String controllerId, CategoryDTO metadata) throws RemoteException {
		saveMetaData(controllerId, metadata);
	}

	/** Takes the channel from every controller that sends to it. */
	public void removeChannelReferences(String channelId) throws RemoteException {
		String methodName = "removeChannelReferences"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().update("UPDATE SAGE.CONTROLLER SET CHANNEL_ID = NULL WHERE CHANNEL_ID = ?", channelId); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Sets each attribute of the category on the controller, keeping the others. */
	private void saveMetaData(String controllerId, CategoryDTO metadata) throws RemoteException {
		String methodName = "saveMetaData"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			ObjectMetaData.save(store(), controllerId, metadata.getCategorymetadata());
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private static void saveLocationsAndAddress(Connection con, Map details) throws SQLException {
		String id = (String) details.get(ID);
		if (details.containsKey(LOCATIONS)) {
			SqlStore.update(con, "UPDATE SAGE.LOCATION SET CONTROLLER_CONTROLLER_ID = NULL WHERE CONTROLLER_CONTROLLER_ID = ?", id); //$NON-NLS-1$
			Collection locations = (Collection) details.get(LOCATIONS);
			for (Iterator i = locations.iterator(); i.hasNext();) {
				SqlStore.update(con, "UPDATE SAGE.LOCATION SET CONTROLLER_CONTROLLER_ID = ? WHERE LOCATION_ID = ?", id, i.next()); //$NON-NLS-1$
			}
		}
		if (details.containsKey(IP_ADDRESS)) {
			ObjectMetaData.set(con, id, IP_ADDRESS, (String) details.get(IP_ADDRESS), null);
		}
	}

	private static RemoteException notFound(String controllerId) {
		return new RemoteException("controller " + controllerId, new ObjectNotFoundException("controller " + controllerId + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private RemoteException failure(String methodName, Exception e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
