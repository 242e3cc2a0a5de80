package com.ibm.se.cmn.utils.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Statements with parameters on the server's database, for the Admin UI's configuration beans.
 */
public class SqlStore {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** Work done on one connection in one transaction. */
	public interface Work {
		void run(Connection con) throws Exception;
	}

	private final DataSource dataSource;

	public SqlStore(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/** @return every row, each as its column values */
	public List<Object[]> rows(String sql, Object... args) throws SQLException {
		Connection con = dataSource.getConnection();
		try {
			return rows(con, sql, args);
		} finally {
			con.close();
		}
	}

	/** @return the first row, or null when there is none */
	public Object[] row(String sql, Object... args) throws SQLException {
		List<Object[]> rows = rows(sql, args);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** @return the first column of every row, as text */
	public List<String> strings(String sql, Object... args) throws SQLException {
		List<String> values = new ArrayList<String>();
		for (Object[] row : rows(sql, args)) {
			values.add(row[0] == null ? null : row[0].toString());
		}
		return values;
	}

	/** @return the number of rows changed */
	public int update(String sql, Object... args) throws SQLException {
		Connection con = dataSource.getConnection();
		try {
			return update(con, sql, args);
		} finally {
			con.close();
		}
	}

	/** Runs the work in one transaction: committed when it returns, rolled back when it throws. */
	public void inTransaction(Work work) throws Exception {
		Connection con = dataSource.getConnection();
		try {
			con.setAutoCommit(false);
			try {
				work.run(con);
				con.commit();
			} catch (Exception e) {
				con.rollback();
				throw e;
			}
		} finally {
			con.setAutoCommit(true);
			con.close();
		}
	}

	public static List<Object[]> rows(Connection con, String sql, Object... args) throws SQLException {
		PreparedStatement ps = prepare(con, sql, args);
		try {
			ResultSet rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			List<Object[]> rows = new ArrayList<Object[]>();
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} finally {
			ps.close();
		}
	}

	public static int update(Connection con, String sql, Object... args) throws SQLException {
		PreparedStatement ps = prepare(con, sql, args);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** @return whether the statement broke a primary or unique key (SQL state class 23, code 23505) */
	public static boolean isDuplicateKey(SQLException e) {
		return "23505".equals(e.getSQLState()) || e.getErrorCode() == -803; //$NON-NLS-1$
	}

	private static PreparedStatement prepare(Connection con, String sql, Object... args) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}
}
