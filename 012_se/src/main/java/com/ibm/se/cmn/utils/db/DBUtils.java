package com.ibm.se.cmn.utils.db;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The server's data source and the kind of database behind a connection. H2 counts as DB2: the
 * server start runs it in DB2 mode, so the DB2 statements are the ones that run on it.
 */
public class DBUtils {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** JNDI name of the server's database. */
	public static final String DATASOURCE_JNDI = "jdbc/ibmse"; //$NON-NLS-1$

	public static DataSource getDataSource() throws NamingException {
		return (DataSource) new InitialContext().lookup(DATASOURCE_JNDI);
	}

	public static boolean isDB2(Connection con) throws SQLException {
		String product = con.getMetaData().getDatabaseProductName();
		return product.startsWith("DB2") || product.equals("H2"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isOracle(Connection con) throws SQLException {
		return con.getMetaData().getDatabaseProductName().startsWith("Oracle"); //$NON-NLS-1$
	}
}
