package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.RegistrationUnit;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * Reads the registration units (IBMATLAS.REGISTRATIONUNITS) and the tags they see.
 */
public class DBRegistrationUnit extends DBObject {

	private static final RowMapper<RegistrationUnit> MAPPER = new RowMapper<RegistrationUnit>() {
		public RegistrationUnit map(ResultSet rs) throws SQLException {
			RegistrationUnit unit = new RegistrationUnit();
			unit.setRegistrationUnitId(rs.getInt("REGISTRATIONUNITID"));
			unit.setName(rs.getString("NAME"));
			unit.setZoneId(getInteger(rs, "ZONEID"));
			return unit;
		}
	};

	/** All registration units by name. */
	public List findAll() throws AtlasDBException {
		return query("SELECT REGISTRATIONUNITID, NAME, ZONEID FROM IBMATLAS.REGISTRATIONUNITS ORDER BY NAME", MAPPER);
	}

	/** The tags in the zone that were read at or after the time, by tag id. */
	public List findTagsReadInZoneSince(int zoneId, Timestamp since) throws AtlasDBException {
		return query("SELECT C.TAGID FROM IBMATLAS.CURRENTTAGS C JOIN IBMATLAS.TAG2ZONE Z ON Z.TAGID = C.TAGID "
				+ "WHERE Z.ZONEID = ? AND COALESCE(C.TIME, C.CREDAT) >= ? ORDER BY C.TAGID", STRING, Integer.valueOf(zoneId), since);
	}
}
