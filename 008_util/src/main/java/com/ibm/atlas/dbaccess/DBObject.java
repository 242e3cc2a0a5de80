package com.ibm.atlas.dbaccess;

import com.ibm.atlas.exception.dataaccess.AtlasDBCheckConstraintException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.exception.dataaccess.AtlasDBFKeyException;
import com.ibm.atlas.exception.dataaccess.AtlasDBGeneralException;
import com.ibm.atlas.exception.dataaccess.AtlasDBNotNullException;
import com.ibm.atlas.exception.dataaccess.AtlasDBUniqueException;
import com.ibm.atlas.message.MessageCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the table access classes: runs statements with parameters on a connection of the
 * ConnectionManager and turns SQL errors into AtlasDBExceptions by their SQL state (23505 unique,
 * 23503/23506 foreign key, 23513 check, 23502 not null).
 */
public abstract class DBObject {

	/** The DB2 SQL code of a duplicate key, given as the third argument of a unique violation. */
	private static final Integer SQLCODE_DUPLICATE_KEY = Integer.valueOf(-803);

	/** Reads one row of a result set into an object. */
	protected interface RowMapper<T> {
		T map(ResultSet rs) throws SQLException;
	}

	/** Reads the first column of a row as an Integer. */
	protected static final RowMapper<Integer> INT = new RowMapper<Integer>() {
		public Integer map(ResultSet rs) throws SQLException {
			return Integer.valueOf(rs.getInt(1));
		}
	};

	/** Reads the first column of a row as a String. */
	protected static final RowMapper<String> STRING = new RowMapper<String>() {
		public String map(ResultSet rs) throws SQLException {
			return rs.getString(1);
		}
	};

	/** Statements that run on one connection, committed together. */
	protected interface Work<T> {
		T run(Connection con) throws SQLException, AtlasDBException;
	}

	/**
	 * The database server's current time.
	 */
	public static Timestamp getServerTimestamp() throws AtlasDBException {
		Connection con = ConnectionManager.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("VALUES CURRENT TIMESTAMP");
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getTimestamp(1);
		} catch (SQLException e) {
			throw toAtlasException(e, null, null);
		} finally {
			close(con);
		}
	}

	/** All rows of a query, each read by the mapper. */
	protected <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) throws AtlasDBException {
		Connection con = ConnectionManager.getConnection();
		try {
			PreparedStatement ps = prepare(con, sql, params);
			ResultSet rs = ps.executeQuery();
			List<T> result = new ArrayList<T>();
			while (rs.next()) {
				result.add(mapper.map(rs));
			}
			return result;
		} catch (SQLException e) {
			throw toAtlasException(e, null, null);
		} finally {
			close(con);
		}
	}

	/** The first row of a query, or null when there is none. */
	protected <T> T queryFirst(String sql, RowMapper<T> mapper, Object... params) throws AtlasDBException {
		List<T> rows = query(sql, mapper, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Runs an insert, update or delete on the named table and returns the rows changed.
	 */
	protected int update(String table, String sql, Object... params) throws AtlasDBException {
		Connection con = ConnectionManager.getConnection();
		try {
			return prepare(con, sql, params).executeUpdate();
		} catch (SQLException e) {
			throw toAtlasException(e, table, Arrays.asList(params));
		} finally {
			close(con);
		}
	}

	/**
	 * Runs the work in one transaction: committed when it returns, rolled back when it throws.
	 * SQL errors are reported against the named table.
	 */
	protected <T> T inTransaction(String table, Work<T> work) throws AtlasDBException {
		Connection con = ConnectionManager.getConnection();
		try {
			con.setAutoCommit(false);
			T result = work.run(con);
			con.commit();
			return result;
		} catch (SQLException e) {
			rollback(con);
			throw toAtlasException(e, table, null);
		} catch (AtlasDBException e) {
			rollback(con);
			throw e;
		} finally {
			close(con);
		}
	}

	/** Runs a statement on the given connection and returns the rows changed. */
	protected static int execute(Connection con, String sql, Object... params) throws SQLException {
		return prepare(con, sql, params).executeUpdate();
	}

	/** The next value of a sequence, drawn on the given connection. */
	protected static int nextId(Connection con, String sequence) throws SQLException {
		ResultSet rs = con.prepareStatement("VALUES NEXT VALUE FOR " + sequence).executeQuery();
		rs.next();
		return rs.getInt(1);
	}

	/** The next value of a sequence. */
	protected int nextId(String sequence) throws AtlasDBException {
		Connection con = ConnectionManager.getConnection();
		try {
			return nextId(con, sequence);
		} catch (SQLException e) {
			throw toAtlasException(e, null, null);
		} finally {
			close(con);
		}
	}

	/** A nullable integer column. */
	protected static Integer getInteger(ResultSet rs, String column) throws SQLException {
		int value = rs.getInt(column);
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	/** The first character of a CHAR(1) column, or the blank for null. */
	protected static char getChar(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null || value.length() == 0 ? ' ' : value.charAt(0);
	}

	private static PreparedStatement prepare(Connection con, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			ps.setObject(i + 1, p instanceof Character ? p.toString() : p);
		}
		return ps;
	}

	static AtlasDBException toAtlasException(SQLException e, String table, List colValues) {
		String state = e.getSQLState() != null ? e.getSQLState() : "";
		Object[] args = new Object[] { e.getMessage(), table };
		if ("23505".equals(state)) {
			return new AtlasDBUniqueException(MessageCode.ATL08003E, new Object[] { e.getMessage(), table, SQLCODE_DUPLICATE_KEY }, e, colValues);
		} else if ("23503".equals(state) || "23506".equals(state)) {
			return new AtlasDBFKeyException(MessageCode.ATL08004E, args, e);
		} else if ("23513".equals(state)) {
			return new AtlasDBCheckConstraintException(MessageCode.ATL08005E, args, e);
		} else if ("23502".equals(state)) {
			return new AtlasDBNotNullException(MessageCode.ATL08006E, args, e);
		}
		return new AtlasDBGeneralException(MessageCode.ATL08002E, e, e.getMessage());
	}

	private static void rollback(Connection con) {
		try {
			con.rollback();
		} catch (SQLException e) {
			// the first error is the one reported
		}
	}

	private static void close(Connection con) {
		try {
			con.close();
		} catch (SQLException e) {
			// the connection is given back either way
		}
	}
}
