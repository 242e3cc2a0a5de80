package com.ibm.atlas.dbaccess;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBGeneralException;
import com.ibm.atlas.message.MessageCode;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Hands out connections of the data source that holds the location-awareness tables. The data
 * source is looked up by its JNDI name in initialize; until then the name jdbc/ibmse is used.
 */
public final class ConnectionManager {

	private static final WseLogger logger = RuntimeLogger.singleton();

	/** The JNDI name used when nobody called initialize. */
	static final String DEFAULT_DATASOURCE = "jdbc/ibmse";

	private static DataSource dataSource = null;

	private ConnectionManager() {
	}

	/**
	 * Looks up the data source under the given JNDI name; later connections come from it.
	 * @throws AtlasDBException when the name is not bound to a data source
	 */
	public static synchronized void initialize(String jndiName) throws AtlasDBException {
		final String methodName = "initialize";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(ConnectionManager.class, methodName);
		}
		try {
			dataSource = (DataSource) new InitialContext().lookup(jndiName);
		} catch (NamingException e) {
			throw new AtlasDBGeneralException(MessageCode.ATL08008E, e, jndiName);
		} catch (ClassCastException e) {
			throw new AtlasDBGeneralException(MessageCode.ATL08008E, e, jndiName);
		}
		if (logger.isTraceEnabled()) {
			logger.traceExit(ConnectionManager.class, methodName);
		}
	}

	/**
	 * A new connection of the data source; the caller closes it.
	 */
	static Connection getConnection() throws AtlasDBException {
		DataSource ds;
		synchronized (ConnectionManager.class) {
			if (dataSource == null) {
				initialize(DEFAULT_DATASOURCE);
			}
			ds = dataSource;
		}
		try {
			return ds.getConnection();
		} catch (SQLException e) {
			throw new AtlasDBGeneralException(MessageCode.ATL08002E, e, e.getMessage());
		}
	}
}
