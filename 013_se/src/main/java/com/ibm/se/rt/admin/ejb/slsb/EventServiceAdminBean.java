/*
 * Implements the event template remote view over JDBC; each call builds a fresh SqlStore on the
 * injected data source and runs plain SQL against the SAGE tables. Reads return lists of ids in
 * the order their SQL sorts them. Writes that touch several tables run their statements inside one
 * SqlStore.inTransaction unit. Errors reach callers in three forms: a RemoteException wrapping
 * ObjectNotFoundException for a missing template, a DuplicateKeyException when created twice, and
 * any other failure logged and wrapped in a RemoteException named after the method.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * Event templates over SAGE.EVENTTEMPLATE, the event parameters they carry
 * (SAGE.EVENTPARAMETER, SAGE.EVENTTEMPLATEPARAMETER) and the output channels they are sent to
 * (SAGE.EVENTTEMPLATECHANNEL).
 */
@Stateless
public class EventServiceAdminBean implements EventServiceAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * The container injects this from the jdbc/ibmse resource reference; it is the bean's only
	 * instance state.
	 */
	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	/**
	 * A new SqlStore is made on every call, so no store is held between invocations of the
	 * stateless bean.
	 */
	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public Collection getAllEventTemplateIds() throws RemoteException {
		return strings("getAllEventTemplateIds", "SELECT TEMPLATE_NAME FROM SAGE.EVENTTEMPLATE ORDER BY TEMPLATE_NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getEventTemplateDescription(String name) throws RemoteException {
		try {
			Object[] row = store().row("SELECT DESCRIPTION FROM SAGE.EVENTTEMPLATE WHERE TEMPLATE_NAME = ?", name); //$NON-NLS-1$
			// row gives null when no template has this name, which is reported as not found rather
			// than as a null description.
			if (row == null) {
				throw notFound(name);
			}
			return (String) row[0];
		} catch (SQLException e) {
			throw failure("getEventTemplateDescription", e); //$NON-NLS-1$
		}
	}

	public Collection getAllEventParameterIds() throws RemoteException {
		return strings("getAllEventParameterIds", "SELECT PARAMETER_ID FROM SAGE.EVENTPARAMETER ORDER BY PARAMETER_ID"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getEventTemplateParameters(String name) throws RemoteException {
		// An unknown template is not an error here; the query simply matches no rows.
		return strings("getEventTemplateParameters", "SELECT PARAMETER_ID FROM SAGE.EVENTTEMPLATEPARAMETER WHERE TEMPLATE_NAME = ? ORDER BY PARAMETER_ID", name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Collection getEventTemplateChannels(String name) throws RemoteException {
		return strings("getEventTemplateChannels", "SELECT CHANNEL_ID FROM SAGE.EVENTTEMPLATECHANNEL WHERE TEMPLATE_NAME = ? ORDER BY CHANNEL_ID", name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void createEventTemplate(final String name, final String description, final ArrayList parameters) throws DuplicateKeyException, RemoteException {
		String methodName = "createEventTemplate"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// The template row goes in first and then one parameter row per entry, all in the same
			// unit of work.
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					SqlStore.update(con, "INSERT INTO SAGE.EVENTTEMPLATE (TEMPLATE_NAME, DESCRIPTION) VALUES (?, ?)", name, description); //$NON-NLS-1$
					insertParameters(con, name, parameters);
				}
			});
		} catch (SQLException e) {
			// A duplicate key means the name is taken, so it becomes DuplicateKeyException before
			// the general failure path. The SQLException catch must come before the Exception
			// catch, since the broader one would otherwise make it unreachable.
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("event template " + name + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void updateEventTemplate(final String name, final String description, final ArrayList parameters) throws RemoteException {
		String methodName = "updateEventTemplate"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// An update count of 0 means no template has this name. The not-found
					// exception thrown inside the work is what the RemoteException catch below
					// passes on.
					if (SqlStore.update(con, "UPDATE SAGE.EVENTTEMPLATE SET DESCRIPTION = ? WHERE TEMPLATE_NAME = ?", description, name) == 0) { //$NON-NLS-1$
						throw notFound(name);
					}
					// Parameters are replaced wholesale: old rows are deleted, then the new list
					// is inserted. For example, [a, b] updated with [b, c] leaves exactly b and c.
					// A null list leaves the template with no parameters.
					SqlStore.update(con, "DELETE FROM SAGE.EVENTTEMPLATEPARAMETER WHERE TEMPLATE_NAME = ?", name); //$NON-NLS-1$
					insertParameters(con, name, parameters);
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deleteEventTemplate(String name) throws RemoteException {
		String methodName = "deleteEventTemplate"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// its parameters and channels go with it (ON DELETE CASCADE)
			if (store().update("DELETE FROM SAGE.EVENTTEMPLATE WHERE TEMPLATE_NAME = ?", name) == 0) { //$NON-NLS-1$
				// Deleting zero rows means the name did not exist.
				throw notFound(name);
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Replaces the template's channels with the given channel ids. */
	public void setEventTemplateChannels(final String name, final Collection channelIds) throws RemoteException {
		String methodName = "setEventTemplateChannels"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// All channels are cleared before the given ids are inserted, so an empty
					// collection leaves the template with no channels.
					SqlStore.update(con, "DELETE FROM SAGE.EVENTTEMPLATECHANNEL WHERE TEMPLATE_NAME = ?", name); //$NON-NLS-1$
					for (Iterator i = channelIds.iterator(); i.hasNext();) {
						SqlStore.update(con, "INSERT INTO SAGE.EVENTTEMPLATECHANNEL (TEMPLATE_NAME, CHANNEL_ID) VALUES (?, ?)", name, i.next()); //$NON-NLS-1$
					}
				}
			});
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	/** Takes the channel out of every template that is sent to it. */
	public void deleteOutputChannel(String channelId) throws RemoteException {
		String methodName = "deleteOutputChannel"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// The row count is not checked, so a channel that no template uses is not an error.
			store().update("DELETE FROM SAGE.EVENTTEMPLATECHANNEL WHERE CHANNEL_ID = ?", channelId); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private static void insertParameters(Connection con, String name, ArrayList parameters) throws SQLException {
		// A null list inserts nothing.
		if (parameters != null) {
			for (Iterator i = parameters.iterator(); i.hasNext();) {
				SqlStore.update(con, "INSERT INTO SAGE.EVENTTEMPLATEPARAMETER (TEMPLATE_NAME, PARAMETER_ID) VALUES (?, ?)", name, i.next()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * args go through to SqlStore.strings as the statement's parameters; the queries without
	 * placeholders pass none.
	 */
	private Collection strings(String methodName, String sql, Object... args) throws RemoteException {
		try {
			return store().strings(sql, args);
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
	}

	private static RemoteException notFound(String name) {
		// The ObjectNotFoundException is carried as the cause, so a remote client can tell a
		// missing template apart from other failures.
		return new RemoteException("event template " + name, new ObjectNotFoundException("event template " + name + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Logs the error and returns the exception instead of throwing it, so callers write throw
	 * failure(...) and the compiler sees that branch end.
	 */
	private RemoteException failure(String methodName, Exception e) {
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
