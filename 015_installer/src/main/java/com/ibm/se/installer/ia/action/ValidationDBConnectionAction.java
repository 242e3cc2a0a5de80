/*
 * Checks during installation that the chosen database can be reached with the entered settings.
 * install reads the two selection flags and calls the DB2 or Oracle routine. Each routine builds a
 * driver jar path and a JDBC URL from installer variables, loads the driver through its own class
 * loader, and opens and closes one connection. The outcome goes into DB_VALIDATION_RESULT: null on
 * success, otherwise a message, plus in silent mode an abort with a code that differs per failure
 * kind. install_mode is set only in install, so both routines rely on being called from it.
 */
package com.ibm.se.installer.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class ValidationDBConnectionAction extends CustomCodeAction {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String db2_driverStr = "com.ibm.db2.jcc.DB2Driver";
	private static final String oracle_driverStr = "oracle.jdbc.driver.OracleDriver";
	private static final String SILENT_INSTALL_MODE = "silent";

	/**
	 * Holds the INSTALLER_UI value, compared case-insensitively with "silent" to decide whether a
	 * failure also aborts the installation.
	 */
	private String install_mode = null;
	private String driverpath = null;
	private String username = null;
	private String password = null;
	private String url = null;
	/**
	 * Static, so the last loaded driver is shared by all instances and replaced by every
	 * validation run.
	 */
	private static Driver d = null;
	private String file_separator = System.getProperty("file.separator");
	
	private static final String DB_DRIVER_PATH_MSG = "jdbc driver path do not exist, Please check the DB installation directory is correct";
	private static final String DB_CONNECTION_MSG = "db connection do not success, Please check if DB Server is started, user name and password are correct.";
	private static final String DB_DRIVER_LOAD_MSG = "db driver load failed";
	
	@Override
	public void install(InstallerProxy ip) throws InstallException {
		try {
			install_mode = ((String)ip.getVariable("INSTALLER_UI"));
			String db2_select = (String)ip.getVariable("DB2_SELECT");
			String oracle_select = (String)ip.getVariable("ORACLE_SELECT");
			debug("db2_select: "+db2_select);
			debug("oracle_select: "+oracle_select);
				// DB2 wins when both flags are "1"; when neither is "1", no check runs and
				// DB_VALIDATION_RESULT keeps whatever it already held.
				if ("1".equals(db2_select)) {
					DB2ConnectionValidation(ip);
				} else if ("1".equals(oracle_select)) {
					OracleConnectionValidation(ip);
				}
		} catch (Exception e) {
			// Exceptions thrown by either routine end here, for example an SQLException thrown by
			// connect; the message is stored in DB_VALIDATION_RESULT and silent mode aborts with
			// -200.
			debug("DB validation exception:"+e.getMessage());
			ip.setVariable("DB_VALIDATION_RESULT", "DB validation exception:"+e.getMessage());
			if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
				debug("Abort silent installation with return code -200");
				ip.abortInstallation(-200);
			}
		}
	}
	
	/**
	 * Writes one line to standard output, prefixed with the current time in the form [yyyy/MM/dd
	 * HH:mm:ss]; a new formatter is built on every call.
	 */
	public void debug(String msg) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}
	
	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {

	}

	@Override
	public String getInstallStatusMessage() {
		return "Validating DB Connection";
	}

	@Override
	public String getUninstallStatusMessage() {
		return "Validating DB Connection";
	}	
	
	public void DB2ConnectionValidation(InstallerProxy ip) throws Exception {
			String db2_home = (String) ip.getVariable("DB2_HOME");
			String db_name = (String) ip.getVariable("DB_NAME");
			String db_port = (String) ip.getVariable("DB_PORT");
			String db_hostname = (String) ip.getVariable("DB_HOSTNAME");
			driverpath = db2_home+file_separator+"java"+file_separator+"db2jcc.jar";
			username = (String) ip.getVariable("DB_USERNAME");
			password = (String) ip.getVariable("DB_PASSWORD");
			url = "jdbc:db2://" + db_hostname + ":" + db_port + "/" + db_name;

			// The early return skips class loading when the jar is absent; silent mode aborts with
			// -203 here, -202 when no driver instance results, and -201 when connect returns null.
			if (!checkDriverPath(driverpath)) {
				ip.setVariable("DB_VALIDATION_RESULT", DB_DRIVER_PATH_MSG);
				if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
					debug("Abort silent installation with return code -203");
					ip.abortInstallation(-203);
				}
				return;
			}
			
			// Load the JDBC driver from the DB2 installation rather than the installer's classpath
			URL urls[] = {
					new File(driverpath).toURL(),
					new File(db2_home+file_separator+"java"+file_separator+"db2jcc_license_cu.jar").toURL()
			};
			// The two jars share one loader whose parent is the system class loader, so classes
			// not found in the jars still resolve from the installer's own classpath.
			URLClassLoader loader = new URLClassLoader(urls);
			try {
			d = (Driver) Class.forName(db2_driverStr,true,loader).newInstance();
			
            if (d != null) {
            	Properties p = new Properties();
    			p.put("user", username);
    			p.put("password", password);
    			// connect is called directly on the driver instead of through DriverManager,
    			// because DriverManager only hands out drivers visible to the caller's class
    			// loader.
    			Connection c = d.connect(url, p);
    			// Driver.connect returns null when the driver does not accept the URL, and that
    			// case is reported as a connection failure.
    			if (c != null) {
    				debug("Connection DB2 Server success, return true. "+c.getMetaData().getDatabaseProductVersion());
    				c.close();
    				// Setting null marks success and overwrites any message left by an earlier
    				// attempt.
    				ip.setVariable("DB_VALIDATION_RESULT", null);
    			} else {
    				ip.setVariable("DB_VALIDATION_RESULT", DB_CONNECTION_MSG);
    				if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    					debug("Abort silent installation with return code -201");
    					ip.abortInstallation(-201);
    				}				
    			}
            }else {
            	ip.setVariable("DB_VALIDATION_RESULT", DB_DRIVER_LOAD_MSG);
				if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
					debug("Abort silent installation with return code -202");
					ip.abortInstallation(-202);
				}				
            }
			} finally {
				// Closing the loader in finally releases the opened jar files whether the check
				// succeeds, fails or throws.
				loader.close();
			}
	}
	/**
	 * Only existence is tested, so a directory at that path also passes; the log lines print the
	 * driverpath field, which both callers set to the same value they pass in.
	 */
	public boolean checkDriverPath(String driver_path){
		File f = new File(driver_path);
		if (!f.exists()) {
			debug("Return false : jdbc driver jar do not exist, return false. path= "+driverpath);
			return false;
		} else {
			debug("Return true : jdbc driver jar exist, return true. path= "+driverpath);
			return true;
		}	
	}
	
	public void OracleConnectionValidation(InstallerProxy ip) throws Exception {
			String oracle_home = (String) ip.getVariable("ORACLE_HOME");
			String db_name = (String) ip.getVariable("DB_NAME");
			String db_port = (String) ip.getVariable("DB_PORT");
			String db_hostname = (String) ip.getVariable("DB_HOSTNAME");
			driverpath = oracle_home+file_separator+"jdbc"+file_separator+"lib"+file_separator+"ojdbc5.jar";
			username = (String) ip.getVariable("DB_USERNAME");
			password = (String) ip.getVariable("DB_PASSWORD");
			url = "jdbc:oracle:thin:@" + db_hostname + ":" + db_port + ":" + db_name;
			
			if (!checkDriverPath(driverpath)) {
				ip.setVariable("DB_VALIDATION_RESULT", DB_DRIVER_PATH_MSG);
				if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
					debug("Abort silent installation with return code -203");
					ip.abortInstallation(-203);
				}
				return;
			}
			
			URL urls[] = {
					new File(driverpath).toURL(),
			};
			URLClassLoader loader = new URLClassLoader(urls);
			try {
			d = (Driver) Class.forName(oracle_driverStr,true, loader).newInstance();
			
            if (d != null) {
            	Properties p = new Properties();
    			p.put("user", username);
    			p.put("password", password);
    			Connection c = d.connect(url, p);
    			if (c != null) {
    				debug("Connection Oracle Server success, return true. "+c.getMetaData().getDatabaseProductVersion());
    				c.close();
    				ip.setVariable("DB_VALIDATION_RESULT", null);
    			} else {
    				ip.setVariable("DB_VALIDATION_RESULT", DB_CONNECTION_MSG);
    				if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    					ip.abortInstallation(-201);
    				}				
    			}
            }else {
            	ip.setVariable("DB_VALIDATION_RESULT", DB_DRIVER_LOAD_MSG);
				if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
					ip.abortInstallation(-202);
				}				
            }
			} finally {
				loader.close();
			}
	}

}
