/*
 * Checks before installation that the HTTP server home directory exists and that its product
 * inventory lists a supported version 7 server. install reads the home path and calls
 * checkHomePath, which sets or clears IHS_VALIDATION_RESULT and can abort. It then parses the
 * product files under that home and tests the version of each IHS entry. Failures leave a message
 * in the variable and, in silent mode, abort with -300 for a missing directory, -301 for an absent
 * or unsupported version, or -303 for an exception. Success leaves the variable null.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.StringUtils;
import com.ibm.se.installer.utils.inventory.InventoryParser;
import com.ibm.se.installer.utils.inventory.ProductInventory;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValidationIHS7Action extends CustomCodeAction {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String SILENT_INSTALL_MODE = "silent";
    
    private String install_mode = null;
    private static final String IHS_SUPPORTED_VERSION = "7.[0-9].[0-9].[0-9]";
    
	@Override
	public void install(InstallerProxy ip) throws InstallException {

		try {
			install_mode = ((String)ip.getVariable("INSTALLER_UI"));
			// Cleared first so that a message from an earlier run does not survive a successful
			// check.
			ip.setVariable("IHS_VALIDATION_RESULT", null);
			// was_home is only logged in this action and plays no part in the result.
			String was_home = (String)ip.getVariable("$WAS_HOME$");
			String ihs_home = (String)ip.getVariable("$HTTP_SERVER_HOME$");
			
			debug("java readable was_home :"+StringUtils.addBackSlash(was_home));
			debug("ihs_home : "+ihs_home);
			
			if (!checkHomePath(ip, ihs_home)) {
				return;
			}
			
			InventoryParser invParser = new InventoryParser(StringUtils.addBackSlash(ihs_home));
			ProductInventory[] piTags = invParser.parseProductFiles();
			
			// The last IHS entry in the inventory decides whether the version is supported
			boolean ihs_installed = false;
			for (int i=0; i<piTags.length; i++) {
				String productId = piTags[i].getId();
				// Ids are compared ignoring case and other products are skipped; with no IHS entry
				// at all, ihs_installed stays false and the -301 branch runs.
				if (productId.equalsIgnoreCase("IHS")) {
					String ihsVersion = piTags[i].getVersion();
					debug("IHS version : "+ihsVersion);
					if (ihsVersion.matches(IHS_SUPPORTED_VERSION)) {
						ihs_installed = true;
					} else {
						ihs_installed = false;
					}
				}
			}
			
			if(!ihs_installed) {
				ip.setVariable("IHS_VALIDATION_RESULT", "IBM HTTP Server is not installed or version is not supported. Please install supported IHS Fix Pack first");
				if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
					debug("Abort silent installation with return code -301");
					ip.abortInstallation(-301);
				}
				return;
			}
			
		} catch (Exception e) {
			// Any exception from reading variables, parsing the inventory or matching versions is
			// reported with its message, and silent mode aborts with -303.
			debug("IBM HTTP Server validation exception:"+e.getMessage());
			ip.setVariable("IHS_VALIDATION_RESULT", "IBM HTTP Server validation exception:"+e.getMessage());
			if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
				ip.abortInstallation(-303);
			}
			return;
		}

	}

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
		return "Validating IBM HTTP Server directory, version";
	}

	@Override
	public String getUninstallStatusMessage() {
		return "Validating IBM HTTP Server directory, version";
	}
	
	
	/**
	 * Only existence is tested. On failure it stores the message and, in silent mode, aborts with
	 * -300, then returns false so install stops. On success it clears IHS_VALIDATION_RESULT.
	 */
	public boolean checkHomePath(InstallerProxy ip, String ihs_path){
		File f = new File(ihs_path);
		if (!f.exists()) {
			debug("Return false : IBM HTTP Server directory does not exist, return false. path= "+ihs_path);
			ip.setVariable("IHS_VALIDATION_RESULT", "IBM HTTP Server directory does not exist.");
			if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
				debug("Abort silent installation with return code -300");
				ip.abortInstallation(-300);
			}
			return false;
		} else {
			debug("Return true : IBM HTTP Server directory exist, return true. path= "+ihs_path);
			ip.setVariable("IHS_VALIDATION_RESULT", null);
			return true;
		}	
	}
	
}
