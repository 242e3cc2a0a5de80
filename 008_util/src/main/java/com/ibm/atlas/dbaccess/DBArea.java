/*
 * Maps each row of IBMATLAS.AREAS to an Area through one shared row mapper, which findAll runs
 * over the whole table.
 */
package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Area;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads the areas in IBMATLAS.AREAS (without their views).
 */
public class DBArea extends DBObject {

	private static final RowMapper<Area> MAPPER = new RowMapper<Area>() {
		public Area map(ResultSet rs) throws SQLException {
			Area area = new Area();
			area.setAreaId(rs.getInt("AREAID"));
			area.setName(rs.getString("NAME"));
			// getInt would turn a null parent column into 0, so getInteger is used to keep a
			// top-level area's parent as null.
			area.setParentAreaId(getInteger(rs, "PARENTAREAID"));
			area.setMinZ(rs.getDouble("MINZ"));
			area.setMaxZ(rs.getDouble("MAXZ"));
			String coordinates = rs.getString("COORDINATES");
			// A null COORDINATES column is skipped, so the Area keeps the coordinates it was
			// created with.
			if (coordinates != null) {
				try {
					area.setCoordinates(coordinates);
				} catch (AtlasTypeException e) {
					// The mapper may only throw SQLException, so the AtlasTypeException is
					// wrapped, naming the area and the rejected text.
					throw new SQLException("Area " + area.getName() + " has invalid coordinates " + coordinates, e);
				}
			}
			return area;
		}
	};

	/** All areas, ordered by id. */
	public List findAll() throws AtlasDBException {
		return query("SELECT AREAID, NAME, PARENTAREAID, MINZ, MAXZ, COORDINATES FROM IBMATLAS.AREAS ORDER BY AREAID", MAPPER);
	}
}
