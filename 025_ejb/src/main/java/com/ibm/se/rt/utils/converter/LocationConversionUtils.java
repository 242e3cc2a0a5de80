package com.ibm.se.rt.utils.converter;

import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.ObjectNotFoundException;

/**
 * Converts location ids between the server's internal form (SAGE.LOCATION.LOCATION_ID) and the
 * external form partners know them by (the location's alias, LOCATION_ALIAS).
 */
public class LocationConversionUtils {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static LocationConversionUtils mySingleton;

	protected LocationConversionUtils() {
	}

	public static synchronized LocationConversionUtils singleton() {
		if (mySingleton == null) {
			mySingleton = new LocationConversionUtils();
		}
		return mySingleton;
	}

	/**
	 * @return the alias of the location, or null when it has none
	 * @throws ObjectNotFoundException when there is no such location
	 */
	public String convertInternalFormatToExternalFormat(String locationId) throws ObjectNotFoundException {
		try {
			Connection con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection(); //$NON-NLS-1$
			try {
				PreparedStatement ps = con.prepareStatement("SELECT LOCATION_ALIAS FROM SAGE.LOCATION WHERE LOCATION_ID = ?"); //$NON-NLS-1$
				ps.setString(1, locationId);
				ResultSet rs = ps.executeQuery();
				if (!rs.next()) {
					throw new ObjectNotFoundException("No location " + locationId); //$NON-NLS-1$
				}
				return rs.getString(1);
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw (ObjectNotFoundException) new ObjectNotFoundException(locationId + ": " + e).initCause(e); //$NON-NLS-1$
		}
	}
}
