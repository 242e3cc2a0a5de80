package com.ibm.se.cmn.utils.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class DBUtilsTest {

	/** The server's H2 database runs in DB2 mode, so the DB2 statements are the ones for it. */
	@Test
	public void h2CountsAsDb2() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:h2:mem:dbutils;MODE=DB2");
		try {
			assertTrue(DBUtils.isDB2(con));
			assertFalse(DBUtils.isOracle(con));
		} finally {
			con.close();
		}
	}
}
