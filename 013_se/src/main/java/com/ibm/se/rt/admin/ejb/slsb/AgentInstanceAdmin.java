package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.AgentPropDTO;
import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import com.ibm.se.cmn.utils.dto.PidDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * The instances of edge agents in configuration groups: the property values a group gives an
 * agent's PIDs, one row per property of the table the subclass names (ENTITY_TYPE_INSTANCE_NAME,
 * AGENT_NAME, AGENT_PID, PROP_NAME and the property's value, type, description, cardinality and
 * required flag).
 */
abstract class AgentInstanceAdmin {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private final String table;

	AgentInstanceAdmin(String table) {
		this.table = table;
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	/**
	 * Brings every group's instance of the agent in line with the agent: PIDs and properties the
	 * agent no longer has are dropped, new ones are added with the agent's values, and the others
	 * keep the group's value and take the agent's type, description, cardinality and required flag.
	 */
	public void updateWithCascade(final DCAgentDTO agent) throws RemoteException {
		String methodName = "updateWithCascade"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			new SqlStore(dataSource).inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					String name = agent.getAgentName();
					List<String> pidNames = new ArrayList<String>();
					for (Iterator p = agent.getPidList().iterator(); p.hasNext();) {
						pidNames.add(((PidDTO) p.next()).getPidname());
					}
					for (Object[] group : SqlStore.rows(con, "SELECT DISTINCT ENTITY_TYPE_INSTANCE_NAME FROM " + table + " WHERE AGENT_NAME = ?", name)) { //$NON-NLS-1$ //$NON-NLS-2$
						for (Object[] pid : SqlStore.rows(con, "SELECT DISTINCT AGENT_PID FROM " + table + " WHERE ENTITY_TYPE_INSTANCE_NAME = ? AND AGENT_NAME = ?", group[0], name)) { //$NON-NLS-1$ //$NON-NLS-2$
							if (!pidNames.contains(pid[0])) {
								SqlStore.update(con, "DELETE FROM " + table + " WHERE ENTITY_TYPE_INSTANCE_NAME = ? AND AGENT_NAME = ? AND AGENT_PID = ?", group[0], name, pid[0]); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
						for (Iterator p = agent.getPidList().iterator(); p.hasNext();) {
							cascade(con, (String) group[0], name, (PidDTO) p.next());
						}
					}
				}
			});
		} catch (Exception e) {
			logger().exception(this, methodName, e);
			throw new RemoteException(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private void cascade(Connection con, String group, String agent, PidDTO pid) throws Exception {
		List<String> propNames = new ArrayList<String>();
		for (Iterator q = pid.getProperties().iterator(); q.hasNext();) {
			AgentPropDTO prop = (AgentPropDTO) q.next();
			propNames.add(prop.getPropname());
			if (SqlStore.update(con, "UPDATE " + table + " SET PROP_TYPE = ?, PROP_DESCRIPTION = ?, CARDINALITY = ?, IS_REQUIRED = ? " //$NON-NLS-1$ //$NON-NLS-2$
					+ "WHERE ENTITY_TYPE_INSTANCE_NAME = ? AND AGENT_NAME = ? AND AGENT_PID = ? AND PROP_NAME = ?", prop.getPropvaluetype(), //$NON-NLS-1$
					prop.getPropdescription(), prop.getPropcardinality(), prop.isProprequired(), group, agent, pid.getPidname(), prop.getPropname()) == 0) {
				SqlStore.update(con, "INSERT INTO " + table + " (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, " //$NON-NLS-1$ //$NON-NLS-2$
						+ "PROP_DESCRIPTION, CARDINALITY, IS_REQUIRED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", group, agent, pid.getPidname(), prop.getPropname(), //$NON-NLS-1$
						prop.getPropvalue(), prop.getPropvaluetype(), prop.getPropdescription(), prop.getPropcardinality(), prop.isProprequired());
			}
		}
		for (Object[] prop : SqlStore.rows(con, "SELECT PROP_NAME FROM " + table + " WHERE ENTITY_TYPE_INSTANCE_NAME = ? AND AGENT_NAME = ? AND AGENT_PID = ?", group, agent, pid.getPidname())) { //$NON-NLS-1$ //$NON-NLS-2$
			if (!propNames.contains(prop[0])) {
				SqlStore.update(con, "DELETE FROM " + table + " WHERE ENTITY_TYPE_INSTANCE_NAME = ? AND AGENT_NAME = ? AND AGENT_PID = ? AND PROP_NAME = ?", group, agent, pid.getPidname(), prop[0]); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/** Takes the agent out of every group. */
	public void deleteAgentInstanceClass(String agentName) throws RemoteException {
		String methodName = "deleteAgentInstanceClass"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			new SqlStore(dataSource).update("DELETE FROM " + table + " WHERE AGENT_NAME = ?", agentName); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			logger().exception(this, methodName, e);
			throw new RemoteException(methodName, e);
		}
		logger().traceExit(this, methodName);
	}
}
