package com.ibm.se.api.client.system.access;

import com.ibm.se.client.wse.server.object.Device;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The devices of the server's topology as SAGE.DEVICE of jdbc/ibmse holds them.
 */
class Topology {

	/**
	 * @throws WSESystemAccessException when no device has that id
	 */
	static Device device(String deviceId) throws WSESystemAccessException {
		try {
			Connection con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection(); //$NON-NLS-1$
			try {
				PreparedStatement ps = con.prepareStatement("SELECT DEVICE_NAME, LOCATION_ID FROM SAGE.DEVICE WHERE DEVICE_ID = ?"); //$NON-NLS-1$
				ps.setString(1, deviceId);
				ResultSet rs = ps.executeQuery();
				if (!rs.next()) {
					throw new WSESystemAccessException("No device " + deviceId); //$NON-NLS-1$
				}
				final String userName = rs.getString(1);
				final String locationId = rs.getString(2);
				return new Device() {
					public String getUserName() {
						return userName;
					}

					public String getLocationId() {
						return locationId;
					}
				};
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw (WSESystemAccessException) new WSESystemAccessException(deviceId).initCause(e);
		}
	}
}
