package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;

/**
 * What an edge controller's configuration is made of. A controller's agents are those of its
 * configuration group in SAGE.DCCONTROLLERAGENT; a location's and a device's those of their group
 * (the group name is the id the device and location lookups take) in SAGE.DCDEVICELOCATIONAGENT; a
 * communication agent's PIDs and properties are its template in SAGE.DCAGENT and SAGE.DCAGENTPROP.
 * Properties come as a map of name to { value, type, cardinality }. The instance metadata of a
 * controller or location is its group's (SAGE.ENTITYTYPEINSTANCEMETADATA), the object metadata of
 * a controller, location or device its own (SAGE.OBJECTINSTANCEMETADATA), and the entity category
 * metadata the default values of its group's category (SAGE.ENTITYCATEGORYMETADATA).
 */
@Stateless
public class EdgeConfigAdminBean implements EdgeConfigAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String CONTROLLER_GROUP = "(SELECT ENTITY_TYPE_INSTANCE_NAME FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?)"; //$NON-NLS-1$

	/** The configuration group of a controller, location or device. */
	private static final String OBJECT_GROUP = "SELECT ENTITY_TYPE_INSTANCE_NAME FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ? " //$NON-NLS-1$
			+ "UNION SELECT ENTITY_TYPE_INSTANCE_NAME FROM SAGE.LOCATION WHERE LOCATION_ID = ? UNION SELECT INSTANCE_NAME FROM SAGE.DEVICE WHERE DEVICE_ID = ?"; //$NON-NLS-1$

	private static final String PROPS = "SELECT PROP_NAME, PROP_VALUE, PROP_TYPE, CARDINALITY FROM "; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	public ArrayList findAllControllerAgentsForId(String controllerId) throws RemoteException {
		return strings("findAllControllerAgentsForId", "SELECT DISTINCT AGENT_NAME FROM SAGE.DCCONTROLLERAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = " //$NON-NLS-1$ //$NON-NLS-2$
				+ CONTROLLER_GROUP + " ORDER BY AGENT_NAME", controllerId); //$NON-NLS-1$
	}

	public ArrayList findAllDeviceLocationAgentsForId(String groupName) throws RemoteException {
		return strings("findAllDeviceLocationAgentsForId", "SELECT DISTINCT AGENT_NAME FROM SAGE.DCDEVICELOCATIONAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = ? ORDER BY AGENT_NAME", groupName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ArrayList findPIDsForControllerAgent(String agentName, String controllerId) throws RemoteException {
		return strings("findPIDsForControllerAgent", "SELECT DISTINCT AGENT_PID FROM SAGE.DCCONTROLLERAGENT WHERE AGENT_NAME = ? AND ENTITY_TYPE_INSTANCE_NAME = " //$NON-NLS-1$ //$NON-NLS-2$
				+ CONTROLLER_GROUP + " ORDER BY AGENT_PID", agentName, controllerId); //$NON-NLS-1$
	}

	public ArrayList findPIDsForDeviceLocationAgent(String agentName, String groupName) throws RemoteException {
		return strings("findPIDsForDeviceLocationAgent", "SELECT DISTINCT AGENT_PID FROM SAGE.DCDEVICELOCATIONAGENT WHERE AGENT_NAME = ? AND ENTITY_TYPE_INSTANCE_NAME = ? ORDER BY AGENT_PID", //$NON-NLS-1$ //$NON-NLS-2$
				agentName, groupName);
	}

	public ArrayList findPIDsForCommunicationAgent(String agentName) throws RemoteException {
		return strings("findPIDsForCommunicationAgent", "SELECT AGENT_PID FROM SAGE.DCAGENT WHERE AGENT_NAME = ? ORDER BY AGENT_PID", agentName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public TreeMap findPropsByControllerAgentAndPidAndId(String agentName, String pid, String controllerId) throws RemoteException {
		return props("findPropsByControllerAgentAndPidAndId", PROPS + "SAGE.DCCONTROLLERAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ? AND ENTITY_TYPE_INSTANCE_NAME = " //$NON-NLS-1$ //$NON-NLS-2$
				+ CONTROLLER_GROUP, agentName, pid, controllerId);
	}

	public TreeMap findPropsByDeviceLocationAgentAndPidAndId(String agentName, String pid, String groupName) throws RemoteException {
		return props("findPropsByDeviceLocationAgentAndPidAndId", PROPS + "SAGE.DCDEVICELOCATIONAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ? AND ENTITY_TYPE_INSTANCE_NAME = ?", //$NON-NLS-1$ //$NON-NLS-2$
				agentName, pid, groupName);
	}

	public TreeMap findCommunicationAgentProp(String agentName, String pid) throws RemoteException {
		return props("findCommunicationAgentProp", PROPS + "SAGE.DCAGENTPROP WHERE AGENT_NAME = ? AND AGENT_PID = ?", agentName, pid); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return each device at the location with its configuration group */
	public HashMap findDeviceInstanceNameForLocation(String locationId) throws RemoteException {
		return map("findDeviceInstanceNameForLocation", "SELECT DEVICE_ID, INSTANCE_NAME FROM SAGE.DEVICE WHERE LOCATION_ID = ? AND INSTANCE_NAME IS NOT NULL", locationId); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the location's configuration group, or null */
	public String findLocationInstanceNameForLocation(String locationId) throws RemoteException {
		ArrayList groups = strings("findLocationInstanceNameForLocation", "SELECT ENTITY_TYPE_INSTANCE_NAME FROM SAGE.LOCATION WHERE LOCATION_ID = ?", locationId); //$NON-NLS-1$ //$NON-NLS-2$
		return groups.isEmpty() ? null : (String) groups.get(0);
	}

	/** @return the PID's factory flag (Y or N) in the agent's template, or null when it has none */
	public String isFactoryPid(String agentName, String pid) throws RemoteException {
		ArrayList flags = strings("isFactoryPid", "SELECT IS_FACTORY_PID FROM SAGE.DCAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ?", agentName, pid); //$NON-NLS-1$ //$NON-NLS-2$
		return flags.isEmpty() || flags.get(0) == null ? null : ((String) flags.get(0)).trim();
	}

	public Map getControllerInstanceMetadata(String controllerId) throws RemoteException {
		return map("getControllerInstanceMetadata", "SELECT ATTRNAME, ATTRVALUE FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = " + CONTROLLER_GROUP, controllerId); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Map getLocationInstanceMetadata(String locationId) throws RemoteException {
		return map("getLocationInstanceMetadata", "SELECT ATTRNAME, ATTRVALUE FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = " //$NON-NLS-1$ //$NON-NLS-2$
				+ "(SELECT ENTITY_TYPE_INSTANCE_NAME FROM SAGE.LOCATION WHERE LOCATION_ID = ?)", locationId); //$NON-NLS-1$
	}

	/** @param objectId a controller, location or device id */
	public HashMap getEntityCategoryMetadata(String objectId) throws RemoteException {
		return map("getEntityCategoryMetadata", "SELECT M.ATTRNAME, M.ATTRVALUE FROM SAGE.ENTITYCATEGORYMETADATA M JOIN SAGE.ENTITYTYPEINSTANCE I ON I.ENTITY_CATEGORY = M.ENTITY_CATEGORY " //$NON-NLS-1$ //$NON-NLS-2$
				+ "WHERE I.INSTANCE_NAME IN (" + OBJECT_GROUP + ")", objectId, objectId, objectId); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public HashMap getObjectMetadata(String objectId) throws RemoteException {
		return map("getObjectMetadata", "SELECT ATTRNAME, ATTRVALUE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", objectId); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private ArrayList strings(String methodName, String sql, Object... args) throws RemoteException {
		try {
			return new ArrayList<String>(store().strings(sql, args));
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	private TreeMap props(String methodName, String sql, Object... args) throws RemoteException {
		try {
			TreeMap<String, String[]> props = new TreeMap<String, String[]>();
			for (Object[] row : store().rows(sql, args)) {
				props.put((String) row[0], new String[] { (String) row[1], (String) row[2], (String) row[3] });
			}
			return props;
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	private HashMap map(String methodName, String sql, Object... args) throws RemoteException {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			for (Object[] row : store().rows(sql, args)) {
				map.put((String) row[0], (String) row[1]);
			}
			return map;
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	private RemoteException failure(String methodName, SQLException e) {
		SystemManagementLogger.singleton().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
