package com.ibm.se.ruc.utils.assets;

import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC plumbing shared by AssetApi and AssetTypeApi. An API object serves the call it was made
 * for: the connection handed to it is closed when a public method returns. Writes run in one
 * transaction, rolled back when the method ends without commit.
 */
abstract class AbstractAssetApi {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	protected final Connection conn;

	protected AbstractAssetApi(Connection conn) {
		this.conn = conn;
	}

	protected void entry(String methodName) {
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);
	}

	/** Logs the database failure and wraps it. */
	protected AssetRUCException failed(String methodName, SQLException e) {
		RUCLogger.singleton().exception(this, methodName, e);
		return new AssetRUCException(e);
	}

	/** Rolls back what was not committed, closes the connection and traces the exit. */
	protected void close(String methodName) {
		try {
			if (!conn.getAutoCommit())
				conn.rollback();
			conn.close();
		} catch (SQLException e) {
			RUCLogger.singleton().exception(this, methodName, e);
		}
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	protected void begin() throws SQLException {
		conn.setAutoCommit(false);
	}

	protected void commit() throws SQLException {
		conn.commit();
		conn.setAutoCommit(true);
	}

	protected static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	private PreparedStatement prepare(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	/** Rows of the query, each as its column values. */
	protected List<Object[]> query(String sql, Object... params) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (PreparedStatement ps = prepare(conn.prepareStatement(sql), params); ResultSet rs = ps.executeQuery()) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
		}
		return rows;
	}

	/** First column of every row, as integers. */
	protected List<Integer> queryIds(String sql, Object... params) throws SQLException {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object[] row : query(sql, params))
			ids.add(((Number) row[0]).intValue());
		return ids;
	}

	protected int update(String sql, Object... params) throws SQLException {
		try (PreparedStatement ps = prepare(conn.prepareStatement(sql), params)) {
			return ps.executeUpdate();
		}
	}

	/** Inserts a row and returns the key generated for keyColumn. */
	protected int insert(String sql, String keyColumn, Object... params) throws SQLException {
		try (PreparedStatement ps = prepare(conn.prepareStatement(sql, new String[] { keyColumn }), params)) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** Ids below the given one at any depth, following childSql (which selects children of ?). */
	protected List<Integer> descendants(String childSql, int id) throws SQLException {
		List<Integer> result = new ArrayList<Integer>();
		List<Integer> level = queryIds(childSql, id);
		while (!level.isEmpty()) {
			List<Integer> next = new ArrayList<Integer>();
			for (Integer child : level) {
				if (!result.contains(child)) {
					result.add(child);
					next.addAll(queryIds(childSql, child));
				}
			}
			level = next;
		}
		return result;
	}

	/** Placeholders "?,?,…" for n values. */
	protected static String marks(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(i == 0 ? "?" : ",?");
		return sb.toString();
	}

	/** A property value as stored: its text, or null. */
	protected static String text(Object value) {
		return value == null ? null : String.valueOf(value);
	}
}
