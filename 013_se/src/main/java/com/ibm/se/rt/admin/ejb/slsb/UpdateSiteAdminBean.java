/*
 * Manages update site records in SAGE.UPDATESITE through a remote stateless bean offering list,
 * lookup, insert, update and delete. Each call builds a fresh SqlStore over the injected data
 * source and runs one SQL statement. Text ids are parsed into the integer key by key(), and each
 * row is turned into an UpdateSiteSDO by site(). Both a missing row and an unparsable id become a
 * RemoteException that wraps an ObjectNotFoundException, and database errors are logged and
 * wrapped by failure().
 */
package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.cmn.utils.sdo.UpdateSiteSDO;

/**
 * The update sites over SAGE.UPDATESITE; a new site gets the next id.
 */
@Stateless
public class UpdateSiteAdminBean implements UpdateSiteAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public Collection findAll() throws RemoteException {
		try {
			List<UpdateSiteSDO> sites = new ArrayList<UpdateSiteSDO>();
			// Sorting on SITE_ID after NAME keeps the order fixed when two sites share a name.
			for (Object[] row : store().rows("SELECT SITE_ID, NAME, URL FROM SAGE.UPDATESITE ORDER BY NAME, SITE_ID")) { //$NON-NLS-1$
				sites.add(site(row));
			}
			return sites;
		} catch (SQLException e) {
			throw failure("findAll", e); //$NON-NLS-1$
		}
	}

	public UpdateSiteSDO findByPrimaryKey(String id) throws RemoteException {
		try {
			// key() runs before the query, so a malformed id is reported as not found without
			// reaching the database.
			Object[] row = store().row("SELECT SITE_ID, NAME, URL FROM SAGE.UPDATESITE WHERE SITE_ID = ?", key(id)); //$NON-NLS-1$
			if (row == null) {
				throw notFound(id);
			}
			return site(row);
		} catch (SQLException e) {
			throw failure("findByPrimaryKey", e); //$NON-NLS-1$
		}
	}

	public void createUpdateSite(UpdateSiteSDO site) throws RemoteException {
		String methodName = "createUpdateSite"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// SITE_ID is left out of the insert, so any id already set on the given site is
			// ignored.
			store().update("INSERT INTO SAGE.UPDATESITE (NAME, URL) VALUES (?, ?)", site.getName(), site.getUrl()); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void updateUpdateSite(UpdateSiteSDO site) throws RemoteException {
		String methodName = "updateUpdateSite"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// A zero update count means no row had that id; the notFound exception is not an
			// SQLException, so it passes this catch unchanged.
			if (store().update("UPDATE SAGE.UPDATESITE SET NAME = ?, URL = ? WHERE SITE_ID = ?", site.getName(), site.getUrl(), key(site.getId())) == 0) { //$NON-NLS-1$
				throw notFound(site.getId());
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deleteUpdateSite(String id) throws RemoteException {
		String methodName = "deleteUpdateSite"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			if (store().update("DELETE FROM SAGE.UPDATESITE WHERE SITE_ID = ?", key(id)) == 0) { //$NON-NLS-1$
				throw notFound(id);
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	private static UpdateSiteSDO site(Object[] row) {
		UpdateSiteSDO site = new UpdateSiteSDO();
		// SITE_ID is read with toString() rather than a cast, so a numeric column value becomes
		// the text id that callers pass back in.
		site.setId(row[0].toString());
		site.setName((String) row[1]);
		site.setUrl((String) row[2]);
		return site;
	}

	private static Integer key(String id) throws RemoteException {
		try {
			// Surrounding spaces are trimmed, so " 42 " becomes 42. A null id
			// (NullPointerException) or a non-number (NumberFormatException) is caught as a
			// RuntimeException and reported as not found.
			return Integer.valueOf(id.trim());
		} catch (RuntimeException e) {
			throw notFound(id);
		}
	}

	private static RemoteException notFound(String id) {
		return new RemoteException("update site " + id, new ObjectNotFoundException("update site " + id + " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private RemoteException failure(String methodName, SQLException e) {
		// The error is logged here, before wrapping, so each caller only has to throw the returned
		// exception.
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
