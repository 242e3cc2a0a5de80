package com.ibm.db2.jcc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the database's JDBC driver (the database is not rebuilt), built into
 * DB2_HOME/java/db2jcc.jar: a jdbc:db2://host:port/NAME connection is handed on to the H2
 * database NAME in DB2 mode, kept in DB2_HOME/databases (the instance this driver was loaded
 * from serves every host and port).
 */
public class DB2Driver implements Driver {

	private static final String PREFIX = "jdbc:db2://";

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		return DriverManager.getConnection("jdbc:h2:" + databases() + "/" + name + ";MODE=DB2", info);
	}

	/** DB2_HOME/databases, DB2_HOME being the folder above the java folder holding this driver. */
	private static String databases() throws SQLException {
		try {
			File jar = new File(DB2Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(jar.getParentFile().getParentFile(), "databases").getAbsolutePath();
		} catch (Exception e) {
			throw new SQLException("cannot locate the database folder", e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
