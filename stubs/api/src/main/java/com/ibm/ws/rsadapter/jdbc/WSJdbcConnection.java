package com.ibm.ws.rsadapter.jdbc;

import java.sql.Connection;

/**
 * Stand-in for the application server's JDBC connection handle (the server is not rebuilt): the
 * connection its data sources hand out, in front of the driver's own connection. Nothing here
 * implements it: the server start's data source hands out H2's connections, which the code treats
 * as DB2 and so never casts to this type.
 */
public interface WSJdbcConnection extends Connection {
}
