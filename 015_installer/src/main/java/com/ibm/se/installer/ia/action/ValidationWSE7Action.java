/*
 * Checks an existing WebSphere Sensor Events 7.0 installation before an upgrade-style install and
 * reports the outcome through installer variables instead of failing. install finds the home
 * directory in the product registry with getWSEInstallLocation and confirms it with checkHomePath.
 * It then parses the software tag and, for a supported tag, loads wse_env.properties into the
 * shared wse_props field through setWSEEnvVariables. It copies those values into installer
 * variables, builds an application list with getOptionalAppsList and ends with securityValidation.
 * wse_props is null until setWSEEnvVariables runs, so it must be loaded before any property is
 * read.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.StringUtils;
import com.ibm.se.installer.utils.Was70Utils;
import com.ibm.se.installer.utils.inventory.InventoryParser;
import com.ibm.se.installer.utils.inventory.SoftwareInventory;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;
import com.zerog.ia.api.pub.registry.SoftwareObjectSearchCriteria;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Properties;

/*
 * Name: ValidationWSE7Action.java
 *
 */
public class ValidationWSE7Action extends CustomCodeAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String file_separator = System
			.getProperty("file.separator");

	/**
	 * Used both as the registry search name and again as a case-insensitive filter on each
	 * returned product's name.
	 */
	private static final String WSE_PRODUCT_NAME = "IBM WebSphere Sensor Events";
	private static final String WSE_PRODUCT_VERSION = "7.0.0.0";
	/**
	 * Compared with String.equals against the tag version, so only the exact text "7.0" is
	 * accepted.
	 */
	private static final String WSE_SUPPORTED_VERSION = "7.0";
	private static final String WSE_SUPPORTED_VERSION_1 = "7.0.0.[0-9]";
	private static final String WAS_PATH_NOT_EXIST_MSG = "WebSphere Application Server installation directory does not exist.";

	private static final String WSE_PATH_NOT_EXIST_MSG = "WebSphere Sensor Events Server installation directory does not exist.";

	private static final String WAS_SECURITY__NOT_SUPPORT_MSG = "WebSphere Application Server security is enabled, The installer does not support WebSphere Application Server security enabled. Please turn off security and re-run installer again.";
	/**
	 * Filled only by setWSEEnvVariables; each call replaces it with a freshly loaded Properties
	 * object.
	 */
	private Properties wse_props = null;

	/**
	 * Finds the WSE home in the product registry, checks that it exists, then reads the software
	 * tag. For a "7.0" tag other than the Enterprise Edition it copies wse_env.properties into
	 * installer variables and checks WAS security. Results go to WSE_VALIDATION_RESULT or
	 * WSE_VERSION_RESULT rather than being thrown.
	 */
	public void install(InstallerProxy ip) throws InstallException {
		// Any exception from the registry, tag parsing, property loading or the security check
		// ends up in this catch, so install reports it in WSE_VALIDATION_RESULT and never rethrows
		// it.
		try {
			/* Get WSE_home from Software registry */
			String wse_home = getWSEInstallLocation(ip);
			debug("wse_home : " + wse_home);
			// getWSEInstallLocation has already written the "can not find" message to
			// WSE_VALIDATION_RESULT, so returning is enough here.
			if (wse_home == null) {
				return;
			}
			ip.setVariable("WSE_HOME", wse_home);

			// double check the path from registry
			if (!checkHomePath(ip, wse_home)) {
				// checkHomePath has already stored the path-missing message.
				return;
			}
			// read the product tag from WSE home
			debug("java readable wse_home :"
					+ StringUtils.addBackSlash(wse_home));
			// The tag parser and setWSEEnvVariables both work from the home path after
			// StringUtils.addBackSlash, so both read under the same directory.
			InventoryParser invParser = new InventoryParser(StringUtils
					.addBackSlash(wse_home));
			SoftwareInventory siTag = invParser
					.parseSoftwareTagFile("WebSphere Sensor Events");
			debug(siTag.toString());

			if (siTag.getProductVersion().equals(WSE_SUPPORTED_VERSION)
					&& !siTag.getProductName().equalsIgnoreCase(
							"WebSphere Sensor Events Enterprise Edition")) {
				// read env variables from WSE home
				setWSEEnvVariables(wse_home);

				// Properties.getProperty returns null for a key missing from the file, so that
				// installer variable is set to null rather than skipped.
				ip.setVariable("WSE_DB_PORT", wse_props
						.getProperty("WSE_DB_PORT"));
				ip.setVariable("WSE_DB_USER", wse_props
						.getProperty("WSE_DB_USER"));
				ip.setVariable("WSE_DB_SERVER", wse_props
						.getProperty("WSE_DB_SERVER"));
				ip.setVariable("WAS_PROFILE_NAME", wse_props
						.getProperty("WAS_PROFILE_NAME"));
				ip.setVariable("WAS_HOME", wse_props.getProperty("WAS_HOME"));
				ip.setVariable("WAS_CELL_NAME", wse_props
						.getProperty("WAS_CELL_NAME"));
				ip.setVariable("WAS_NODE_NAME", wse_props
						.getProperty("WAS_NODE_NAME"));
				ip.setVariable("HTTP_SERVER_HOME", wse_props
						.getProperty("HTTP_SERVER_HOME"));
				ip.setVariable("WSE_HOST_NAME", wse_props
						.getProperty("WSE_HOST_NAME"));
				ip.setVariable("WAS_HTTP_PORT", wse_props
						.getProperty("WAS_HTTP_PORT"));
				ip.setVariable("WSE_DB_NAME", wse_props
						.getProperty("WSE_DB_NAME"));
				ip.setVariable("ORACLE_SELECT", wse_props
						.getProperty("ORACLE_SELECT"));
				ip.setVariable("DB2_SELECT", wse_props
						.getProperty("DB2_SELECT"));
				ip.setVariable("WSE_AVC_DEPLOYED", wse_props
						.getProperty("WSE_AVC_DEPLOYED"));
				ip.setVariable("WSE_FEATURE_INSTALLED", wse_props
						.getProperty("WSE_FEATURE_INSTALLED"));

				// set optional application list
				String avc_installed = wse_props
						.getProperty("WSE_AVC_DEPLOYED");
				String feature_installed = wse_props
						.getProperty("WSE_FEATURE_INSTALLED");

				// A null list means no optional application matched, and WSE_FEATURE_APPS_LIST is
				// left as it was.
				String list = getOptionalAppsList(avc_installed,
						feature_installed);
				if (list != null)
					ip.setVariable("WSE_FEATURE_APPS_LIST", list);

				// get WAS home, profile, cell and node values
				String was_home = wse_props.getProperty("WAS_HOME");
				String profile_name = wse_props.getProperty("WAS_PROFILE_NAME");
				String node_name = wse_props.getProperty("WAS_NODE_NAME");
				String cell_name = wse_props.getProperty("WAS_CELL_NAME");

				// check WAS security is enabled
				securityValidation(ip, was_home, profile_name, node_name,
						cell_name);

			} else if (siTag.getProductName().equalsIgnoreCase(
					"WebSphere Sensor Events Enterprise Edition")
					&& siTag.getProductVersion().equals(
							WSE_SUPPORTED_VERSION)) {
				ip.setVariable("WSE_VERSION_RESULT",
						"WebSphere Sensor Events Server Enterprise Edition installed already");
			} else {
				ip.setVariable("WSE_VERSION_RESULT",
						"WebSphere Sensor Events Server version is not supported");
			}
		} catch (Exception e) {
			debug("WebSphere Sensor Events Server validation exception:"
					+ e.getMessage());
			ip.setVariable("WSE_VALIDATION_RESULT",
					"WebSphere Sensor Events Server validation exception:"
							+ e.getMessage());
		}
	}

	/**
	 * Prints the message to standard output with a yyyy/MM/dd HH:mm:ss timestamp prefix, creating
	 * a new formatter on each call.
	 */
	public void debug(String msg) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new java.util.Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Validating WebSphere Sensor Events Server directory and version.";
	}

	public String getUninstallStatusMessage() {
		return "Validating WebSphere Sensor Events directory and version.";
	}

	/**
	 * Checks that the WSE installation directory exists.
	 * 
	 * @param ip
	 * @param wse_path
	 * @return true if the directory exists
	 */
	public boolean checkHomePath(InstallerProxy ip, String wse_path) {

		// On success the result variable is cleared, so a message from an earlier run does not
		// remain visible to the panels.
		File f = new File(wse_path);
		if (f.exists()) {
			debug("Return true : WebSphere Sensor Events Server directory exist, return true. path= "
					+ wse_path);
			ip.setVariable("WSE_VALIDATION_RESULT", null);
			return true;
		} else {
			debug("Return false : WebSphere Sensor Events Server directory does not exist, return false. path= "
					+ wse_path);
			ip.setVariable("WSE_VALIDATION_RESULT", WSE_PATH_NOT_EXIST_MSG);
			return false;
		}
	}

	/**
	 * Same pattern as checkHomePath for the WebSphere Application Server directory, writing to the
	 * same WSE_VALIDATION_RESULT variable.
	 */
	public boolean checkWASHomePath(InstallerProxy ip, String was_path) {

		File f = new File(was_path);
		if (f.exists()) {
			debug("Return true : WebSphere Application Server directory exist, return true. path= "
					+ was_path);
			ip.setVariable("WSE_VALIDATION_RESULT", null);
			return true;
		} else {
			debug("Return false : WebSphere Application Server directory does not exist, return false. path= "
					+ was_path);
			ip.setVariable("WSE_VALIDATION_RESULT", WAS_PATH_NOT_EXIST_MSG);
			return false;
		}
	}

	/**
	 * Checks whether WAS security is disabled.
	 * 
	 * @param ip
	 * @param wasPath
	 * @param profileName
	 * @param nodeName
	 * @param cellName
	 * @return true if security is not enabled
	 * @throws Exception
	 */
	public boolean securityValidation(InstallerProxy ip, String wasPath,
			String profileName, String nodeName, String cellName)
			throws Exception {
		boolean sec_enabled = false;
		Was70Utils wUtils = new Was70Utils();
		// Was70Utils decides from the WAS home, profile, node and cell names; any exception it
		// throws propagates to the caller, which in install is the catch-all.
		sec_enabled = wUtils.isSecurityEnabled(wasPath, profileName,
				nodeName, cellName);
		debug("Security enabled= " + sec_enabled);
		if (!sec_enabled) {
			ip.setVariable("WSE_VALIDATION_RESULT", null);
			return true;
		} else {
			ip.setVariable("WSE_VALIDATION_RESULT", WAS_SECURITY__NOT_SUPPORT_MSG);
			return false;
		}

	}

	/**
	 * Loads wse_env.properties from the WSE home.
	 * 
	 * @param wsePath
	 * @throws Exception
	 */
	public Hashtable setWSEEnvVariables(String wsePath) throws Exception {
		wse_props = new Properties();
		// The file is read from <home>/config/properties/wse_env.properties; a missing file throws
		// FileNotFoundException, which install reports through its catch.
		java.io.FileInputStream in = new java.io.FileInputStream(StringUtils
				.addBackSlash(wsePath)
				+ "/config/properties/wse_env.properties");
		if (in != null) {
			wse_props.load(in);
			in.close();
		}
		debug(wse_props.toString());

		return wse_props;
	}

	/**
	 * Builds a comma-separated list of quoted application names in a fixed order: RTAL client,
	 * container tracking, event monitor, RPM, warehouse, then track and trace. For example, avc
	 * "1" and features "CT,TT" give
	 * 'IBM_WSE_RTAL_Client','IBM_WSE_Container_Tracking','IBM_WSE_Track_Trace'. A null argument
	 * raises NullPointerException, which is caught and printed, and whatever list was built up to
	 * that point is returned.
	 */
	public String getOptionalAppsList(String avc_installed,
			String feature_installed) {
		String list = null;
		try {

			// Any value beginning with 1, such as "1" or "10", counts as deployed.
			if (avc_installed.startsWith("1")) {
				list = "'IBM_WSE_RTAL_Client'";
			}

			// Feature codes are found by substring search anywhere in the string, so no particular
			// separator is required between codes.
			if (feature_installed.indexOf("CT") != -1) {
				if (list == null)
					list = "'IBM_WSE_Container_Tracking'";
				else
					list = list + "," + "'IBM_WSE_Container_Tracking'";
			}

			if (feature_installed.indexOf("EM") != -1) {
				if (list == null)
					list = "'IBM_WSE_Event_Monitor'";
				else
					list = list + "," + "'IBM_WSE_Event_Monitor'";
			}

			// RPM adds two applications, the front end and its backend.
			if (feature_installed.indexOf("RPM") != -1) {
				if (list == null)
					list = "'IBM_WSE_RPM','IBM_WSE_RPM_Backend'";
				else
					list = list + "," + "'IBM_WSE_RPM','IBM_WSE_RPM_Backend'";
			}

			if (feature_installed.indexOf("SW") != -1) {
				if (list == null)
					list = "'IBM_WSE_Smarter_Warehouse'";
				else
					list = list + "," + "'IBM_WSE_Smarter_Warehouse'";
			}

			if (feature_installed.indexOf("TT") != -1) {
				if (list == null)
					list = "'IBM_WSE_Track_Trace'";
				else
					list = list + "," + "'IBM_WSE_Track_Trace'";
			}

			debug("optional application list :" + list);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Queries the registry service by product name and version. When several products match the
	 * name, the location of the last one in the array is kept; with none, the method returns null.
	 */
	public String getWSEInstallLocation(InstallerProxy ip) throws Exception {

		String location = null;
		final SoftwareObjectSearchCriteria soc = new SoftwareObjectSearchCriteria();
		soc.setName(WSE_PRODUCT_NAME);
		soc.setVersion(WSE_PRODUCT_VERSION);
		final ProductRegistryService service = (ProductRegistryService) ip
		.getService(ProductRegistryService.class);

		Product[] products = service.getProducts(soc);
		for (Product product : products) {

			debug("uid = " + product.getUniqueID());
			debug("name = " + product.getName());
			debug("version = " + product.getVersion());
			if (product.getName().equalsIgnoreCase(WSE_PRODUCT_NAME)) {

				location = product.getLocation();
			}
		}

		// This is the only place the "can not find" message is set; install relies on it when it
		// returns on null.
		if (location == null) {
			ip
			.setVariable("WSE_VALIDATION_RESULT",
			"Installer can not find 'IBM WebSphere Sensor Events' installed at local machine.");
		}

		return location;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		try {

			ValidationWSE7Action wse7 = new ValidationWSE7Action();
			// Loads the properties from a fixed Windows path for a stand-alone run and prints any
			// exception.
			wse7.setWSEEnvVariables("C:/Program Files/IBM/WSE");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
