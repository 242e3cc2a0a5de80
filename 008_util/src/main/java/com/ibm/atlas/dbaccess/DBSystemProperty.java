/*
 * Reads settings from IBMATLAS.SYSTEMPROPERTIES as SystemProperty name and value pairs, one query
 * per call.
 */
package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.SystemProperty;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads the settings in IBMATLAS.SYSTEMPROPERTIES.
 */
public class DBSystemProperty extends DBObject {

	private static final RowMapper<SystemProperty> MAPPER = new RowMapper<SystemProperty>() {
		public SystemProperty map(ResultSet rs) throws SQLException {
			return new SystemProperty(rs.getString("PROPERTY"), rs.getString("PROPERTYVALUE"));
		}
	};

	/** The named setting, or null when it is not stored. */
	public SystemProperty findPropertyByProperty(String property) throws AtlasDBException {
		// queryFirst gives null when no row matches; if several rows share the name, whichever
		// comes first wins.
		return queryFirst("SELECT PROPERTY, PROPERTYVALUE FROM IBMATLAS.SYSTEMPROPERTIES WHERE PROPERTY = ?", MAPPER, property);
	}

	/** All settings. */
	public List findAll() throws AtlasDBException {
		// No ORDER BY, so the list comes in whatever order the database returns.
		return query("SELECT PROPERTY, PROPERTYVALUE FROM IBMATLAS.SYSTEMPROPERTIES", MAPPER);
	}
}
