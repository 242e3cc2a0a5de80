/*
 * Runs the database definition and data scripts for the chosen features while the product is
 * installed. install reads installer variables to pick DB2 or Oracle (DB2 is checked first), fills
 * the shared connection fields and builds the script paths under the install directory for each
 * feature. It passes each group of scripts to execute. execute parses every script with
 * parseSQLScript, then opens one connection through getConnection, which loads the vendor driver
 * from jars under the database home. The statements run one by one, and a failing statement is
 * logged and skipped. execute and getConnection read install_mode and install_proxy on failure, so
 * install sets them before calling execute.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.StringUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * Execute Oracle and DB2 statements
 * 
 */
public class SQLScriptsExecuteAction extends CustomCodeAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 "
			+ "WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Driver class names are resolved through the class loader that getConnection builds over the
	 * driver jars, not through the application classpath.
	 */
	public static final String oracleJDBCClass = "oracle.jdbc.driver.OracleDriver";

	public static final String db2JDBCClass = "com.ibm.db2.jcc.DB2Driver";

	/**
	 * Joins every script path and driver jar path; it is a backslash on Windows.
	 */
	private String file_separator = System.getProperty("file.separator");

	private static final String SILENT_INSTALL_MODE = "silent";

	/**
	 * Holds INSTALLER_UI; a case-insensitive match with "silent" makes connection failures abort
	 * the installation.
	 */
	private String install_mode = null;

	/**
	 * Either "db2" or "oracle"; it picks the driver in getConnection and the trigger handling in
	 * execute.
	 */
	private String dbType;

	/**
	 * Database home directory; the driver jars are looked up beneath it.
	 */
	private String DBInstallPath = "";

	private String JDBC_URL = "";

	private String username = "";
	
	private String password = "";

	/**
	 * Starts as "true" and becomes "false" when the connection, statement creation or close fails;
	 * failing SQL statements leave it unchanged, and only setResult can set it back.
	 */
	private String result = "true";

    /**
     * Kept from the first install call so that execute and getConnection can set variables and
     * abort.
     */
    InstallerProxy install_proxy = null;

	/**
	 * Called in the installing phase; runs the SQL scripts of the chosen
	 * features against the selected database.
	 */
	public void install(InstallerProxy ip) throws InstallException {

		// Any exception, including the one execute rethrows on a failed close, ends here and is
		// reported through DB_SQL_EXECUTE_RESULT instead of escaping the action.
		try {
			
			 //Get the installation mode.
			install_mode = (String) ip.getVariable("INSTALLER_UI");
			
			// Only the first proxy is kept; later calls reuse it.
			if (install_proxy == null)
				install_proxy = ip;
			
			String db2_select = ip.substitute("$DB2_SELECT$");
			String oracle_select = ip.substitute("$ORACLE_SELECT$");
			log("db2_select: " + db2_select);
			log("oracle_select: " + oracle_select);

			String wse_home = ip.substitute("$USER_INSTALL_DIR$");
			log("wse_home: " + wse_home);
			String features = ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$");
			log("features: " + features);

			// A selection counts when its trimmed value starts with "1", so "1" selects and "0" or
			// "" does not; if both are set, DB2 wins.
			if (db2_select.trim().startsWith("1")) {
				dbType = "db2";
				
				username = ip.substitute("$DB_USERNAME$");
				password = ip.substitute("$DB_PASSWORD$");
				DBInstallPath = ip.substitute("$DB2_HOME$");
				String db_name = ip.substitute("$DB_NAME$");
				String db_port  = ip.substitute("$DB_PORT$");
				String db_hostname = ip.substitute("$DB_HOSTNAME$");
				JDBC_URL = "jdbc:db2://" + db_hostname + ":" + db_port + "/" + db_name;
				
				log("dbType: " + dbType);
				log("username: " + username);
				log("DBInstallPath: " + DBInstallPath);
				log("JDBC_URL: " + JDBC_URL);
				
				// Features are matched by substring search on the chosen list, so any entry
				// containing "Core" matches. Each feature group is a separate execute call with
				// its own connection.
				if (features.indexOf("Core") != -1) {
					// execute core database definition
					String dbdef = wse_home + file_separator + "config"
							+ file_separator + "db" + file_separator + "db2"
							+ file_separator + "wse-db2-dbdef.ddl";
					String las_dbdef = wse_home + file_separator + "config"
							+ file_separator + "db" + file_separator + "db2"
							+ file_separator + "wse-las-db2-dbdef.ddl";
					String initdb = wse_home + file_separator + "config"
							+ file_separator + "db" + file_separator + "db2"
							+ file_separator + "wse-db2-data.sql";
					String las_initdb = wse_home + file_separator + "config"
							+ file_separator + "db" + file_separator + "db2"
							+ file_separator + "wse-las-db2-data.sql";

					// Statements run in array order: core definition, core data, then the las
					// definition and las data.
					String scripts[] = { dbdef, initdb, las_dbdef, las_initdb};
					execute(scripts);
				}

				if (features.indexOf("CT") != -1) {
					String ct_dbdef = wse_home + file_separator + "apps"
							+ file_separator + "ct" + file_separator + "db"
							+ file_separator + "ct_db2.ddl";
					String[] ct_script = { ct_dbdef };
					execute(ct_script);
				}
				if (features.indexOf("RPM") != -1) {
					String rpm_dbdef = wse_home + file_separator + "apps"
							+ file_separator + "rpm" + file_separator + "db"
							+ file_separator + "rpm_db2.ddl";
					String[] rpm_script = { rpm_dbdef };
					execute(rpm_script);
				}
				if (features.indexOf("SW") != -1) {
					String sw_dbdef = wse_home + file_separator + "apps"
							+ file_separator + "sw" + file_separator + "db"
							+ file_separator + "sw_db2.ddl";
					String[] sw_script = { sw_dbdef };
					execute(sw_script);
				}
			} else if (oracle_select.trim().startsWith("1")) {
				dbType = "oracle";
				
				username = ip.substitute("$DB_USERNAME$");
				password = ip.substitute("$DB_PASSWORD$");
				DBInstallPath = ip.substitute("$ORACLE_HOME$");
				String db_name = ip.substitute("$DB_NAME$");
				String db_port  = ip.substitute("$DB_PORT$");
				String db_hostname = ip.substitute("$DB_HOSTNAME$");
				// The thin URL puts a colon before the database name, e.g.
				// jdbc:oracle:thin:@h:1521:WSE.
				JDBC_URL = "jdbc:oracle:thin:@" + db_hostname + ":" + db_port + ":" + db_name;
				
				log("dbType: " + dbType);
				log("username: " + username);
				log("DBInstallPath: " + DBInstallPath);
				log("JDBC_URL: " + JDBC_URL);

				if (features.indexOf("Core") != -1) {
					// execute core database definition
					String dbUsers = wse_home + file_separator + "config"
							+ file_separator + "db" + file_separator
							+ "oracle" + file_separator + "wse-oracle-users.sql";
					String dbdef = wse_home + file_separator + "config"
							+ file_separator + "db" + file_separator
							+ "oracle" + file_separator + "wse-oracle-dbdef.ddl";
					String las_dbdef = wse_home + file_separator + "config"
					+ file_separator + "db" + file_separator
					+ "oracle" + file_separator + "wse-las-oracle-dbdef.ddl";
					String initdb = wse_home + file_separator + "config"
							+ file_separator + "db" + file_separator
							+ "oracle" + file_separator + "wse-oracle-data.sql";
					String las_initdb = wse_home + file_separator + "config"
					+ file_separator + "db" + file_separator
							+ "oracle" + file_separator + "wse-las-oracle-data.sql";
					// The users script is placed first, so its statements run before the
					// definitions and data.
					String scripts[] = { dbUsers, dbdef, initdb, las_dbdef, las_initdb};
					execute(scripts);
				}
				if (features.indexOf("CT") != -1) {
					String ct_dbdef = wse_home + file_separator + "apps"
							+ file_separator + "ct" + file_separator + "db"
							+ file_separator + "ct_oracle.ddl";
					String[] ct_script = { ct_dbdef };
					execute(ct_script);
				}
				if (features.indexOf("RPM") != -1) {
					String rpm_dbdef = wse_home + file_separator + "apps"
							+ file_separator + "rpm" + file_separator + "db"
							+ file_separator + "rpm_oracle.ddl";
					String[] rpm_script = { rpm_dbdef };
					execute(rpm_script);
				}
				if (features.indexOf("SW") != -1) {
					String sw_dbdef = wse_home + file_separator + "apps"
							+ file_separator + "sw" + file_separator + "db"
							+ file_separator + "sw_oracle.ddl";
					String[] sw_script = { sw_dbdef };
					execute(sw_script);
				}
			} else {
				// Neither selection matched: no script runs and DB_SQL_EXECUTE_RESULT is not set.
				log("db2_select.trim()" + db2_select.trim());
				log("oracle_select.trim()" + oracle_select.trim());
			}
		} catch (Exception e) {
			log("SQLScriptsExecuting exception:" + e.getMessage());
			ip.setVariable("DB_SQL_EXECUTE_RESULT",
					"DB SQL script execution exception:" + e.getMessage());
		}
	}

	/**
	 * Nothing is undone on uninstall; created tables and data stay in the database.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException {
		return;
	}

	public String getInstallStatusMessage() {
		return "Parsing SQL scripts and executing SQL statements.";
	}

	public String getUninstallStatusMessage() {
		return "Parsing SQL scripts and executing SQL statements.";
	}

	//execute the scripts
	public void execute(String[] realScripts) throws Exception {
		// Every script is parsed before connecting. statements and parseResult are index-aligned
		// with realScripts.
		ArrayList statements[] = new ArrayList[realScripts.length];
		Boolean parseResult[] = new Boolean[realScripts.length];
		for (int i = 0; i < realScripts.length; i++) {
			// Rewrites the path in the caller's array in place, using StringUtils.convertSlash
			// with mode 1.
			realScripts[i] = StringUtils.convertSlash(realScripts[i], 1);
			log("Script[" + i + "] is " + realScripts[i]);
			statements[i] = new ArrayList();
			parseResult[i] = parseSQLScript(realScripts[i], statements[i]);
		}

		log("Now get connection...");
		Connection connection = getConnection(DBInstallPath, JDBC_URL,
				username, password);
		if (connection == null) {
			log("get connection failed!");
			// Only a silent install is aborted. In other modes execute() marks the result false,
			// records the failure in DB_SQL_EXECUTE_RESULT, returns and the installer continues.
			result = "false";
			install_proxy.setVariable("DB_SQL_EXECUTE_RESULT", "DB SQL script execution exception:get connection failed");
			if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE))
			    install_proxy.abortInstallation(-201);
			return;
		}
		log("have got connection " + connection.toString());

		// If the statement cannot be created, result becomes "false" and the method returns
		// without setting DB_SQL_EXECUTE_RESULT.
		Statement statement = null;
		try {
			statement = connection.createStatement();
		} catch (SQLException e) {
			e.printStackTrace();
			log("create statement failed: " + e.toString());
			result = "false";
			return;
		}
		for (int i = 0; i < realScripts.length; i++) {
			log("Now execute " + realScripts[i]);
			// A script whose parse returned false, such as a missing file, is skipped with only
			// the log line above.
			if (!parseResult[i])
				continue;
			for (int j = 0; j < statements[i].size(); j++) {
				try {
					String temp = (String)statements[i].get(j) ;
					log("execute statement: " + temp);
					// The parser strips each ';', and a trigger body needs its final one back, so
					// "CREATE TRIGGER X ... END" is sent as "CREATE TRIGGER X ... END;". The check
					// is case-sensitive and Oracle-only.
					if (dbType.equalsIgnoreCase("oracle")) {
						if (temp.startsWith("CREATE TRIGGER")) {
							temp = temp + ";";
						}
					}					
					 statement.execute(temp);
				} catch (SQLException e) {
					e.printStackTrace();
					log("execute statement in script: " + realScripts[i]
							+ " statement: " + statements[i].get(j)
							+ " failed: " + e.toString());
				}
			}
		}
		// A failed close sets result to "false" and rethrows to install's handler.
		try {
			connection.close();
			log("Connection closed");
		} catch (SQLException e) {
			e.printStackTrace();
			log("Close connection failed");
			result = "false";
			throw e;
		}
	}

	//Get connection
	private Connection getConnection(String realDBInstallPath,
			String realJDBC_URL, String realUsername, String realPassword)  {

		log("Start getting DB Connection");

		// Every failure path returns null. execute then sets DB_SQL_EXECUTE_RESULT and, in silent
		// mode, aborts.
		Properties p = null;
		try {
			Driver driver = null;

			if (dbType.equalsIgnoreCase("db2")) {
				// Both jars must exist under <home>/java; for example, home C:\SQLLIB needs
				// C:\SQLLIB\java\db2jcc.jar and C:\SQLLIB\java\db2jcc_license_cu.jar.
				File driver1 = new File(realDBInstallPath + file_separator
						+ "java" + file_separator + "db2jcc.jar");
				File driver2 = new File(realDBInstallPath + file_separator
						+ "java" + file_separator + "db2jcc_license_cu.jar");
				if (!driver1.exists() || !driver2.exists()) {
					log("can't find db driver " + realDBInstallPath);
					if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE))
					    install_proxy.abortInstallation(-203);
					return null;
				} else {
					log("DB Type is DB2.");
					URL driverURL[] = { driver1.toURL(), driver2.toURL() };
					// Each call builds a new class loader over the jars. Calling connect on the
					// driver instance avoids DriverManager, which only offers drivers visible to
					// the caller's class loader.
					URLClassLoader l = new URLClassLoader(driverURL);
					driver = (Driver) Class.forName(db2JDBCClass, true, l)
							.newInstance();
					System.setProperty("db2.jdbc.driver.loaded", "true");
					log("driver = " + driver.toString());
					if (driver != null) {
						p = new Properties();
						p.put("user", realUsername);
						p.put("password", realPassword);
						// Under the JDBC contract, connect returns null when the driver does not
						// accept the URL, and execute treats that as a failed connection.
						Connection connection = driver.connect(realJDBC_URL, p);
						return connection;
					} else {
						log("DB2 driver load failed");
						if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE))
						   install_proxy.abortInstallation(-202);
						return null;
					}
				}
			} else if (dbType.equalsIgnoreCase("oracle")) {
				log("DB Type is ORACLE.");
				// The Oracle driver is expected at <home>/jdbc/lib/ojdbc5.jar.
				File dbdriver = new File(realDBInstallPath + file_separator
						+ "jdbc" + file_separator + "lib" + file_separator
						+ "ojdbc5.jar");
				if (!dbdriver.exists()) {
					log("can't find db driver " + realDBInstallPath);
					if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE))
					     install_proxy.abortInstallation(-203);
					return null;
				} else {
					URL driverURL[] = { dbdriver.toURL() };
					URLClassLoader l = new URLClassLoader(driverURL);
					driver = (Driver) Class.forName(oracleJDBCClass, true, l)
							.newInstance();
					System.setProperty("oracle.jdbc.driver.loaded", "true");
					log("oracle.jdbc.driver.loaded property set");
					log("driver = " + driver.toString());
					if (driver != null) {
						p = new Properties();
						p.put("user", realUsername);
						p.put("password", realPassword);
						Connection connection = driver.connect(realJDBC_URL, p);
						return connection;
					} else {
						log("ORACLE driver load failed");
						if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE))
						  install_proxy.abortInstallation(-202);
						return null;
					}
				}
			} else {
				// An unrecognised dbType returns null without aborting here.
				log("UNKnown DBType");
				return null;
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
			log(e.getMessage());
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			log(e.getMessage());
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			log(e.getMessage());
			return null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			log(e.getMessage());
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			log(e.getMessage());
			return null;
		}
	}

	/**
	 * @param args
	 *            Test input
	 */
	public static void main(String[] args) {
		// The manual entry point runs only testOracle.
		try {
			testOracle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the connection fields directly, bypassing install, then runs the two DB2 scripts.
	 */
	public static void testDB2() throws Exception {
		SQLScriptsExecuteAction db = new SQLScriptsExecuteAction();
		db.dbType = "db2";
		db.DBInstallPath = "C:\\Program Files\\IBM\\SQLLIB";
		db.JDBC_URL = "jdbc:db2://203.0.113.10:50000/IBMSE1";
		db.username = "db2admin";
		db.password = "<DB_PASSWORD>";
		String[] scripts = { "d:\\temp\\db_script\\db2\\wse-db2-dbdef.ddl",
				"d:\\temp\\db_script\\db2\\wse-db2-data.sql" };
		db.execute(scripts);
	}
	
	public static void testOracle() throws Exception {
		SQLScriptsExecuteAction db = new SQLScriptsExecuteAction();
		db.dbType = "oracle";
		db.DBInstallPath = "C:\\Oracle\\instantclient_11_1";
		db.JDBC_URL = "jdbc:oracle:thin:@203.0.113.10:1521:ibmse";
		db.username = "system";
		db.password = "<DB_PASSWORD>";
		String[] scripts = 
		{ 
			"d:\\temp\\db_script\\oracle\\wse-las-oracle-dbdef.ddl"
		};
		db.execute(scripts);
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}	
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getJDBC_URL() {
		return JDBC_URL;
	}

	public void setJDBC_URL(String jdbc_url) {
		JDBC_URL = jdbc_url;
	}
	
	/**
	 * Returns false when the file is missing, the list is null or reading throws. Statements are
	 * appended to the caller's list, so after a read failure any statements already added remain.
	 */
	public boolean parseSQLScript(String scriptURL, ArrayList statement) {
		File scriptFile = new File(scriptURL);
		if (!scriptFile.exists())
			return false;
		if (statement == null)
			return false;
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader(scriptFile);
			br = new BufferedReader(fr);
			String temp = br.readLine();
			String tailSentence = "";
			while (temp != null) {
				// skip blank and comment lines
				if (temp.trim().equals("")
						|| (temp.charAt(0) == '/')
						|| (temp.charAt(0) == '#')
						|| temp.startsWith("--")) {
					temp = br.readLine();
					continue;
				}
				// Carried text is joined to the next line with a space. For example, "ALTER TABLE T"
				// followed by "ADD X INT;" becomes "ALTER TABLE T ADD X INT". Text still carried at
				// end of file is never added.
				temp = tailSentence + " " + temp;
				tailSentence = "";
				// The line is cut at each ';'. For example, "A; B; C" yields the statements "A" and
				// "B" and carries " C" over.
				int index = temp.indexOf(';');
				while (index != -1) {
					String tempSentence = temp.substring(0, index)
							.trim();
					// Empty segments, such as the one between the semicolons in "A;;B", are
					// dropped.
					if (!tempSentence.equals("")
							&& !tempSentence.equals(";")) {
						statement.add(tempSentence);
					}
					// A ';' at the end of the line ends the split with nothing carried; for
					// example, "A;" yields "A" and carries "".
					if (index == temp.length() - 1) {
						temp = "";
						break;
					}
					temp = temp.substring(index + 1);
					index = temp.indexOf(';');
				}
				// unterminated text carries over to the next line
				tailSentence = temp;
				temp = br.readLine();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			log("Parse script " + scriptURL + "failed: " + e.toString());
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					log("Close script " + scriptURL + " failed: " + e.toString());
				}
			}
		}
	}
	
	public String getDBInstallPath() {
		return DBInstallPath;
	}

	public void setDBInstallPath(String installPath) {
		DBInstallPath = installPath;
	}
	
	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	
  //Print a timestamped log line
	public void log(String msg) {
		// A new formatter is made on each call, and lines go to standard output with a
		// "[yyyy/MM/dd HH:mm:ss] " prefix.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}

}
