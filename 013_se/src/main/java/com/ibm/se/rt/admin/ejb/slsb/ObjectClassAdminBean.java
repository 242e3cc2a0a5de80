/*
 * Stores configuration groups in SQL through a SqlStore built from the injected data source at
 * each use, so the bean keeps no state between calls. Reads map the four group columns into an
 * ObjectClassDTO. Reading a single group also adds its metadata rows and its agents, which are
 * rebuilt from one row per property. Writes run inside SqlStore.inTransaction: create inserts the
 * group row and then its details; update rewrites the group row, then deletes and reinserts every
 * detail row; delete removes the details before the group row. SQL failures are logged and
 * rethrown as a RemoteException that names the method.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.AgentPropDTO;
import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import com.ibm.se.cmn.utils.dto.ObjectClassMetaDataDTO;
import com.ibm.se.cmn.utils.dto.PidDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * Configuration groups (object classes) over SAGE.ENTITYTYPEINSTANCE: name, description, abstract
 * class (DeviceType, ControllerType, LocationType) and category; their metadata values
 * (SAGE.ENTITYTYPEINSTANCEMETADATA); and their agents' property values, one row per property, in
 * SAGE.DCCONTROLLERAGENT for controller groups and SAGE.DCDEVICELOCATIONAGENT for the others (the
 * PID's bundle comes from SAGE.DCAGENT). The devices, locations and controllers of a group are
 * those of SAGE.DEVICE, SAGE.LOCATION and SAGE.CONTROLLER that name it.
 */
@Stateless
public class ObjectClassAdminBean implements ObjectClassAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * The abstract class name that sends a group's agent properties to SAGE.DCCONTROLLERAGENT;
	 * every other value, null included, uses SAGE.DCDEVICELOCATIONAGENT.
	 */
	public static final String CONTROLLER_TYPE = "ControllerType"; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	/**
	 * getObjectClass calls this three times, so its group, metadata and agent queries run as
	 * separate calls outside any inTransaction block.
	 */
	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	/** @return the groups of that abstract class, without their metadata and agents */
	public Collection getAllObjectClass(String abstractObjClassName) throws RemoteException {
		try {
			ArrayList<ObjectClassDTO> groups = new ArrayList<ObjectClassDTO>();
			// Only the group columns are read, so metadata and agents stay unset, unlike in
			// getObjectClass; an unknown class name gives an empty list.
			for (Object[] row : store().rows("SELECT INSTANCE_NAME, DESCRIPTION, ENTITY_TYPE_NAME, ENTITY_CATEGORY FROM SAGE.ENTITYTYPEINSTANCE " //$NON-NLS-1$
					+ "WHERE ENTITY_TYPE_NAME = ? ORDER BY INSTANCE_NAME", abstractObjClassName)) { //$NON-NLS-1$
				groups.add(group(row));
			}
			return groups;
		} catch (SQLException e) {
			throw failure("getAllObjectClass", e); //$NON-NLS-1$
		}
	}

	public ObjectClassDTO getObjectClass(String name) throws ObjectNotFoundException, RemoteException {
		try {
			Object[] row = store().row("SELECT INSTANCE_NAME, DESCRIPTION, ENTITY_TYPE_NAME, ENTITY_CATEGORY FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", name); //$NON-NLS-1$
			// The exception is thrown inside the try, but only SQLException is caught, so
			// ObjectNotFoundException reaches the caller directly rather than wrapped as a
			// RemoteException.
			if (row == null) {
				throw new ObjectNotFoundException("configuration group " + name + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ObjectClassDTO group = group(row);
			Collection<ObjectClassMetaDataDTO> metadata = new ArrayList<ObjectClassMetaDataDTO>();
			for (Object[] attr : store().rows("SELECT ATTRNAME, ATTRVALUE, ATTRDESCRIPTION FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = ? ORDER BY ATTRNAME", name)) { //$NON-NLS-1$
				ObjectClassMetaDataDTO m = new ObjectClassMetaDataDTO();
				m.setAttributename((String) attr[0]);
				m.setAttributevalue((String) attr[1]);
				m.setAttributedescription((String) attr[2]);
				metadata.add(m);
			}
			group.setMetadata(metadata);
			// The agent table follows the abstract class read from the stored row: a
			// ControllerType group reads SAGE.DCCONTROLLERAGENT and any other group reads
			// SAGE.DCDEVICELOCATIONAGENT.
			group.setAgents(agents(name, agentTable(group.getAbstractobjectclassname())));
			return group;
		} catch (SQLException e) {
			throw failure("getObjectClass", e); //$NON-NLS-1$
		}
	}

	public void createObjectClass(final ObjectClassDTO group) throws DuplicateKeyException, RemoteException {
		String methodName = "createObjectClass"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// The group row goes first, then its metadata and agent property rows, all on
					// the same connection inside the one unit of work.
					SqlStore.update(con, "INSERT INTO SAGE.ENTITYTYPEINSTANCE (INSTANCE_NAME, DESCRIPTION, ENTITY_TYPE_NAME, ENTITY_CATEGORY) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
							group.getObjectclassname(), group.getDescription(), group.getAbstractobjectclassname(), group.getCategoryname());
					insertDetails(con, group);
				}
			});
		} catch (SQLException e) {
			// Any SQLException that SqlStore.isDuplicateKey recognises is reported as an existing
			// group name, whichever insert raised it; other SQL errors are logged and wrapped.
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("configuration group " + group.getObjectclassname() + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Replaces the group's description, category, metadata and agent settings. */
	public void updateObjectClass(final ObjectClassDTO group) throws RemoteException {
		String methodName = "updateObjectClass"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// Only description and category change; the abstract class stays as stored.
					// Zero rows updated means there is no such group, and the work stops before it
					// touches the details.
					if (SqlStore.update(con, "UPDATE SAGE.ENTITYTYPEINSTANCE SET DESCRIPTION = ?, ENTITY_CATEGORY = ? WHERE INSTANCE_NAME = ?", //$NON-NLS-1$
							group.getDescription(), group.getCategoryname(), group.getObjectclassname()) == 0) {
						throw notFound(group.getObjectclassname());
					}
					// Details are replaced as a whole: the metadata and both agent tables are
					// cleared, then the DTO's lists are reinserted. A null metadata or agent list
					// therefore leaves the group with none. The reinsert picks its agent table
					// from the DTO's abstract class, not the stored one.
					deleteDetails(con, group.getObjectclassname());
					insertDetails(con, group);
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deleteObjectClass(final String name) throws RemoteException {
		String methodName = "deleteObjectClass"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// Details are deleted before the group row. If the group row is missing, the
					// not-found exception is raised after those deletes, inside the same unit of
					// work. Devices, locations and controllers that name the group are left
					// unchanged.
					deleteDetails(con, name);
					if (SqlStore.update(con, "DELETE FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", name) == 0) { //$NON-NLS-1$
						throw notFound(name);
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

	public String getCategoryNameForObjectClass(String name) throws RemoteException {
		try {
			Object[] row = store().row("SELECT ENTITY_CATEGORY FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", name); //$NON-NLS-1$
			// An unknown group gives null here, where getObjectClass throws
			// ObjectNotFoundException.
			return row == null ? null : (String) row[0];
		} catch (SQLException e) {
			throw failure("getCategoryNameForObjectClass", e); //$NON-NLS-1$
		}
	}

	public Collection getDevices(String name) throws RemoteException {
		return strings("getDevices", "SELECT DEVICE_ID FROM SAGE.DEVICE WHERE INSTANCE_NAME = ? ORDER BY DEVICE_ID", name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getLocations(String name) throws RemoteException {
		return strings("getLocations", "SELECT LOCATION_ID FROM SAGE.LOCATION WHERE ENTITY_TYPE_INSTANCE_NAME = ? ORDER BY LOCATION_ID", name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getControllers(String name) throws RemoteException {
		return strings("getControllers", "SELECT CONTROLLER_ID FROM SAGE.CONTROLLER WHERE ENTITY_TYPE_INSTANCE_NAME = ? ORDER BY CONTROLLER_ID", name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Index order must match the SELECT lists in getAllObjectClass and getObjectClass: name,
	 * description, abstract class, category.
	 */
	private static ObjectClassDTO group(Object[] row) {
		ObjectClassDTO group = new ObjectClassDTO();
		group.setObjectclassname((String) row[0]);
		group.setDescription((String) row[1]);
		group.setAbstractobjectclassname((String) row[2]);
		group.setCategoryname((String) row[3]);
		return group;
	}

	private static String agentTable(String abstractObjClassName) {
		// For example, "ControllerType" gives SAGE.DCCONTROLLERAGENT, while "DeviceType",
		// "LocationType" or null give SAGE.DCDEVICELOCATIONAGENT.
		return CONTROLLER_TYPE.equals(abstractObjClassName) ? "SAGE.DCCONTROLLERAGENT" : "SAGE.DCDEVICELOCATIONAGENT"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the group's agents, each with its PIDs and their property values */
	private Collection agents(String name, String table) throws SQLException {
		Map<String, DCAgentDTO> agents = new LinkedHashMap<String, DCAgentDTO>();
		Map<String, PidDTO> pids = new LinkedHashMap<String, PidDTO>();
		// The left join keeps property rows that have no matching SAGE.DCAGENT entry; their
		// bundle, factory flag, agent type and description come back null. The ORDER BY groups
		// rows by agent, then PID, then property, and the linked maps keep that first-seen order.
		for (Object[] row : store().rows("SELECT A.AGENT_NAME, A.AGENT_PID, A.PROP_NAME, A.PROP_VALUE, A.PROP_TYPE, A.CARDINALITY, A.PROP_DESCRIPTION, A.IS_REQUIRED, " //$NON-NLS-1$
				+ "D.BUNDLE_NAME, D.BUNDLE_VERSION, D.IS_FACTORY_PID, D.ENTITY_TYPE_NAME, D.DESCRIPTION FROM " + table + " A LEFT JOIN SAGE.DCAGENT D " //$NON-NLS-1$ //$NON-NLS-2$
				+ "ON D.AGENT_NAME = A.AGENT_NAME AND D.AGENT_PID = A.AGENT_PID WHERE A.ENTITY_TYPE_INSTANCE_NAME = ? ORDER BY A.AGENT_NAME, A.AGENT_PID, A.PROP_NAME", name)) { //$NON-NLS-1$
			// An agent's type and description are taken from the first row seen for that agent.
			DCAgentDTO agent = agents.get(row[0]);
			if (agent == null) {
				agent = new DCAgentDTO();
				agent.setAgentName((String) row[0]);
				agent.setAgentType((String) row[11]);
				agent.setDescription((String) row[12]);
				agents.put((String) row[0], agent);
			}
			// PIDs are keyed by agent and PID name together. So PID p1 under agents A and B makes
			// two PidDTOs, keyed "A/p1" and "B/p1", and each is added to its own agent once.
			PidDTO pid = pids.get(row[0] + "/" + row[1]); //$NON-NLS-1$
			if (pid == null) {
				pid = new PidDTO();
				pid.setPidname((String) row[1]);
				pid.setBundlename((String) row[8]);
				pid.setBundleversion((String) row[9]);
				// The factory flag here and the required flag below are passed as their toString
				// text, whatever type the driver returns; null stays null.
				pid.setFactoryPid(row[10] == null ? null : row[10].toString());
				pids.put(row[0] + "/" + row[1], pid); //$NON-NLS-1$
				agent.addPidDTO(pid);
			}
			// Every row adds one property to its PID, so a PID with three property rows ends up
			// with three properties.
			pid.addProperty((String) row[2], (String) row[3], (String) row[4], (String) row[5], (String) row[6], row[7] == null ? null : row[7].toString(), "Y"); //$NON-NLS-1$
		}
		return new ArrayList<DCAgentDTO>(agents.values());
	}

	/**
	 * Writes one metadata row per attribute, and one agent row per property of every PID of every
	 * agent, all under the group's name. Null metadata or agent lists are skipped.
	 */
	private static void insertDetails(Connection con, ObjectClassDTO group) throws SQLException {
		String name = group.getObjectclassname();
		if (group.getMetadata() != null) {
			for (Iterator i = group.getMetadata().iterator(); i.hasNext();) {
				ObjectClassMetaDataDTO m = (ObjectClassMetaDataDTO) i.next();
				SqlStore.update(con, "INSERT INTO SAGE.ENTITYTYPEINSTANCEMETADATA (ENTITY_TYPE_INSTANCE_NAME, ATTRNAME, ATTRVALUE, ATTRDESCRIPTION) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
						name, m.getAttributename(), m.getAttributevalue(), m.getAttributedescription());
			}
		}
		if (group.getAgents() != null) {
			String table = agentTable(group.getAbstractobjectclassname());
			for (Iterator a = group.getAgents().iterator(); a.hasNext();) {
				DCAgentDTO agent = (DCAgentDTO) a.next();
				for (Iterator p = agent.getPidList().iterator(); p.hasNext();) {
					PidDTO pid = (PidDTO) p.next();
					for (Iterator q = pid.getProperties().iterator(); q.hasNext();) {
						AgentPropDTO prop = (AgentPropDTO) q.next();
						SqlStore.update(con, "INSERT INTO " + table + " (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, " //$NON-NLS-1$ //$NON-NLS-2$
								+ "PROP_DESCRIPTION, CARDINALITY, IS_REQUIRED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", name, agent.getAgentName(), pid.getPidname(), //$NON-NLS-1$
								prop.getPropname(), prop.getPropvalue(), prop.getPropvaluetype(), prop.getPropdescription(), prop.getPropcardinality(), prop.isProprequired());
					}
				}
			}
		}
	}

	/**
	 * Clears both agent tables whatever the group's abstract class, so callers need not know which
	 * table holds its properties.
	 */
	private static void deleteDetails(Connection con, String name) throws SQLException {
		SqlStore.update(con, "DELETE FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = ?", name); //$NON-NLS-1$
		SqlStore.update(con, "DELETE FROM SAGE.DCCONTROLLERAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = ?", name); //$NON-NLS-1$
		SqlStore.update(con, "DELETE FROM SAGE.DCDEVICELOCATIONAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = ?", name); //$NON-NLS-1$
	}

	/**
	 * Shared by the three listing methods: runs a one-column query and turns its SQLException into
	 * a logged RemoteException.
	 */
	private Collection strings(String methodName, String sql, Object... args) throws RemoteException {
		try {
			return store().strings(sql, args);
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	/**
	 * The ObjectNotFoundException travels as the cause, so callers see a RemoteException and must
	 * inspect its cause to tell not-found from other failures.
	 */
	private static RemoteException notFound(String name) {
		return new RemoteException("configuration group " + name, new ObjectNotFoundException("configuration group " + name + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Logs the exception against this bean, then returns the wrapper instead of throwing it, so
	 * callers can write throw failure(...).
	 */
	private RemoteException failure(String methodName, Exception e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
