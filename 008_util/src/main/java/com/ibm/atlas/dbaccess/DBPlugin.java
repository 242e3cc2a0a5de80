package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Plugin;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads the configured plug-ins in IBMATLAS.PLUGINS.
 */
public class DBPlugin extends DBObject {

	/** The plug-ins of a type, in the order they were configured. */
	public List findByType(String type) throws AtlasDBException {
		return query("SELECT TYPE, IMPLCLASS FROM IBMATLAS.PLUGINS WHERE TYPE = ? ORDER BY PLUGINID", new RowMapper<Plugin>() {
			public Plugin map(ResultSet rs) throws SQLException {
				return new Plugin(rs.getString("TYPE"), rs.getString("IMPLCLASS"));
			}
		}, type);
	}
}
