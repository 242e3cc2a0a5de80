package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads the zones in IBMATLAS.ZONES.
 */
public class DBZone extends DBObject {

	private static final String SELECT = "SELECT ZONEID, NAME, AREAID, ZONECLASSID, MINZ, MAXZ, COORDINATES, CREDAT FROM IBMATLAS.ZONES";

	private static final RowMapper<Zone> MAPPER = new RowMapper<Zone>() {
		public Zone map(ResultSet rs) throws SQLException {
			Zone zone = new Zone();
			zone.setZoneId(rs.getInt("ZONEID"));
			zone.setName(rs.getString("NAME"));
			zone.setAreaID(getInteger(rs, "AREAID"));
			zone.setZoneClassID(rs.getInt("ZONECLASSID"));
			zone.setMinZ(rs.getDouble("MINZ"));
			zone.setMaxZ(rs.getDouble("MAXZ"));
			zone.setCoordinates(rs.getString("COORDINATES"));
			zone.setCredat(rs.getTimestamp("CREDAT"));
			return zone;
		}
	};

	/** The zones of an area (the area's own zone among them), ordered by id. */
	public List findByAreaId(int areaId) throws AtlasDBException {
		return query(SELECT + " WHERE AREAID = ? ORDER BY ZONEID", MAPPER, Integer.valueOf(areaId));
	}

	/** The zone with the given id, or null. */
	public Zone findByZoneID(int zoneId) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE ZONEID = ?", MAPPER, Integer.valueOf(zoneId));
	}
}
