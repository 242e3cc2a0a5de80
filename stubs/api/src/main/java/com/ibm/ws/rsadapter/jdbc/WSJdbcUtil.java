package com.ibm.ws.rsadapter.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the application server's JDBC helper (the server is not rebuilt): the driver's own
 * connection behind a server connection handle, found through JDBC's wrapper interface.
 */
public class WSJdbcUtil {

	public static Object getNativeConnection(WSJdbcConnection connection) throws SQLException {
		return connection.unwrap(Connection.class);
	}
}
