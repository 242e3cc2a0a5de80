package com.ibm.se.rt.utils.cache;

import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Tells what kind of object of the server's topology an id names: a controller (SAGE.CONTROLLER),
 * a location (SAGE.LOCATION) or a device (SAGE.DEVICE).
 */
public class TopologyUtility {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final int OBJ_TYPE_UNKNOWN = 0;
	public static final int OBJ_TYPE_CONTROLLER = 1;
	/** A location takes its status from activation events only. */
	public static final int OBJ_TYPE_LOCATION = 2;
	public static final int OBJ_TYPE_DEVICE = 3;

	private static final String[] QUERIES = { null,
			"SELECT 1 FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?", //$NON-NLS-1$
			"SELECT 1 FROM SAGE.LOCATION WHERE LOCATION_ID = ?", //$NON-NLS-1$
			"SELECT 1 FROM SAGE.DEVICE WHERE DEVICE_ID = ?" }; //$NON-NLS-1$

	private static TopologyUtility mySingleton;

	protected TopologyUtility() {
	}

	public static synchronized TopologyUtility singleton() {
		if (mySingleton == null) {
			mySingleton = new TopologyUtility();
		}
		return mySingleton;
	}

	/**
	 * @return OBJ_TYPE_CONTROLLER, OBJ_TYPE_LOCATION, OBJ_TYPE_DEVICE, or OBJ_TYPE_UNKNOWN when
	 *         the topology holds no object of that id (or cannot be read)
	 */
	public int getObjType(String id) {
		String methodName = "getObjType"; //$NON-NLS-1$
		WseLogger logger = RuntimeLogger.singleton();
		try {
			Connection con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection(); //$NON-NLS-1$
			try {
				for (int type = OBJ_TYPE_CONTROLLER; type <= OBJ_TYPE_DEVICE; type++) {
					PreparedStatement ps = con.prepareStatement(QUERIES[type]);
					ps.setString(1, id);
					if (ps.executeQuery().next()) {
						return type;
					}
				}
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			logger.exception(this, methodName, e);
		}
		return OBJ_TYPE_UNKNOWN;
	}
}
