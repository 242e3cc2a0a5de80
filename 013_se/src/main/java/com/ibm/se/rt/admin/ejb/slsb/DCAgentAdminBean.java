package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.AgentPropDTO;
import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import com.ibm.se.cmn.utils.dto.PidDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * The registry of edge agents: one SAGE.DCAGENT row per PID of an agent (its type, bundle, factory
 * flag, and the agent's description and load status on each) and one SAGE.DCAGENTPROP row per
 * property of a PID, holding the property's template value. The agent types are the abstract object
 * classes of SAGE.ENTITYTYPE. Status: 0 registered here, 2 loading from an update site, 3 downloaded
 * and 4 importing on the bundle server, 1 loaded, -1 failed.
 */
@Stateless
public class DCAgentAdminBean implements DCAgentAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String AGENTS = "SELECT AGENT_NAME, MAX(ENTITY_TYPE_NAME), MAX(DESCRIPTION), MAX(STATUS) FROM SAGE.DCAGENT "; //$NON-NLS-1$

	private static final String BY_NAME = " GROUP BY AGENT_NAME ORDER BY AGENT_NAME"; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	/** @return every agent (name, type, description, status), without its PIDs */
	public Collection findAgents() throws RemoteException {
		return agents("findAgents", AGENTS + BY_NAME); //$NON-NLS-1$
	}

	/** @return one agent for each agent type, holding only the type */
	public Collection findAgentTypes() throws RemoteException {
		try {
			ArrayList<DCAgentDTO> types = new ArrayList<DCAgentDTO>();
			for (String type : store().strings("SELECT ENTITY_TYPE_NAME FROM SAGE.ENTITYTYPE ORDER BY ENTITY_TYPE_NAME")) { //$NON-NLS-1$
				DCAgentDTO agent = new DCAgentDTO();
				agent.setAgentType(type);
				types.add(agent);
			}
			return types;
		} catch (SQLException e) {
			throw failure("findAgentTypes", e); //$NON-NLS-1$
		}
	}

	public Collection findAgentsByType(String agentType) throws RemoteException {
		return agents("findAgentsByType", AGENTS + "WHERE ENTITY_TYPE_NAME = ?" + BY_NAME, agentType); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the agent with its PIDs and their properties, or null when there is no such agent */
	public DCAgentDTO getAgentInfo(String agentName) throws RemoteException {
		try {
			List<Object[]> pids = store().rows("SELECT AGENT_PID, ENTITY_TYPE_NAME, BUNDLE_NAME, BUNDLE_VERSION, DESCRIPTION, IS_FACTORY_PID, STATUS " //$NON-NLS-1$
					+ "FROM SAGE.DCAGENT WHERE AGENT_NAME = ? ORDER BY AGENT_PID", agentName); //$NON-NLS-1$
			if (pids.isEmpty()) {
				return null;
			}
			DCAgentDTO agent = new DCAgentDTO();
			agent.setAgentName(agentName);
			agent.setAgentType((String) pids.get(0)[1]);
			agent.setDescription((String) pids.get(0)[4]);
			agent.setStatus(((Number) pids.get(0)[6]).intValue());
			Map<String, PidDTO> byName = new LinkedHashMap<String, PidDTO>();
			for (Object[] row : pids) {
				PidDTO pid = new PidDTO();
				pid.setPidname((String) row[0]);
				pid.setBundlename((String) row[2]);
				pid.setBundleversion((String) row[3]);
				pid.setFactoryPid(text(row[5]));
				byName.put(pid.getPidname(), pid);
				agent.addPidDTO(pid);
			}
			for (Object[] row : store().rows("SELECT AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, CARDINALITY, PROP_DESCRIPTION, IS_REQUIRED, IS_INCLUDED " //$NON-NLS-1$
					+ "FROM SAGE.DCAGENTPROP WHERE AGENT_NAME = ? ORDER BY AGENT_PID, PROP_NAME", agentName)) { //$NON-NLS-1$
				PidDTO pid = byName.get(row[0]);
				if (pid != null) {
					pid.addProperty((String) row[1], (String) row[2], (String) row[3], (String) row[4], (String) row[5], text(row[6]), text(row[7]));
				}
			}
			return agent;
		} catch (SQLException e) {
			throw failure("getAgentInfo", e); //$NON-NLS-1$
		}
	}

	/** @return false when an agent of that name exists or the agent has no PID */
	public boolean addNewAgent(final DCAgentDTO agent) throws RemoteException {
		String methodName = "addNewAgent"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			if (agent.getPidList() == null || agent.getPidList().isEmpty()
					|| store().row("SELECT AGENT_NAME FROM SAGE.DCAGENT WHERE AGENT_NAME = ?", agent.getAgentName()) != null) { //$NON-NLS-1$
				return false;
			}
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					insertPids(con, agent, agent.getStatus());
				}
			});
			return true;
		} catch (SQLException e) {
			if (SqlStore.isDuplicateKey(e)) {
				return false;
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		} finally {
			logger().traceExit(this, methodName);
		}
	}

	/** Replaces the agent's type, description, PIDs and properties; its status stays. */
	public void updateAgent(final DCAgentDTO agent) throws RemoteException {
		String methodName = "updateAgent"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					List<Object[]> status = SqlStore.rows(con, "SELECT STATUS FROM SAGE.DCAGENT WHERE AGENT_NAME = ?", agent.getAgentName()); //$NON-NLS-1$
					if (status.isEmpty()) {
						throw notFound(agent.getAgentName());
					}
					delete(con, agent.getAgentName(), null);
					insertPids(con, agent, ((Number) status.get(0)[0]).intValue());
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Sets the agent's type, description and status, keeping its PIDs. */
	public void updateAnAgent(DCAgentDTO agent) throws RemoteException {
		update("updateAnAgent", "UPDATE SAGE.DCAGENT SET ENTITY_TYPE_NAME = ?, DESCRIPTION = ?, STATUS = ? WHERE AGENT_NAME = ?", //$NON-NLS-1$ //$NON-NLS-2$
				agent.getAgentName(), agent.getAgentType(), agent.getDescription(), Integer.valueOf(agent.getStatus()), agent.getAgentName());
	}

	public void updateAgentDescription(String agentName, String description) throws RemoteException {
		update("updateAgentDescription", "UPDATE SAGE.DCAGENT SET DESCRIPTION = ? WHERE AGENT_NAME = ?", agentName, description, agentName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Deletes the agent with its PIDs and properties; the groups that use it keep their settings. */
	public void deleteAgent(final String agentName) throws RemoteException {
		delete("deleteAgent", agentName, null); //$NON-NLS-1$
	}

	/** Deletes one PID of the agent with its properties. */
	public void deleteAgent(String agentName, String pid) throws RemoteException {
		delete("deleteAgent", agentName, pid); //$NON-NLS-1$
	}

	private void delete(String methodName, final String agentName, final String pid) throws RemoteException {
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					if (delete(con, agentName, pid) == 0) {
						throw notFound(agentName + (pid == null ? "" : " " + pid)); //$NON-NLS-1$ //$NON-NLS-2$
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

	/** @return the number of PIDs deleted */
	private static int delete(Connection con, String agentName, String pid) throws SQLException {
		String where = " WHERE AGENT_NAME = ?" + (pid == null ? "" : " AND AGENT_PID = ?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object[] args = pid == null ? new Object[] { agentName } : new Object[] { agentName, pid };
		SqlStore.update(con, "DELETE FROM SAGE.DCAGENTPROP" + where, args); //$NON-NLS-1$
		return SqlStore.update(con, "DELETE FROM SAGE.DCAGENT" + where, args); //$NON-NLS-1$
	}

	private static void insertPids(Connection con, DCAgentDTO agent, int status) throws SQLException {
		for (Iterator p = agent.getPidList().iterator(); p.hasNext();) {
			PidDTO pid = (PidDTO) p.next();
			SqlStore.update(con, "INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME, BUNDLE_NAME, BUNDLE_VERSION, DESCRIPTION, IS_FACTORY_PID, STATUS) " //$NON-NLS-1$
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", agent.getAgentName(), pid.getPidname(), agent.getAgentType(), pid.getBundlename(), //$NON-NLS-1$
					pid.getBundleversion(), agent.getDescription(), pid.isFactoryPid(), Integer.valueOf(status));
			if (pid.getProperties() != null) {
				for (Iterator q = pid.getProperties().iterator(); q.hasNext();) {
					AgentPropDTO prop = (AgentPropDTO) q.next();
					SqlStore.update(con, "INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, PROP_DESCRIPTION, CARDINALITY, IS_REQUIRED, IS_INCLUDED) " //$NON-NLS-1$
							+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", agent.getAgentName(), pid.getPidname(), prop.getPropname(), prop.getPropvalue(), //$NON-NLS-1$
							prop.getPropvaluetype(), prop.getPropdescription(), prop.getPropcardinality(), flag(prop.isProprequired()), flag(prop.isPropincluded()));
				}
			}
		}
	}

	/** @return the first letter of a flag (Y, N), or null for none */
	private static String flag(String value) {
		return value == null || value.length() == 0 ? null : value.substring(0, 1).toUpperCase();
	}

	private static String text(Object value) {
		return value == null ? null : value.toString().trim();
	}

	private Collection agents(String methodName, String sql, Object... args) throws RemoteException {
		try {
			ArrayList<DCAgentDTO> agents = new ArrayList<DCAgentDTO>();
			for (Object[] row : store().rows(sql, args)) {
				DCAgentDTO agent = new DCAgentDTO();
				agent.setAgentName((String) row[0]);
				agent.setAgentType((String) row[1]);
				agent.setDescription((String) row[2]);
				agent.setStatus(((Number) row[3]).intValue());
				agents.add(agent);
			}
			return agents;
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	private void update(String methodName, String sql, String agentName, Object... args) throws RemoteException {
		logger().traceEntry(this, methodName);
		try {
			if (store().update(sql, args) == 0) {
				throw notFound(agentName);
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private static RemoteException notFound(String agent) {
		return new RemoteException("agent " + agent, new ObjectNotFoundException("agent " + agent + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private RemoteException failure(String methodName, Exception e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
