package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Zone;
import com.ibm.atlas.adminobjects.ZoneTagCount;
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

	/** All zones (the areas' own zones among them), ordered by name. */
	public List findAll() throws AtlasDBException {
		return query(SELECT + " ORDER BY NAME, ZONEID", MAPPER);
	}

	/** The zones of an area (the area's own zone among them), ordered by id. */
	public List findByAreaId(int areaId) throws AtlasDBException {
		return query(SELECT + " WHERE AREAID = ? ORDER BY ZONEID", MAPPER, Integer.valueOf(areaId));
	}

	/** The number of tags in each zone of an area (its own zone and those of the areas in it among them), ordered by zone id. */
	public List countTagsByAreaId(int areaId) throws AtlasDBException {
		return query("SELECT Z.ZONEID, Z.NAME, COUNT(T.TAGID) FROM IBMATLAS.ZONES Z LEFT OUTER JOIN IBMATLAS.TAG2ZONE T ON T.ZONEID = Z.ZONEID"
				+ " WHERE Z.AREAID = ? OR Z.ZONEID IN (SELECT AREAID FROM IBMATLAS.AREAS WHERE PARENTAREAID = ?)"
				+ " GROUP BY Z.ZONEID, Z.NAME ORDER BY Z.ZONEID", new RowMapper<ZoneTagCount>() {
					public ZoneTagCount map(ResultSet rs) throws SQLException {
						return new ZoneTagCount(rs.getInt(1), rs.getString(2), rs.getInt(3));
					}
				}, Integer.valueOf(areaId), Integer.valueOf(areaId));
	}

	/** The zone with the given id, or null. */
	public Zone findByZoneID(int zoneId) throws AtlasDBException {
		return queryFirst(SELECT + " WHERE ZONEID = ?", MAPPER, Integer.valueOf(zoneId));
	}
}
