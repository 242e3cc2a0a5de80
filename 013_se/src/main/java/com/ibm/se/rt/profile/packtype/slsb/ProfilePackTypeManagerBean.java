/*
 * Reads and writes supply chain profiles, their name/value properties and their pack types as a
 * remote stateless bean. Single statements run through a fresh SqlStore. Changes that touch
 * several rows (profile create and update, pack type delete) run their statements inside one
 * SqlStore.Work on a single connection passed to inTransaction. Lookups that find no row, and
 * updates or deletes that change no row, throw a RemoteException wrapping an
 * ObjectNotFoundException. A duplicate key on either create is thrown as a bare
 * DuplicateKeyException, and every other failure is logged and wrapped by failure().
 */
package com.ibm.se.rt.profile.packtype.slsb;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.dto.PackTypeDTO;
import com.ibm.se.cmn.utils.dto.ProfileDTO;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * Supply chain profiles and their pack types over SAGE.SCPROFILE, SAGE.SCPROFILEPROPERTY and
 * SAGE.SCPACKTYPE. A pack type id is the profile name followed by the pack type name; a pack type
 * lists its children as ids joined with ';'. Deleting a pack type also takes it out of the child
 * lists of the other pack types of its profile.
 */
@Stateless
public class ProfilePackTypeManagerBean implements ProfilePackTypeManagerRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * The column order here fixes the row indexes getSCPackType reads, with row[0] as PROFILE_NAME
	 * through row[10] as CHILD_PACKTYPES, so a reorder must change both.
	 */
	private static final String PACKTYPE_SELECT = "SELECT PROFILE_NAME, PACKTYPE_NAME, DESCRIPTION, CP_LENGTH, INPUT_TYPE, ENCODING_TYPE, FILTER_VALUE, " //$NON-NLS-1$
			+ "INDICATOR_EXT, HETEROGENEOUS, DEFAULT_TEMPLATE, CHILD_PACKTYPES FROM SAGE.SCPACKTYPE"; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private SqlStore store() {
		return new SqlStore(dataSource);
	}

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public ArrayList getAllProfileNames() throws RemoteException {
		try {
			// The names from strings() are copied into a new ArrayList to match the declared
			// return type.
			return new ArrayList(store().strings("SELECT PROFILE_NAME FROM SAGE.SCPROFILE ORDER BY PROFILE_NAME")); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure("getAllProfileNames", e); //$NON-NLS-1$
		}
	}

	/**
	 * The profile row, its properties and its pack type names come from three separate queries.
	 * The properties map is keyed by PROP_NAME with PROP_VALUE as the value.
	 */
	public ProfileDTO getSCProfile(String profileName) throws RemoteException {
		try {
			Object[] row = store().row("SELECT PROFILE_NAME, DESCRIPTION FROM SAGE.SCPROFILE WHERE PROFILE_NAME = ?", profileName); //$NON-NLS-1$
			if (row == null) {
				throw notFound("profile " + profileName); //$NON-NLS-1$
			}
			ProfileDTO profile = new ProfileDTO((String) row[0]);
			profile.setDescription((String) row[1]);
			HashMap properties = new HashMap();
			for (Object[] prop : store().rows("SELECT PROP_NAME, PROP_VALUE FROM SAGE.SCPROFILEPROPERTY WHERE PROFILE_NAME = ?", profileName)) { //$NON-NLS-1$
				properties.put(prop[0], prop[1]);
			}
			profile.setProperties(properties);
			// getAllPackTypeNames throws RemoteException itself, which this catch of SQLException
			// does not touch.
			profile.setPacktypes(getAllPackTypeNames(profileName));
			return profile;
		} catch (SQLException e) {
			throw failure("getSCProfile", e); //$NON-NLS-1$
		}
	}

	/**
	 * The profile row and its property rows are inserted on one connection in a single
	 * inTransaction call.
	 */
	public void createSCProfile(final ProfileDTO profile) throws RemoteException, DuplicateKeyException {
		String methodName = "createSCProfile"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					SqlStore.update(con, "INSERT INTO SAGE.SCPROFILE (PROFILE_NAME, DESCRIPTION) VALUES (?, ?)", profile.getName(), profile.getDescription()); //$NON-NLS-1$
					insertProperties(con, profile);
				}
			});
		} catch (SQLException e) {
			// A key clash is thrown as a bare DuplicateKeyException rather than wrapped, so
			// callers can catch it by type.
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("profile " + profile.getName() + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw failure(methodName, e);
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void updateSCProfile(final ProfileDTO profile) throws RemoteException {
		String methodName = "updateSCProfile"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// Properties are replaced as a whole: all old rows are deleted and the current map is
			// inserted. A null map therefore leaves the profile with no properties.
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// The profile row is updated first, so an unknown name stops the work before
					// any property rows are deleted.
					if (SqlStore.update(con, "UPDATE SAGE.SCPROFILE SET DESCRIPTION = ? WHERE PROFILE_NAME = ?", profile.getDescription(), profile.getName()) == 0) { //$NON-NLS-1$
						throw notFound("profile " + profile.getName()); //$NON-NLS-1$
					}
					SqlStore.update(con, "DELETE FROM SAGE.SCPROFILEPROPERTY WHERE PROFILE_NAME = ?", profile.getName()); //$NON-NLS-1$
					insertProperties(con, profile);
				}
			});
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deleteSCProfile(String profileName) throws RemoteException {
		String methodName = "deleteSCProfile"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// the profile's properties and pack types go with it (ON DELETE CASCADE)
			if (store().update("DELETE FROM SAGE.SCPROFILE WHERE PROFILE_NAME = ?", profileName) == 0) { //$NON-NLS-1$
				throw notFound("profile " + profileName); //$NON-NLS-1$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public ArrayList getAllPackTypeNames(String profileName) throws RemoteException {
		try {
			// Only the bare pack type names are returned here, not the profile-prefixed ids used
			// in child lists.
			return new ArrayList(store().strings("SELECT PACKTYPE_NAME FROM SAGE.SCPACKTYPE WHERE PROFILE_NAME = ? ORDER BY PACKTYPE_NAME", profileName)); //$NON-NLS-1$
		} catch (SQLException e) {
			throw failure("getAllPackTypeNames", e); //$NON-NLS-1$
		}
	}

	/** @return each pack type id of the profile that has children, with its child ids joined by ';' */
	public HashMap getAllPackTypeNamesMap(String profileName) throws RemoteException {
		try {
			HashMap map = new HashMap();
			// Null or empty child lists are skipped. For profile "P1" and pack type "Case" with
			// children "P1Item", the entry is "P1Case" mapped to "P1Item".
			for (Object[] row : store().rows("SELECT PACKTYPE_NAME, CHILD_PACKTYPES FROM SAGE.SCPACKTYPE WHERE PROFILE_NAME = ?", profileName)) { //$NON-NLS-1$
				if (row[1] != null && ((String) row[1]).length() > 0) {
					map.put(profileName + row[0], row[1]);
				}
			}
			return map;
		} catch (SQLException e) {
			throw failure("getAllPackTypeNamesMap", e); //$NON-NLS-1$
		}
	}

	public PackTypeDTO getSCPackType(String profileName, String packTypeName) throws RemoteException {
		try {
			Object[] row = store().row(PACKTYPE_SELECT + " WHERE PROFILE_NAME = ? AND PACKTYPE_NAME = ?", profileName, packTypeName); //$NON-NLS-1$
			if (row == null) {
				throw notFound("pack type " + packTypeName + " of profile " + profileName); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Each setter reads the row index that matches its column in PACKTYPE_SELECT.
			PackTypeDTO p = new PackTypeDTO((String) row[0], (String) row[1]);
			p.setDescription((String) row[2]);
			p.setCplen((String) row[3]);
			p.setInputtype((String) row[4]);
			p.setEncodingtype((String) row[5]);
			p.setFiltervalue((String) row[6]);
			p.setIndicator_ext((String) row[7]);
			p.setHeterogeneous((String) row[8]);
			p.setDefault_template((String) row[9]);
			p.setHierarchyString((String) row[10]);
			return p;
		} catch (SQLException e) {
			throw failure("getSCPackType", e); //$NON-NLS-1$
		}
	}

	public void createSCPackType(PackTypeDTO p) throws RemoteException, DuplicateKeyException {
		String methodName = "createSCPackType"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// values(p) ends with the profile and pack type names, matching the last two columns
			// of this insert.
			store().update("INSERT INTO SAGE.SCPACKTYPE (DESCRIPTION, CP_LENGTH, INPUT_TYPE, ENCODING_TYPE, FILTER_VALUE, INDICATOR_EXT, HETEROGENEOUS, " //$NON-NLS-1$
					+ "DEFAULT_TEMPLATE, CHILD_PACKTYPES, PROFILE_NAME, PACKTYPE_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values(p)); //$NON-NLS-1$
		} catch (SQLException e) {
			if (SqlStore.isDuplicateKey(e)) {
				throw new DuplicateKeyException("pack type " + p.getName() + " of profile " + p.getProfilename() + " exists"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void updateSCPacktype(PackTypeDTO p) throws RemoteException {
		String methodName = "updateSCPacktype"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			// The same values(p) array fits here because the two key names it ends with fill the
			// WHERE placeholders after the nine SET values.
			if (store().update("UPDATE SAGE.SCPACKTYPE SET DESCRIPTION = ?, CP_LENGTH = ?, INPUT_TYPE = ?, ENCODING_TYPE = ?, FILTER_VALUE = ?, " //$NON-NLS-1$
					+ "INDICATOR_EXT = ?, HETEROGENEOUS = ?, DEFAULT_TEMPLATE = ?, CHILD_PACKTYPES = ? WHERE PROFILE_NAME = ? AND PACKTYPE_NAME = ?", values(p)) == 0) { //$NON-NLS-1$
				throw notFound("pack type " + p.getName() + " of profile " + p.getProfilename()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (SQLException e) {
			throw failure(methodName, e);
		}
		logger().traceExit(this, methodName);
	}

	public void deleteSCPacktype(final String profileName, final String packTypeName) throws RemoteException {
		String methodName = "deleteSCPacktype"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		try {
			store().inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					// The row itself is removed first; an unknown pack type stops here before any
					// child list is read.
					if (SqlStore.update(con, "DELETE FROM SAGE.SCPACKTYPE WHERE PROFILE_NAME = ? AND PACKTYPE_NAME = ?", profileName, packTypeName) == 0) { //$NON-NLS-1$
						throw notFound("pack type " + packTypeName + " of profile " + profileName); //$NON-NLS-1$ //$NON-NLS-2$
					}
					// Child lists hold profile-prefixed ids, so the id looked for is the two names
					// joined, for example "P1" and "Case" give "P1Case".
					String id = profileName + packTypeName;
					for (Object[] row : SqlStore.rows(con, "SELECT PACKTYPE_NAME, CHILD_PACKTYPES FROM SAGE.SCPACKTYPE WHERE PROFILE_NAME = ?", profileName)) { //$NON-NLS-1$
						String children = withoutChild((String) row[1], id);
						// null means the list never held the id, so only pack types that listed it
						// as a child are rewritten.
						if (children != null) {
							SqlStore.update(con, "UPDATE SAGE.SCPACKTYPE SET CHILD_PACKTYPES = ? WHERE PROFILE_NAME = ? AND PACKTYPE_NAME = ?", children, profileName, row[0]); //$NON-NLS-1$
						}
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

	/** @return the child list without that id, or null when it did not hold it */
	static String withoutChild(String children, String id) {
		// A pack type with no child list needs no rewrite.
		if (children == null) {
			return null;
		}
		StringBuffer kept = new StringBuffer();
		boolean found = false;
		// Empty pieces from doubled or trailing ';' are dropped. For "P1Case;;P1Box" with id
		// "P1Case", "P1Box" is kept and found becomes true, giving "P1Box".
		for (String child : children.split(";")) { //$NON-NLS-1$
			if (child.equals(id)) {
				found = true;
			} else if (child.length() > 0) {
				// The separator is added only between kept ids, so the result never starts or ends
				// with ';'.
				kept.append(kept.length() > 0 ? ";" : "").append(child); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Removing the only child gives an empty string, not null, so the caller still stores an
		// empty list.
		return found ? kept.toString() : null;
	}

	private static Object[] values(PackTypeDTO p) {
		// The order is the nine data columns followed by PROFILE_NAME and PACKTYPE_NAME, the order
		// both the insert and the update statements expect.
		return new Object[] { p.getDescription(), p.getCplen(), p.getInputtype(), p.getEncodingtype(), p.getFiltervalue(), p.getIndicator_ext(),
				p.getHeterogeneous(), p.getDefault_template(), p.getHierarchyString(), p.getProfilename(), p.getName() };
	}

	private static void insertProperties(Connection con, ProfileDTO profile) throws SQLException {
		Map properties = profile.getProperties();
		// A null map inserts nothing, which also leaves an updated profile with no properties.
		if (properties == null) {
			return;
		}
		for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			// Each value is stored as its toString() text and a null value stays null; keys are
			// bound unchanged.
			SqlStore.update(con, "INSERT INTO SAGE.SCPROFILEPROPERTY (PROFILE_NAME, PROP_NAME, PROP_VALUE) VALUES (?, ?, ?)", //$NON-NLS-1$
					profile.getName(), e.getKey(), e.getValue() == null ? null : e.getValue().toString());
		}
	}

	private static RemoteException notFound(String what) {
		// The ObjectNotFoundException is the cause and the outer message names the item, so
		// callers can tell a missing row from a database failure.
		return new RemoteException(what, new ObjectNotFoundException(what + " does not exist")); //$NON-NLS-1$
	}

	private RemoteException failure(String methodName, Exception e) {
		// The exception is logged here before wrapping, so each caller only has to throw the
		// returned exception.
		logger().exception(this, methodName, e);
		return new RemoteException(methodName, e);
	}
}
