package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.DeviceAssignment;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the devices assigned to items (IBMATLAS.DEVICEASSIGNMENTS), and reads the hubs,
 * devices and roles to choose from (IBMATLAS.HUBS, DEVICES, DEVICEROLES).
 */
public class DBDeviceAssignment extends DBObject {

	private static final String TABLE = "IBMATLAS.DEVICEASSIGNMENTS";

	private static final String SELECT = "SELECT ASSIGNMENTID, ITEMID, NAME, DESCRIPTION, HUBID, DEVICETYPE, DEVICEID, ROLENAME FROM IBMATLAS.DEVICEASSIGNMENTS";

	private static final RowMapper<DeviceAssignment> MAPPER = new RowMapper<DeviceAssignment>() {
		public DeviceAssignment map(ResultSet rs) throws SQLException {
			DeviceAssignment a = new DeviceAssignment();
			a.setAssignmentId(rs.getInt("ASSIGNMENTID"));
			a.setItemId(rs.getInt("ITEMID"));
			a.setName(rs.getString("NAME"));
			a.setDescription(rs.getString("DESCRIPTION"));
			a.setHubId(getInteger(rs, "HUBID"));
			a.setDeviceType(rs.getString("DEVICETYPE"));
			a.setDeviceId(rs.getString("DEVICEID"));
			a.setRole(rs.getString("ROLENAME"));
			return a;
		}
	};

	private static final RowMapper<Object[]> PAIR = new RowMapper<Object[]>() {
		public Object[] map(ResultSet rs) throws SQLException {
			return new Object[] { Integer.valueOf(rs.getInt(1)), rs.getString(2) };
		}
	};

	/** The item's device assignments by name. */
	public List findByItemId(int itemId) throws AtlasDBException {
		return query(SELECT + " WHERE ITEMID = ? ORDER BY NAME", MAPPER, Integer.valueOf(itemId));
	}

	/** The assignment with the id, or null. */
	public DeviceAssignment findById(int assignmentId) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE ASSIGNMENTID = ?", MAPPER, Integer.valueOf(assignmentId));
	}

	/**
	 * Stores a new assignment (id 0, it gets its id) or writes a stored one.
	 * @throws com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException when the item has an
	 *         assignment of that name
	 */
	public void save(DeviceAssignment a) throws AtlasDBException {
		boolean isNew = a.getAssignmentId() == 0;
		int id = isNew ? nextId("IBMATLAS.DEVICEASSIGNMENTS_SEQID") : a.getAssignmentId();
		Object[] values = { Integer.valueOf(a.getItemId()), a.getName(), a.getDescription(), a.getHubId(), a.getDeviceType(), a.getDeviceId(),
				a.getRole(), Integer.valueOf(id) };
		if (isNew) {
			update(TABLE, "INSERT INTO IBMATLAS.DEVICEASSIGNMENTS (ITEMID, NAME, DESCRIPTION, HUBID, DEVICETYPE, DEVICEID, ROLENAME, ASSIGNMENTID) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", values);
			a.setAssignmentId(id);
		} else {
			update(TABLE, "UPDATE IBMATLAS.DEVICEASSIGNMENTS SET ITEMID = ?, NAME = ?, DESCRIPTION = ?, HUBID = ?, DEVICETYPE = ?, DEVICEID = ?, "
					+ "ROLENAME = ? WHERE ASSIGNMENTID = ?", values);
		}
	}

	public void delete(int assignmentId) throws AtlasDBException {
		update(TABLE, "DELETE FROM IBMATLAS.DEVICEASSIGNMENTS WHERE ASSIGNMENTID = ?", Integer.valueOf(assignmentId));
	}

	/** The hubs by name: id to name. */
	public Map<Integer, String> findHubs() throws AtlasDBException {
		Map<Integer, String> hubs = new LinkedHashMap<Integer, String>();
		List rows = query("SELECT HUBID, NAME FROM IBMATLAS.HUBS ORDER BY NAME", PAIR);
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.get(i);
			hubs.put((Integer) row[0], (String) row[1]);
		}
		return hubs;
	}

	/** The types of the devices on the hub. */
	public List findDeviceTypes(int hubId) throws AtlasDBException {
		return query("SELECT DISTINCT DEVICETYPE FROM IBMATLAS.DEVICES WHERE HUBID = ? ORDER BY DEVICETYPE", STRING, Integer.valueOf(hubId));
	}

	/** The devices of the type on the hub. */
	public List findDevices(int hubId, String deviceType) throws AtlasDBException {
		return query("SELECT DEVICEID FROM IBMATLAS.DEVICES WHERE HUBID = ? AND DEVICETYPE = ? ORDER BY DEVICEID", STRING, Integer.valueOf(hubId), deviceType);
	}

	public List findRoles() throws AtlasDBException {
		return query("SELECT ROLENAME FROM IBMATLAS.DEVICEROLES ORDER BY ROLENAME", STRING);
	}
}
