package com.ibm.se.rpm.hl7.utils.db;

import com.ibm.se.rpm.utils.logger.RPMLogger;

import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.logging.Level;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * This class is intended to be the base class for all classes that wish to access the database.  It
 * supplies the standard routines and patterns for doing: 
 * <pre>
 *   1) lookup of the data source.
 *   2) creation and use of prepared statements
 *   3) creation of CRUD routines
 * 
 * </pre>
 *
 */
public class DatabaseAccessBase {

	/**
	 * Upper bound on failed attempts made by getDatabaseConnection; with 3, at most three lookups
	 * or getConnection calls are tried.
	 */
	private static final int MAX_TRIES = 3;

	// This member stores the schema we are currently using in the database.
	protected String currentSchema = null;
	
	/** 
	 * This is the name of the data source you should use for accessing the database.
	 */
	protected String datasourceName = null;

	/** 
	 * This is a reference to the DataSource that is discovered by the getDatabaseConnection routine.
	 */
	protected DataSource datasource = null;
	
	/** 
	 * This is the JDBC connection object that this class should use for all interactions
	 * with the database.  DO NOT SHARE, CACHE, OR REUSE this connection in any other way.
	 */
	protected Connection dbConnection = null;
	
	/** 
	 * Constructor, sets the datasourceName and connects to the database through
	 * the getDatabaseConnection routine.
	 * 
	 * @param datasourceName The JNDI name of the data source.
	 */
	protected DatabaseAccessBase(String datasourceName) {
		// Save off the parameters
		this.datasourceName = datasourceName;

		// Request a connection to the database.
		getDatabaseConnection();
	}

	/***************************************************************************
	 * This method attempts to establish a connection to the database, closing
	 * any connection this object held before.
	 */
	protected void getDatabaseConnection() {
		String method =	"getDatabaseConnection";

		// Initialize the data source in case we fail.
		datasource = null;

		// Counts down once per failed attempt; the loop stops when it reaches 0.
		int attemptsRemaining = MAX_TRIES;
		// Holds the most recent failure, so only the last error is logged in full after the loop.
		Throwable exception = null;

		/*
		 * Try to connect to the database, making up to MAX_TRIES failed attempts.
		 */
		try 
		{
			// The loop ends on the first non-null connection or once MAX_TRIES attempts have
			// failed. Attempts follow one another with no pause. If all attempts fail,
			// dbConnection stays null and the method returns normally, so later calls on
			// dbConnection fail inside their own catch blocks.
			do {
				// Log that we are running
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "getDatabaseConnection");

				// Close the old connection, if ever was one.
				if (dbConnection != null) {
					// Runs at most on the first pass: every later pass starts with dbConnection
					// set to null below.
					if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "getDatabaseConnection", "Closing an old database connection.");
					try {							
						dbConnection.close();
					}
					catch (Throwable t) {
						// A failed close is ignored, so a stale connection can never block getting
						// a new one.
						RPMLogger.singleton().warning(this, "getDatabaseConnection", "Attempt to close an old database connection failed, life goes on.");
					}
				}

				// Reset the database resources and connection.
				dbConnection = null;
				db2SetSchemaStmt = null;
				oracleSetSchemaStmt = null;

				try
				{
					// Get the data source for the database.
					InitialContext ctx = new InitialContext();
					
					if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "getDatabaseConnection", "Looking up datasource " + datasourceName);
		
					// The JNDI lookup is repeated on every attempt, so a data source that appears
					// between attempts is still picked up.
					datasource = ((DataSource) ctx.lookup(datasourceName));
		
					if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "getDatabaseConnection", "Found datasource " + datasource);
				}
				catch (Throwable t) 
				{
					// Reset so that the getConnection step below is skipped in this pass.
					datasource = null;
					exception = t;
					
					// Each failed attempt costs exactly one try, whether the lookup or
					// getConnection failed. A failed lookup leaves datasource null, so
					// getConnection is skipped in that pass and the try is not charged twice.
					attemptsRemaining--;
					
					// attemptsRemaining has already been decremented, so MAX_TRIES -
					// attemptsRemaining is the 1-based number of the attempt that just failed. For
					// example, the first failure logs 3 - 2 = 1, as "Attempt #1 of 3".
					RPMLogger.singleton().warning(this, "getDatabaseConnection", "Attempt #" + (MAX_TRIES - attemptsRemaining) + " of " + MAX_TRIES + " failed to look up the database " + datasourceName + ".");

				}

				// Retrieve the database connection from the datasource.
				if (datasource != null) {
					try {
						if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "getDatabaseConnection", "Getting a connection to the database from the datasource.");
						dbConnection = datasource.getConnection();
						// Clearing the saved exception on success means only a failure from the
						// final attempt reaches the exception log after the loop. A failure
						// followed by a later success leaves only the per-attempt warnings.
						exception = null;
					}
					catch (Throwable t) {
						// Ensures the loop condition sees a failure even if getConnection partly
						// ran before throwing.
						dbConnection = null;
						exception = t;
						
						attemptsRemaining--;

						RPMLogger.singleton().warning(this, "getDatabaseConnection", "Attempt #" + (MAX_TRIES - attemptsRemaining) + " of " + MAX_TRIES + " failed to get a database connection.");

					}  
				}
			} while (attemptsRemaining > 0 && dbConnection == null);
			
			// Log any exception we encountered.
			if (exception != null) RPMLogger.singleton().exception(this, "getDatabaseConnection", exception);

		}
		catch (Throwable e) {RPMLogger.singleton().exception(this, "getDatabaseConnection", e);}
		finally {
			// Exit is traced once, while entry is traced once per attempt inside the loop.
			if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "getDatabaseConnection");
		}
	}

	/**
	 * The following member is the prepared statement used to switch to a new database schema.
	 */
	private String db2SetSchemaQuery	= "SET CURRENT SCHEMA = ?";
	/**
	 * Null until first needed. Once prepared, it belongs to the connection held at that time.
	 */
	private PreparedStatement db2SetSchemaStmt	= null;

	/**
	 * This method creates and stores a prepared statement for switching schemas 
	 * in the database.
	 */
	private void prepareDB2SetSchema() {
		String method =	"prepareDB2SetSchema";

		try {
			// On failure the field remains null and the exception is only logged.
			db2SetSchemaStmt = dbConnection.prepareStatement(db2SetSchemaQuery);
		}
		catch (Throwable t) {
			RPMLogger.singleton().exception(this, "prepareDB2SetSchema", t);
		}
	}

	/**
	 * The following member is the prepared statement used to switch to a new database schema in Oracle.
	 */
	private String oracleSetSchemaquery   = "ALTER SESSION SET CURRENT_SCHEMA = ?"; 
	/**
	 * Used for every non-DB2 connection; prepared lazily like the DB2 statement.
	 */
	private PreparedStatement oracleSetSchemaStmt = null; 

	/**
	 * This method creates and stores a prepared statement for switching schemas 
	 * in the database.
	 */
	private void prepareOracleSetSchema() {
		String method =	"prepareOracleSetSchema";

		try {
			oracleSetSchemaStmt = dbConnection.prepareStatement(oracleSetSchemaquery);
		}
		catch (Throwable t) {
			RPMLogger.singleton().exception(this, "prepareOracleSetSchema", t);
		}
	}

	/**
	 * Matched as a case-sensitive prefix of the JDBC product name, so names such as "DB2/LINUX"
	 * also match.
	 */
	public static final String DB2 = "DB2";
	
	/**
	 * Determines if the connection is to DB2.
	 * 
	 * @param   conn			Connection for which we want to know the DBMS type.
	 * 
	 * @return  boolean		True if the connection is to DB2.
	 * 
	 * @throws  SQLException
	 */
	public boolean isDB2(Connection conn) throws SQLException {
		String method =	"isDB2";
		boolean result = false;

		String dbmsName = conn.getMetaData().getDatabaseProductName();
		
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "isDB2", "dbmsName = " + dbmsName);

		//	Check the product name prefix. H2, run in DB2 mode, stands in for the DB2 server.
		result = dbmsName.startsWith(DB2) || dbmsName.equals("H2");
		
		return result;
	}
	
	/***************************************************************************
	 * This method allows the schema set to be changed.	
	 */
	public void setDatabaseSchema(String schema) {
		String method =	"setDatabaseSchema";

		// Trace our entry.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "setDatabaseSchema");

		PreparedStatement stmt = null;
		try {
						
			// Prepare the prepared statement if we have not already done so.
			if (isDB2(dbConnection)) {
				
				// The statement is prepared once, against the connection current at that moment,
				// and reused on later calls. If preparation fails the field stays null; the null
				// stmt then throws inside the try below, and the next call tries to prepare it
				// again.
				if (db2SetSchemaStmt == null) {
					prepareDB2SetSchema();
				}

				// Whether the DB2 or the Oracle statement is used is decided on every call from
				// the connection's product name. Every product other than DB2 (or H2 standing in
				// for it) takes the Oracle branch.
				stmt = db2SetSchemaStmt;
			} else {
				if ( oracleSetSchemaStmt == null) {
					prepareOracleSetSchema();
				}

				stmt = oracleSetSchemaStmt;
			}
			

			// Set the parameters
			int index = 1;

			// Clean the prepared statement.
			stmt.clearWarnings();
			// The cached statement is reused across calls, so parameters and warnings left from
			// the previous schema change are cleared first.
			stmt.clearParameters();

			// Set the fields in the prepared statement.
			setString(stmt, index, schema	);		index++;	// 1

			// Execute the statement.
			int sql_result = stmt.executeUpdate();

			// Verify the statement executed.
			if (sql_result == 0) {
				
				// Save the schema we are now using.
				this.currentSchema = schema;
				
			} else {
				RPMLogger.singleton().trace(this, "setDatabaseSchema", "SQL failure in setDatabaseSchema; schema=" + schema + ".  executeUpdate returned " + sql_result);
				RPMLogger.singleton().trace(this, "setDatabaseSchema", "SQLWarnings:  " + stmt.getWarnings().getMessage());
			}	
		}
		catch (Throwable t) {
			// Exceptions are logged and not rethrown. Callers learn whether the switch worked only
			// by comparing getCurrentSchema with the schema they asked for.
			RPMLogger.singleton().exception(this, "setDatabaseSchema", t);
			RPMLogger.singleton().trace(this, "setDatabaseSchema", "Exception caught in setDatabaseSchema while trying to change the schema to " + schema);			
		}

		// Trace exiting the routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "setDatabaseSchema");
		
	}

	/**
	 * This method returns the current schema, if one was set.. 
	 */
	public String getCurrentSchema() {
		// This stays null until setDatabaseSchema succeeds at least once on this object.
		return currentSchema;
	}
	
	/***************************************************************************
	 * This method returns true if auto commit is enabled for the current database connection.
	 * If the state cannot be determined, true is returned.
	 */
	public boolean isAutoCommit() {
		String method =	"isAutoCommit";

		// Trace our entry.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "isAutoCommit");

		// Run to the default.
		boolean result = true;
		
		// This catch also covers a null dbConnection, left when the connection could not be
		// opened; in that case the default true is returned.
		try {
			// Determine if auto commit mode is on.
			result = dbConnection.getAutoCommit();
		}
		catch (Throwable e) {RPMLogger.singleton().exception(this, "isAutoCommit", e);}

		// Trace our exit from the routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "isAutoCommit");

		// Return the results to the caller.
		return result;
	}

	/***************************************************************************
	 * This method disables auto commit for the current database connection.	
	 */
	public void disableAutoCommit() {
		String method =	"disableAutoCommit";

		// Trace our entry.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "disableAutoCommit");

		try {
			// Determine if auto commit mode is on.
			if (dbConnection.getAutoCommit()) {
				// Disable auto commit mode.
				dbConnection.setAutoCommit(false);
			}
		}
		catch (Throwable e) {RPMLogger.singleton().exception(this, "disableAutoCommit", e);}

		// Trace our exit from the routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "disableAutoCommit");
	}

	/***************************************************************************
	 * This method enables auto commit for the current database connection.	
	 */
	public void enableAutoCommit() {
		String method =	"enableAutoCommit";

		// Trace our entry.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "enableAutoCommit");

		try {
			// Determine if auto commit mode is off.
			if (dbConnection.getAutoCommit() == false) {
				// Enable auto commit mode.
				dbConnection.setAutoCommit(true);
			}
		}
		catch (Throwable e) {RPMLogger.singleton().exception(this, "enableAutoCommit", e);}
		
		// Trace our exit from the routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "enableAutoCommit");
	}

	/***************************************************************************
	 * This method issues a commit on the database connection.	
	 */
	public void commit() {
		String method =	"commit";

		// Trace our entry.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "commit");

		try {
			// Commit the database changes.
			dbConnection.commit();
		}
		catch (Throwable e) {RPMLogger.singleton().exception(this, "commit", e);}

		// Trace our exit from the routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "commit");
	}

	/***************************************************************************
	 * This method issues a rollback on the database connection.	
	 */
	public void abort() {
		String method =	"abort";

		// Trace our entry.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "abort");

		try {
			// Roll back the database changes.
			dbConnection.rollback();
		}
		catch (Throwable e) {RPMLogger.singleton().exception(this, "abort", e);}

		// Trace our exit from the routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "abort");
	}

	/***************************************************************************
	 * This method should be used at the beginning of every database update 
	 * routine to log if the update runs while auto commit is on.	
	 */
	protected void dbWriteRoutine() {
		String method =	"dbWriteRoutine";

		// Trace our entry.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "dbWriteRoutine");

		try {
			// Determine if auto commit mode is on.
			if (dbConnection.getAutoCommit()) {
				// Log that auto commit mode is on.
				RPMLogger.singleton().trace(this, "dbWriteRoutine", "*************************************************************");
				RPMLogger.singleton().trace(this, "dbWriteRoutine", "*** Database update procedure invoked in auto commit mode ***");
				RPMLogger.singleton().trace(this, "dbWriteRoutine", "*************************************************************");
			}
		}
		catch (Throwable t) {
			RPMLogger.singleton().exception(this, "dbWriteRoutine", t);
			RPMLogger.singleton().trace(this, "dbWriteRoutine", "Exception caught while checking to see if auto commit mode is disabled.");
		}

		// Trace our exit from the routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "dbWriteRoutine");
	}



	/***************************************************************************
	 * 
	 * This family of methods encapsulates setting strings, storing a null
	 * reference as java.sql.Types.VARCHAR null.
	 */
	protected void setString(PreparedStatement stmt, int index, String value) throws SQLException {
		if (value != null) {
			stmt.setString(index, value);			
		} else {
			stmt.setNull(index, java.sql.Types.VARCHAR); 
		}
	}
	
	/**
	 * This method should be used by all derived objects to read a SQL Varchar field.
	 * 
	 * @param results   ResultSet containing the field of interest.
	 * @param column    String name of the field of interest.
	 * 
	 * @return   String containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected String getString(ResultSet results, String column) throws SQLException {
		// wasNull refers to the last column read, so it must follow this call directly.
		String result = results.getString(column);

		if (results.wasNull() == true) {
			result = null;
		}

		return result;
	}
		
	/**
	 * This method should be used by all derived objects to read a SQL Varchar field.
	 * 
	 * @param results     ResultSet containing the field of interest.
	 * @param columnIndex Field index of the field of interest (1 or more).
	 * 
	 * @return   String containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected String getString(ResultSet results, int columnIndex) throws SQLException {
		String result = results.getString(columnIndex);

		if (results.wasNull() == true) {
			result = null;
		}

		return result;
	}

	/***************************************************************************
	 * 
	 * This family of methods encapsulates setting integers, storing a null
	 * reference as java.sql.Types.INTEGER null.
	 */

	/**
	 * This set routine handles the NULL Integer object case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value Value to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setInt(PreparedStatement stmt, int index, Integer value) throws SQLException {
		if (value != null) {
			// A null Integer is bound as a typed SQL NULL; unboxing it here would throw
			// NullPointerException.
			stmt.setInt(index, value.intValue());			
		} else {
			stmt.setNull(index, java.sql.Types.INTEGER); 
		}
	}

	/**
	 * This set routine handles the NULL Long object case.  A non-null value is
	 * stored with setLong; a null value is stored as java.sql.Types.INTEGER null.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value Value to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setInt(PreparedStatement stmt, int index, Long value) throws SQLException {
		if (value != null) {
			// A non-null Long is bound with setLong, while a null is still typed as INTEGER.
			stmt.setLong(index, value.longValue());			
		} else {
			stmt.setNull(index, java.sql.Types.INTEGER); 
		}
	}


	/**
	 * This set routine handles the intrinsic datatype, obviously.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value Value to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setInt(PreparedStatement stmt, int index, int value) throws SQLException {
		stmt.setInt(index, value);			
	}

	/**
	 * This method should be used by all derived objects to read a SQL INT field.
	 * 
	 * @param results   ResultSet containing the field of interest.
	 * @param column    String name of the field of interest.
	 * 
	 * @return   Integer containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Integer getInt(ResultSet results, String column) throws SQLException {
		// Initialize the result to a null object.
		Integer result  = null;
		
		// Get the data as an intrinsic data type.
		int db_result = results.getInt(column);

		// If the data is not null, then we will convert it to a non-intrinsic data type
		if (results.wasNull() == false) {
			// getInt returns 0 for SQL NULL, so wasNull is the only way to tell a stored 0 from
			// NULL. It must be called right after getInt, with no other column read in between.
			result = new Integer(db_result);
		}

		return result;
	}
		
	/**
	 * This method should be used by all derived objects to read a SQL INT field.
	 * 
	 * @param results     ResultSet containing the field of interest.
	 * @param columnIndex Field index of the field of interest (1 or more).
	 * 
	 * @return   Integer containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Integer getInt(ResultSet results, int columnIndex) throws SQLException {
		// Initialize the result to a null object.
		Integer result  = null;
		
		// Get the data as an intrinsic data type.
		int db_result = results.getInt(columnIndex);

		// If the data is not null, then we will convert it to a non-intrinsic data type
		if (results.wasNull() == false) {
			result = new Integer(db_result);
		}

		return result;
	}

	/***************************************************************************
	 * 
	 * This family of methods encapsulates setting doubles, storing a null
	 * reference as java.sql.Types.DOUBLE null.
	 */

	/**
	 * This set routine handles the NULL Double object case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value Value to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setDouble(PreparedStatement stmt, int index, Double value) throws SQLException {
		if (value != null) {
			stmt.setDouble(index, (double) value.doubleValue());			
		} else {
			stmt.setNull(index, java.sql.Types.DOUBLE); 
		}
	}

	/**
	 * This method should be used by all derived objects to read a SQL Double field.
	 * 
	 * @param results   ResultSet containing the field of interest.
	 * @param column    String name of the field of interest.
	 * 
	 * @return   Double containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Double getDouble(ResultSet results, String column) throws SQLException {
		// Initialize the result to a null object.
		Double result  = null;
		
		// Get the data as an intrinsic data type.
		double db_result = results.getDouble(column);

		// If the data is not null, then we will convert it to a non-intrinsic data type
		if (results.wasNull() == false) {
			// getDouble returns 0.0 for SQL NULL. wasNull, checked before any other column is
			// read, decides between a boxed 0.0 and null.
			result = new Double(db_result);
		}

		return result;
	}
		
	/**
	 * This method should be used by all derived objects to read a SQL Double field.
	 * 
	 * @param results     ResultSet containing the field of interest.
	 * @param columnIndex Field index of the field of interest (1 or more).
	 * 
	 * @return   Double containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Double getDouble(ResultSet results, int columnIndex) throws SQLException {
		// Initialize the result to a null object.
		Double result  = null;
		
		// Get the data as an intrinsic data type.
		double db_result = results.getDouble(columnIndex);

		// If the data is not null, then we will convert it to a non-intrinsic data type
		if (results.wasNull() == false) {
			result = new Double(db_result);
		}

		return result;
	}


	
	/***************************************************************************
	 * 
	 * This family of methods encapsulates setting dates, converting a
	 * java.util.Date to a java.sql.Date and storing a null reference as
	 * java.sql.Types.DATE null.
	 */
	
	
	/**
	 * This set routine handles the NULL Date object case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value Java.util.Date to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setDate(PreparedStatement stmt, int index, Date value) throws SQLException {
		if (value != null) {
			// The java.sql.Date carries the same millisecond value. Because setDate is called
			// without a Calendar, the driver derives the calendar date using the JVM default time
			// zone.
			java.sql.Date sqlDate = new java.sql.Date(value.getTime());
			stmt.setDate(index, sqlDate);
		} else {
			stmt.setNull(index, java.sql.Types.DATE);
		}
	}


	/**
	 * This method should be used by all derived objects to read a SQL Date field.
	 * 
	 * @param results   ResultSet containing the field of interest.
	 * @param column    String name of the field of interest.
	 * 
	 * @return   Date containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Date getDate(ResultSet results, String column) throws SQLException {
		// The value returned is a java.sql.Date, a subclass of java.util.Date.
		Date result  = results.getDate(column);

		// If the column was SQL NULL, return null.
		if (results.wasNull() == true) {
			result = null;
		}

		return result;
	}
		
	/**
	 * This method should be used by all derived objects to read a SQL Date field.
	 * 
	 * @param results     ResultSet containing the field of interest.
	 * @param columnIndex Field index of the field of interest (1 or more).
	 * 
	 * @return   java.util.Date containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Date getDate(ResultSet results, int columnIndex) throws SQLException {
		Date result  = results.getDate(columnIndex);

		// If the column was SQL NULL, return null.
		if (results.wasNull() == true) {
			result = null;
		}

		return result;
	}
	
	/***************************************************************************
	 * 
	 * This family of methods encapsulates setting BLOB fields and handles
	 * when the BLOB value is a null java reference.
	 * 	
	 */

	/**
	 * This set routine handles the NULL java.lang.String object case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value Java.lang.String to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setBlob(PreparedStatement stmt, int index, String value) throws SQLException {
		if (value != null) {
			// String.getBytes() encodes with the platform default charset, so the stored bytes
			// depend on the JVM that runs the insert. Reading them back needs the same charset.
			stmt.setBytes(index,value.getBytes());			
		} else {
			stmt.setNull(index, java.sql.Types.BLOB);
		}
	}

	/**
	 * This set routine handles the NULL byte array case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value byte array to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setBlob(PreparedStatement stmt, int index, byte [] value) throws SQLException {
		if (value != null) {
			stmt.setBytes(index, value);			
		} else {
			stmt.setNull(index, java.sql.Types.BLOB);
		}
	}

	/**
	 * This set routine handles the NULL java.sql.Blob object case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value java.sql.Blob to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setBlob(PreparedStatement stmt, int index, Blob value) throws SQLException {
		if (value != null) {
			stmt.setBlob(index,value);			
		} else {
			stmt.setNull(index, java.sql.Types.BLOB);
		}
	}

	/**
	 * This method should be used by all derived objects to read a SQL Blob field.
	 * 
	 * @param results   ResultSet containing the field of interest.
	 * @param column    String name of the field of interest.
	 * 
	 * @return   Blob containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Blob getBlob(ResultSet results, String column) throws SQLException {
		Blob result  = results.getBlob(column);
		
		// If the column was SQL NULL, return null.
		if (results.wasNull() == true) {
			result = null;
		}

		return result;
	}
		
	/**
	 * This method should be used by all derived objects to read a SQL Blob field.
	 * 
	 * @param results     ResultSet containing the field of interest.
	 * @param columnIndex Field index of the field of interest (1 or more).
	 * 
	 * @return   Blob containing the field value or null.
	 * 
	 * @throws SQLException
	 */
	protected Blob getBlob(ResultSet results, int columnIndex) throws SQLException {
		Blob result  = results.getBlob(columnIndex);
		
		// If the column was SQL NULL, return null.
		if (results.wasNull() == true) {
			result = null;
		}

		return result;
	}
	
	
	/***************************************************************************
	 * 
	 * This family of methods encapsulates setting CLOB fields and handles
	 * when the CLOB value is a null java reference.
	 * 	
	 */
	
	
	/**
	 * This set routine handles the NULL java.lang.String object case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value Java.lang.String to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setClob(PreparedStatement stmt, int index, String value) throws SQLException {
		// Standard method
	    String method = "setClob";
	    
	    if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "setClob");

		if (value != null) {

			// Parameter metadata is requested even when tracing is off. A driver that cannot
			// supply it throws SQLException out of this method before any value is bound.
			ParameterMetaData pMetaData = stmt.getParameterMetaData();
			
			if (RPMLogger.singleton().isTraceEnabled()) {
				RPMLogger.singleton().trace(this, method,
						"java.sql.Types.CLOB=" + java.sql.Types.CLOB);
				
				RPMLogger.singleton().trace(this, method,
						"java.sql.Types.BLOB=" + java.sql.Types.BLOB);

				RPMLogger.singleton().trace(this, method,
						"ParameterMetaData=" + pMetaData.getParameterType(index));
			}

			//	Null out any CLOB that was already there.
			stmt.setNull(index, java.sql.Types.CLOB);
						
			StringReader reader = new StringReader(value);
                    	
			// The later bind replaces the NULL set just above for the same index. The length is
			// value.length(), the count of UTF-16 chars, which is what the StringReader supplies.
			stmt.setCharacterStream(index, reader, value.length());
			
		} else {
			// NULL out the CLOB.
			stmt.setNull(index, java.sql.Types.CLOB);
		}

		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "setClob");
	}

	/**
	 * This set routine handles the NULL java.sql.Clob object case.
	 * 
	 * @param stmt  PreparedStatement to receive the value.
	 * @param index Field index of the field in the statement using a 1 based index.
	 * @param value java.sql.Clob to be stored into the prepared statement at the index position.
	 * 
	 * @throws SQLException
	 */
	protected void setClob(PreparedStatement stmt, int index, Clob value) throws SQLException {
		// Standard method
	    String method = "setClob";
	    
	    if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "setClob");

		if (value != null) {
			stmt.setClob(index, value);
		} else {
			// NULL out the CLOB.
			stmt.setNull(index, java.sql.Types.CLOB);
		}

		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "setClob");
	}

	/***************************************************************************
	 * This method creates a prepared statement and returns a reference to it.
	 * 
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param query         String SQL query the statement will execute.
	 * 
	 * @return PreparedStatement if succesful; otherwise, null.
	 */
	protected PreparedStatement prepareSimpleStatement(String sourceMethod, String query) {
		String method =	"prepareSimpleStatement";

		// Initialize the prepared statement.
		PreparedStatement result = null;
		
		try {
			// Returns null on failure, so callers must check before binding parameters.
			result = dbConnection.prepareStatement(query);			
			if (result == null) {
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "prepareSimpleStatement", "Request to prepare statement '" + query +"' returned null!!!");
			}
		}
		catch (Throwable t) {
			RPMLogger.singleton().exception(this, "prepareSimpleStatement", t.getMessage());
		}
		
		//	Return the statement to the caller.
		return result;
	}

	/***************************************************************************
	 * This method creates a prepared statement and returns a reference to it.
	 * 
	 * The statement is prepared so that the generated keys of the new object can be retrieved.
	 * 
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param query         String SQL query the statement will execute.
	 * 
	 * @return PreparedStatement if successful; otherwise, null.
	 */
	protected PreparedStatement prepareAutoIncrementStatement(String sourceMethod, String query) {
		String method =	"prepareAutoIncrementStatement";

		// Initialize the prepared statement.
		PreparedStatement result = null;
		
		try {
			// RETURN_GENERATED_KEYS is what lets executeAutoIncrementInsertStatement read the new
			// key with getGeneratedKeys. A statement from prepareSimpleStatement cannot be used
			// there.
			result = dbConnection.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			if (result == null) {
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "prepareAutoIncrementStatement", "Request to prepare statement '" + query +"' returned null!!!");
			}
		}
		catch (Throwable t) {
			RPMLogger.singleton().exception(this, "prepareAutoIncrementStatement", t.getMessage());
		}
		
		//	Return the statement to the caller.
		return result;
	}

	/***************************************************************************
	 * This method executes the insert and attempts to get and return the generated key.
	 * 
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param stmt          PreparedStatement that is ready to execute.
	 * @param targetObject  Reference to the object that is the subject of the SQL insert.
	 * 
	 * @return Integer if successful; otherwise null.
	 */
	protected Integer executeAutoIncrementInsertStatement(String sourceMethod, PreparedStatement stmt, Object targetObject) {
		String method =	"executeAutoIncrementInsertStatement";
		
		// Trace the entry into this routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "executeAutoIncrementInsertStatement");
		
		// Initialize the result.
		Integer result = null;
		
		try {
			int sql_result = stmt.executeUpdate(); // 1 if successful

			// Has the insert been successful.
			if (sql_result == 1) {
				// Get the generated keys after the insert.
				ResultSet results = stmt.getGeneratedKeys();

				if (results.next()) {
					// Only column 1 of the first generated-key row is read, as an Integer. The
					// result is null if that column is SQL NULL.
					result = getInt(results, 1);
				} else {
					if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeAutoIncrementInsertStatement", "Failed to retreive id for " +  targetObject.getClass().getSimpleName() +  "(" + targetObject + "), no results in result set.");
				}
			} else {
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeAutoIncrementInsertStatement", "SQL failure:   executeUpdate returned " + sql_result + " instead of the expected 1.");
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeAutoIncrementInsertStatement", "SQLWarnings:  " + stmt.getWarnings().getMessage());
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeAutoIncrementInsertStatement", "targetObject = " + targetObject);
			}
		}
		catch (Throwable t) {
			// Any exception, including one raised while building the trace messages, ends in a
			// null result and is not rethrown.
			RPMLogger.singleton().exception(this, "executeAutoIncrementInsertStatement", t.getMessage());
		}
		
		// Trace the exit from this routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "executeAutoIncrementInsertStatement");
		
		// Return the result.
		return result;
	}

	/***************************************************************************
	 * This method executes a statement for which you expect to get an integer result.
	 * 
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param stmt          PreparedStatement that is ready to execute.
	 * @param targetObject  Reference to the object the id is looked up for.
	 * 
	 * @return Integer if successful; otherwise null.
	 */
	protected Integer executeGetIdStatement(String sourceMethod, PreparedStatement stmt, Object targetObject) {
		String method =	"executeGetIdStatement";
		
		// Trace the entry into this routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "executeGetIdStatement");
		
		// Initialize the result.
		Integer result = null;
		
		try {
			// Run the query.
			ResultSet results = stmt.executeQuery();

			if (results.next()) {
				// Only column 1 of the first row is read; any further rows are ignored. No row, a
				// NULL value and an exception all give null.
				result = getInt(results, 1);
			} else {
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeGetIdStatement", "Failed to retreive id for " +  targetObject.getClass().getSimpleName() +  "(" + targetObject + "), no results in result set.");
			}
		}
		catch (Throwable t) {
			RPMLogger.singleton().exception(this, "executeGetIdStatement", t.getMessage());
		}
		
		// Trace the exit from this routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "executeGetIdStatement");
		
		// Return the result.
		return result;
	}

	/***************************************************************************
	 * This method executes a prepared statement and returns the update count.
	 * 
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param stmt          PreparedStatement that is ready to execute.
	 * @param targetObject  Reference to the object that is the subject of the SQL insert.
	 * 
	 * @return the update count; 0 if the statement failed with an exception.
	 */
	protected int executeInsertStatement(String sourceMethod, PreparedStatement stmt, Object targetObject) {
		String method =	"executeInsertStatement";
		
		// Trace the entry into this routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceEntry(this, "executeInsertStatement");
		
		// Initialize the sql return result.
		int sql_result = 0;
		
		try {
			// Execute statement.
			sql_result = stmt.executeUpdate(); // 1 if successful

			// Has the insert been successful.
			if (sql_result != 1) {
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeInsertStatement", "SQL failure:   executeUpdate returned " + sql_result + " instead of the expected 1.");
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeInsertStatement", "SQLWarnings:  " + stmt.getWarnings().getMessage());
				if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().trace(this, "executeInsertStatement", "targetObject = " + targetObject);
			}
		}
		catch (Throwable t) {
			RPMLogger.singleton().exception(this, "executeInsertStatement", t.getMessage());
		}
		
		// Trace the exit from this routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, "executeInsertStatement");
		
		// Return the result.
		return sql_result;
	}

	/***************************************************************************
	 * This method should be called from the catch block of applicable prepare
	 * statement methods to log the query that failed.
	 * 
	 * @param level         Level at which we should log this error.
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param t             Object containing the exception that was caught.
	 * @param query         String SQL query the statement will execute.
	 */
	protected void logStatementPreparationException(Level level, String sourceMethod, Throwable t, String query) {
		String method =	"logStatementPreparationException";
		
		// Query and exception message are joined directly, so they appear in one log entry.
		RPMLogger.singleton().exception(this, method, "Exception caught preparing:\n" + query + t.getMessage());
	}

	/***************************************************************************
	 * This method should be called from the catch block of applicable execute 
	 * statement methods to log details of the exception that occurred.
	 * 
	 * @param level         Level at which we should log this error.
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param t             Object containing the exception that was caught.
	 * @param stmt          PreparedStatement that is ready to execute or has executed.
	 * @param obj           Reference to the object that is the subject of the statement, or null.
	 */
	protected void logExecuteStatementException(Level level, String sourceMethod, Throwable t, PreparedStatement stmt, Object obj) {
		String method =	"logStatementPreparationException";

		if (obj != null) {
			RPMLogger.singleton().exception(this, method, "Exception caught related to " + obj.toString() + t.getMessage());
		} else {
			RPMLogger.singleton().exception(this, method, "Exception caught" + t.getMessage());
		}
	}

	/***************************************************************************
	 * This method should be called from the catch block of applicable execute 
	 * statement methods to log details of the exception that occurred.
	 * 
	 * @param level         Level at which we should log this error.
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param t             Object containing the exception that was caught.
	 * @param stmt          PreparedStatement that is ready to execute or has executed.
	 */
	protected void logExecuteStatementException(Level level, String sourceMethod, Throwable t, PreparedStatement stmt) {
		// Passing a null object selects the generic message, without the object's text.
		logExecuteStatementException(level, sourceMethod, t, stmt, null);
	}

	/***************************************************************************
	 * This method should be called from the catch block of applicable execute 
	 * statement methods to log details of the exception that occurred that was
	 * caused by a ResultSet that could not be processed.
	 * 
	 * @param level         Level at which we should log this error.
	 * @param sourceMethod  String name of the method that prepared the statement.
	 * @param t             Object containing the exception that was caught.
	 * @param results       ResultSet that caused the error.
	 */
	protected void logResultSetException(Level level, String sourceMethod, Throwable t, ResultSet results) {
		String method =	"logResultSetException";

		// Trace the exit marker for this routine.
		if (RPMLogger.singleton().isTraceEnabled()) RPMLogger.singleton().traceExit(this, method);

		// This summary line is logged even when the metadata below cannot be read.
		RPMLogger.singleton().exception(this, method, "Exception caught processing result set." + t.getMessage());

		try {
			// Get the meta data.
			ResultSetMetaData rsmd = results.getMetaData();

			// Without metadata, only the summary line above is logged.
			if (rsmd != null) {
				String columnName = null;
				String columnType = null;
				Object objectColumnValue = null;
				String columnValue = null;
				int erroredRow = results.getRow();
				int columnCount = rsmd.getColumnCount();

				// getRow returns 0 when the cursor is not on a row, for example before the first
				// or after the last row. Column values are dumped only when a current row exists,
				// and the row number is 1-based.
				if (erroredRow > 0) {
					RPMLogger.singleton().exception(this, method, "Row #" + erroredRow + " contained the error." + t.getMessage());

					for (int i = 1; i <= columnCount; i++) {
						columnName = rsmd.getColumnName(i);					
						columnType = rsmd.getColumnTypeName(i);
						// A SQL NULL column gives a null object here and is logged as the text
						// "null".
						objectColumnValue = results.getObject(i);
						columnValue = null;

						if (objectColumnValue != null) {
							columnValue = objectColumnValue.toString();
						}

						RPMLogger.singleton().exception(this, method, columnName + "(" + columnType + ") = " + columnValue + 	t.getMessage());
					}
				}
			}
		}
		catch (Throwable t2) {
			RPMLogger.singleton().exception(this, method, "Exception caught while extracting error information." + t2.getMessage());
		}
	}
}
