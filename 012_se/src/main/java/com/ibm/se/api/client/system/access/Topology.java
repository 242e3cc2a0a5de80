package com.ibm.se.api.client.system.access;

import com.ibm.se.client.wse.server.object.Device;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the server's topology as SAGE.DEVICE of jdbc/ibmse holds them.
 */
class Topology {

	/**
	 * @throws WSESystemAccessException when no device has that id
	 */
	static Device device(String deviceId) throws WSESystemAccessException {
		List<Device> devices = devices(deviceId);
		if (devices.isEmpty()) {
			throw new WSESystemAccessException("No device " + deviceId); //$NON-NLS-1$
		}
		return devices.get(0);
	}

	/** @return every device, by id */
	static Device[] devices() throws WSESystemAccessException {
		List<Device> devices = devices(null);
		return devices.toArray(new Device[devices.size()]);
	}

	/** @param deviceId the device's id, or null for all */
	private static List<Device> devices(String deviceId) throws WSESystemAccessException {
		try {
			Connection con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection(); //$NON-NLS-1$
			try {
				PreparedStatement ps = con.prepareStatement("SELECT DEVICE_ID, DEVICE_NAME, LOCATION_ID, INSTANCE_NAME FROM SAGE.DEVICE" //$NON-NLS-1$
						+ (deviceId == null ? " ORDER BY DEVICE_ID" : " WHERE DEVICE_ID = ?")); //$NON-NLS-1$ //$NON-NLS-2$
				if (deviceId != null) {
					ps.setString(1, deviceId);
				}
				ResultSet rs = ps.executeQuery();
				List<Device> devices = new ArrayList<Device>();
				while (rs.next()) {
					devices.add(device(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)));
				}
				return devices;
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw (WSESystemAccessException) new WSESystemAccessException(deviceId).initCause(e);
		}
	}

	private static Device device(final String id, final String userName, final String locationId, final String group) {
		return new Device() {
			public String getDeviceId() {
				return id;
			}

			public String getUserName() {
				return userName;
			}

			public String getLocationId() {
				return locationId;
			}

			/** The category of the device's configuration group, a row of the Admin UI's SAGE.ENTITYTYPEINSTANCE. */
			public String getCategory() throws SQLException {
				Connection con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection(); //$NON-NLS-1$
				try {
					PreparedStatement ps = con.prepareStatement("SELECT ENTITY_CATEGORY FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?"); //$NON-NLS-1$
					ps.setString(1, group);
					ResultSet rs = ps.executeQuery();
					return rs.next() ? rs.getString(1) : null;
				} finally {
					con.close();
				}
			}
		};
	}
}
