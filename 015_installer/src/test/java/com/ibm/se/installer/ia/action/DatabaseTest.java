package com.ibm.se.installer.ia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.se.installer.Fixture;
import com.zerog.ia.api.pub.InstallerProxy;

/** The database steps over a DB2_HOME holding the driver stand-in (built into target/db2/java). */
public class DatabaseTest {

	/**
	 * Gives each test its own empty folder, removed afterwards, so copied jars and database files
	 * never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * With driver false the folder has no java subfolder at all, which is the case where both
	 * actions are expected to abort.
	 */
	private InstallerProxy install(boolean driver) throws Exception {
		File db2 = tmp.newFolder("db2");
		if (driver) {
			new File(db2, "java").mkdir();
			for (String jar : new String[] { "db2jcc.jar", "db2jcc_license_cu.jar" }) {
				// The source path is relative to the working directory, so the tests must run from
				// the module folder after the build has placed the jars in target/db2/java.
				Files.copy(new File("target/db2/java", jar).toPath(), new File(db2, "java/" + jar).toPath());
			}
		}
		// DB2_SELECT 1 with ORACLE_SELECT 0 selects one database kind. USER_INSTALL_DIR and the
		// Core feature list are there for the script action.
		return Fixture.install("DB2_SELECT", "1", "ORACLE_SELECT", "0", "DB2_HOME", db2.getPath(), "DB_HOSTNAME", "127.0.0.1",
				"DB_PORT", "50000", "DB_NAME", "SAMPLEDB", "DB_USERNAME", "sample", "DB_PASSWORD", "sample",
				"USER_INSTALL_DIR", Fixture.path("suite"), "CHOSEN_INSTALL_FEATURE_LIST", "Core");
	}

	@Test
	public void validationConnects() throws Exception {
		InstallerProxy ip = install(true);
		new ValidationDBConnectionAction().install(ip);
		assertNull(ip.getVariable("DB_VALIDATION_RESULT"));
		assertNull(ip.getAbortCode());
	}

	@Test
	public void validationWithoutTheDriverAborts() throws Exception {
		InstallerProxy ip = install(false);
		new ValidationDBConnectionAction().install(ip);
		assertTrue(((String) ip.getVariable("DB_VALIDATION_RESULT")).contains("driver path"));
		// The missing driver is reported both in the result text and as abort code -203.
		// scriptsWithoutTheDriverAbort expects the same code from the script action.
		assertEquals(Integer.valueOf(-203), ip.getAbortCode());
	}

	@Test
	public void scriptsCreateAndFillTheTables() throws Exception {
		InstallerProxy ip = install(true);
		new SQLScriptsExecuteAction().install(ip);
		assertNull(ip.getVariable("DB_SQL_EXECUTE_RESULT"));
		// Opens the database under DB2_HOME with the same credentials the proxy holds, to see what
		// the scripts left behind.
		Connection c = DriverManager.getConnection("jdbc:h2:" + ip.getVariable("DB2_HOME") + "/databases/SAMPLEDB;MODE=DB2",
				"sample", "sample");
		try {
			// Two single-count rows read in turn: the site count, expected to be 2, then the zone
			// count, expected to be 1.
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM SAMPLE.SITE UNION ALL SELECT COUNT(*) FROM SAMPLE.ZONE");
			rs.next();
			assertEquals(2, rs.getInt(1));
			rs.next();
			assertEquals(1, rs.getInt(1));
		} finally {
			c.close();
		}
	}

	@Test
	public void scriptsWithoutTheDriverAbort() throws Exception {
		InstallerProxy ip = install(false);
		new SQLScriptsExecuteAction().install(ip);
		assertEquals(Integer.valueOf(-203), ip.getAbortCode());
	}

	@Test
	public void scriptsWithWrongCredentialsInAShownInstallAreReported() throws Exception {
		InstallerProxy ip = install(true);
		// Marks the install as shown. Validation passes first with the right password, then the
		// password is changed so that the script action's connection fails and must leave a
		// result.
		ip.setVariable("INSTALLER_UI", "swing");
		new ValidationDBConnectionAction().install(ip);
		ip.setVariable("DB_PASSWORD", "wrong");
		new SQLScriptsExecuteAction().install(ip);
		assertNotNull(ip.getVariable("DB_SQL_EXECUTE_RESULT"));
	}

	@Test
	public void parserSplitsStatements() throws Exception {
		// Mixes a comment line, a statement spread over several lines, a blank line, and two
		// statements on one line.
		File script = Fixture.write(tmp.newFile("s.sql"), "-- comment\nCREATE TABLE T (\n\tID INT\n);\n\n"
				+ "ALTER TABLE T\nADD C INT;\nINSERT INTO T VALUES (1, 2); INSERT INTO T VALUES (2, 3);\n");
		ArrayList<String> statements = new ArrayList<String>();
		assertTrue(new SQLScriptsExecuteAction().parseSQLScript(script.getPath(), statements));
		// The comment is dropped, line breaks inside a statement become spaces while the tab
		// stays, semicolons are removed, and the two INSERTs on one line come out as separate
		// statements.
		assertEquals(Arrays.asList("CREATE TABLE T ( \tID INT )", "ALTER TABLE T ADD C INT", "INSERT INTO T VALUES (1, 2)",
				"INSERT INTO T VALUES (2, 3)"), statements);
	}
}
