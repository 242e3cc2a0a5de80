/*
 * Checks the application server installation named by the installer variables $WAS_HOME$ and
 * PROFILE_NAME before installing: the home directory, the server release with its fix pack and SCA
 * and XML feature pack levels read from the product inventory, the profile and its SDO
 * augmentation, then whether security is off. install runs these steps in that order and stops at
 * the first failure, leaving a message in WAS_VERSION_RESULT or WAS_VALIDATION_RESULT; a passing
 * step writes null. In silent mode a failure also calls abortInstallation with a step-specific
 * negative code. Along the way the profile's cell name, node name and path are published as
 * installer variables.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.StringUtils;
import com.ibm.se.installer.utils.Was70Utils;
import com.ibm.se.installer.utils.inventory.InventoryParser;
import com.ibm.se.installer.utils.inventory.ProductInventory;
import com.ibm.se.installer.utils.inventory.SoftwareInventory;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ValidationWAS7Action extends CustomCodeAction {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events " +
            "(c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - " +
            "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String file_separator = System.getProperty("file.separator");
    /**
     * Set from INSTALLER_UI at the start of install and compared with SILENT_INSTALL_MODE in each
     * failure branch, including those in the helper methods that install calls.
     */
    private String install_mode = null;
    private static final String SILENT_INSTALL_MODE = "silent";
    private static final String WAS_SUPPORTED_VERSION = "7.[0-9].[0-9].[7-9]";
    private static final String SCA_SUPPORTED_VERSION = "1.[0-9].[1-9].[3-9]";
    private static final String XML_SUPPORTED_VERSION = "1.[0-9].[0-9].[5-9]";
    
    /**
     * Augmentation name passed to isProfileAugment in profileValidation.
     */
    private static final String SDO_AUGMENT_NAME = ".sdo";

    //WAS_VALIDATION_RESULT message
    private static final String 
    	WAS_PATH_NOT_EXIST_MSG = "WebSphere Application Server installation directory does not exist.";
    private static final String 
    	WAS_PROFILE_NOT_AUGMENT_MSG = "WebSphere Application Server profile does not augment with SDO";
    private static final String
	    WAS_PROFILE_NOT_EXIST_MSG = "WebSphere Application Server profile does not exist";
    private static final String
    	WAS_SECURITY__NOT_SUPPORT_MSG = "WebSphere Application Server security is enabled, " +
    			"The installer does not support WebSphere Application Server security enabled. " +
    			"Please turn off security and re-run installer again.";
    /**
     * Validates the WebSphere home directory, version, feature packs,
     * profile and security settings.
     */
    public void install(InstallerProxy ip) throws InstallException {
    	try {

    		String cell_name = null;
    		String node_name = null;
    		String profile_path = null;

    		install_mode = (String) ip.getVariable("INSTALLER_UI");

    		String was_home = (String) ip.getVariable("$WAS_HOME$");
    		String profile_name = (String) ip.getVariable("PROFILE_NAME");
    		debug("was_home : " + was_home);
    		debug("profile_name : " + profile_name);

    		// first check the WAS home path exists or not,
    		// if does not exist, set return code
    		if (!checkHomePath(ip, was_home)) {
    			// checkHomePath has already written the result and, in silent mode, aborted with
    			// -100.
    			return;
    		}

    		debug("java readable was_home :" + StringUtils.addBackSlash(was_home));

    		// check WebSphere version
    		InventoryParser invParser = 
    			new InventoryParser(StringUtils.addBackSlash(was_home));

    		// The parser gets the home path after StringUtils.addBackSlash; a software tag counts
    		// only if its name starts with "WebSphere Application Server" and its version is
    		// exactly "7.0".
    		SoftwareInventory[] siTags = invParser.parseSoftwareTagFile();
    		boolean was_found = false;

    		for (int j = 0; j < siTags.length; j++) {
    			debug(siTags[j].getProductName());
    			if (siTags[j].getProductName().startsWith("WebSphere Application Server") &&
    					siTags[j].getProductVersion().equals("7.0")) {
    				// check if fix pack and feature pack versions are valid
    				ProductInventory[] piTags = invParser.parseProductFiles();	
    				// Product files are parsed only for a matching tag; each BASE or ND, SCA and
    				// XML entry sets its flag from its own pattern, and a later entry with the
    				// same ID overwrites an earlier flag.
    				was_found = true;
    				String wasVersion;
    				String scaVersion;
    				String xmlVersion;
    				boolean sca_installed = false;
    				boolean xml_installed = false;
    				boolean was_fp_installed = false;

    				for (int i = 0; i < piTags.length; i++) {
    					String productId = piTags[i].getId();
    					if (productId.equalsIgnoreCase("BASE")
    							|| productId.equalsIgnoreCase("ND")) {
    						wasVersion = piTags[i].getVersion();
        					debug("WAS Feature Pack version : " + wasVersion);
        					if (wasVersion.matches(WAS_SUPPORTED_VERSION)) {
        						was_fp_installed = true;
        					} else {
        						was_fp_installed = false;
        					}
        				}

    					if (productId.equalsIgnoreCase("SCA")) {
    						scaVersion = piTags[i].getVersion();
        					debug("SCA Feature Pack version : " + scaVersion);
        					if (scaVersion.matches(SCA_SUPPORTED_VERSION)) {
        						sca_installed = true;
        					} else {
        						sca_installed = false;
        					}
    					}
    					if (productId.equalsIgnoreCase("XML")) {
    						xmlVersion = piTags[i].getVersion();
        					debug("XML Feature Pack version : " + xmlVersion);
    						if (xmlVersion.matches(XML_SUPPORTED_VERSION)) {
    							xml_installed = true;
							} else {
								xml_installed = false;
							}
    					}

    				}

    				// Checked in this order, so only the first missing piece is reported: fix pack
    				// (-102), SCA (-103), then XML (-104), each in WAS_VERSION_RESULT.
    				if (!was_fp_installed) {
    					ip
    					.setVariable(
    							"WAS_VERSION_RESULT",
    							"WebSphere Fixpack Pack is not insalled or version is not supported. " +
    							"Please install supported Fix Pack first");
    					if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    						debug("Abort silent installation with return code -102");
    						ip.abortInstallation(-102);
    					}
    					return;
    				}

    				if (!sca_installed) {
    					ip
    					.setVariable(
    							"WAS_VERSION_RESULT",
    							"WebSphere SCA Feature Pack is not installed or version is not supported. " +
    							"Please install supported SCA Feature Pack first");
    					if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    						debug("Abort silent installation with return code -103");
    						ip.abortInstallation(-103);
    					}
    					return;
    				}

    				if (!xml_installed) {
    					ip
    					.setVariable(
    							"WAS_VERSION_RESULT",
    							"WebSphere XML Feature Pack is not installed or version is not supported. " +
    							"Please install supported XML Feature Pack first");
    					if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    						debug("Abort silent installation with return code -104");
    						ip.abortInstallation(-104);
    					}
    					return;
    				}


    			}
    		}
    		// False only when no software tag matched; a match that passed all three pack checks
    		// falls through to the profile step.
    		if (!was_found) {
    			ip
    			.setVariable(
    					"WAS_VERSION_RESULT",
    			"WebSphere Application Server version is not supported");
    			if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    				debug("Abort silent installation with return code -101");
    				ip.abortInstallation(-101);
    			}
    			return;
    		}

    		// profile validation
    		if (!profileValidation(ip, profile_name))
    			return;
    		//end if (profile not exist) or (profile exist but not augment)

    		Was70Utils wUtils = new Was70Utils();

    		// The cell and node getters are read only after getCellNodeName returned true on the
    		// same instance; on false the method returns and WAS_VALIDATION_RESULT keeps the null
    		// written by the profile check.
    		if (wUtils.getCellNodeName(was_home, profile_name)) {
    			cell_name = wUtils.getCellName();
    			debug("profile cell name : " + cell_name);
    			if (cell_name != null)
    				ip.setVariable("WAS_CELL_NAME", cell_name);
    			node_name = wUtils.getNodeName();
    			debug("profile node name : " + node_name);
    			if (node_name != null)
    				ip.setVariable("WAS_NODE_NAME", node_name);
    		} else {
    			debug("Can not get cell name and node name.");
    			return;
    		}

    		// The path is published only when non-null, and a null path does not stop the security
    		// step.
    		profile_path = wUtils.getProfilePath(was_home, profile_name);
    		debug("profile path : " + profile_path);
    		if (profile_path != null)
    			ip.setVariable("WAS_PROFILE_PATH", profile_path);

    		//security validation
    		if (!securityValidation(ip, was_home, profile_name, node_name, cell_name))
    			return;
    	} catch (Exception e) {
    		// Any exception from the inventory parser, Was70Utils or the helpers ends here; its
    		// message goes into WAS_VALIDATION_RESULT and silent mode aborts with -105.
    		debug("WebSphere Application Server validation exception:" + e
    				.getMessage());
    		ip.setVariable("WAS_VALIDATION_RESULT",
    				"WebSphere Application Server validation exception:" + e.getMessage());
    		if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    			debug("Abort silent installation with return code -105");
    			ip.abortInstallation(-105);
    		}
    		return;

    	}
    }


    public void debug(String msg) {
    	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	Date date = new Date();
    	String dateStr = dateFormat.format(date);
    	System.out.print("[" + dateStr + "] ");
    	System.out.println(msg);
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Validating WebSphere Application Server directory, version and profile";
    }

    public String getUninstallStatusMessage() {
        return "Validating WebSphere Application Server directory, version and profile";
    }

    /**
     * Writes null to WAS_VALIDATION_RESULT when the path exists, clearing any earlier value;
     * otherwise writes the missing-directory message and, in silent mode, aborts with -100.
     * File.exists is also true for a regular file.
     */
    public boolean checkHomePath(InstallerProxy ip, String was_path) {
        File f = new File(was_path);
        if (f.exists()){
        	debug("Return true : WebSphere Application Server directory exist, return true. path= " + was_path);    
        	ip.setVariable("WAS_VALIDATION_RESULT", null);
        	return true;
        } else {
        	debug("Return false : WebSphere Application Server directory does not exist, return false. path= " + was_path);    
        	ip.setVariable("WAS_VALIDATION_RESULT", WAS_PATH_NOT_EXIST_MSG);
        	if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    			debug("Abort silent installation with return code -100");
    			ip.abortInstallation(-100);
    		}
        	return false;
        }
    }


    /**
     * Returns true when WebSphere security is disabled, false otherwise.
     */
    public boolean securityValidation(InstallerProxy ip, String wasPath, String profileName, 
    		String nodeName, String cellName) throws Exception {
    	// A fresh Was70Utils is used; the node and cell names come from install and may be null. A
    	// failure aborts with -130 in silent mode.
    	Was70Utils wUtils = new Was70Utils();
    	boolean sec_enabled = wUtils.isSecurityEnabled(wasPath, profileName, nodeName, cellName);
    	debug("Security enabled= " + sec_enabled);
    	if (!sec_enabled) {
    		ip.setVariable("WAS_VALIDATION_RESULT", null);
    		return true;
    	} else {
    		ip.setVariable("WAS_VALIDATION_RESULT", WAS_SECURITY__NOT_SUPPORT_MSG);
    		if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    			debug("Abort silent installation with return code -130");
    			ip.abortInstallation(-130);
    		}
    		return false;
    	}
    }

    /**
     * Return true if the profile exists and is augmented,
     * Return false when profile does not exist or is not augmented, or profile name is null.
     */
    public boolean profileValidation(InstallerProxy ip, String profile_name) throws Exception {
    	// A null name fails with a message and no abort, even in silent mode.
    	if (profile_name == null) {
    		ip.setVariable("WAS_VALIDATION_RESULT", "WebSphere Application Server profile can not be empty string.");
    		return false;
    	}

    	boolean matched = false;

    	Was70Utils wUtils = new Was70Utils();
    	// Profiles are listed under the directory from ip.substitute("$WAS_HOME$") rather than the
    	// value install read; names are compared with equals, so case must match exactly.
    	String[] pList = wUtils.getProfileList(ip
    			.substitute("$WAS_HOME$"));
    	for (int i = 0; i < pList.length; i++) {
    		debug("WAS profile : " + pList[i]);
    		if (pList[i].equals(profile_name))
    			matched = true;
    	}

    	// A missing profile fails with -120 in silent mode; an existing one must also be augmented
    	// with SDO_AUGMENT_NAME, else -121.
    	if (matched) {
    		debug("WAS profile existed");
    		ip.setVariable("WAS_VALIDATION_RESULT", null);
    	} else {
    		//profile name does not exist
    		debug("WAS profile does not exist");
    		ip.setVariable("WAS_VALIDATION_RESULT", WAS_PROFILE_NOT_EXIST_MSG);
    		if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    			debug("Abort silent installation with return code -120");
    			ip.abortInstallation(-120);
    		}
    		return false;
    	}
    	
    	// profile augment validation
    	if (wUtils.isProfileAugment(SDO_AUGMENT_NAME, ip
    			.substitute("$WAS_HOME$"), profile_name)) {
    		// profile name does exist and does augment
    		debug("WAS profile does augment");
    	} else {
    		// profile name does exist but not augment
    		debug("WAS profile does not augment");
    		ip.setVariable("WAS_VALIDATION_RESULT", WAS_PROFILE_NOT_AUGMENT_MSG);
    		if (install_mode.equalsIgnoreCase(SILENT_INSTALL_MODE)) {
    			debug("Abort silent installation with return code -121");
    			ip.abortInstallation(-121);
    		}
    		return false;
    	}
    	
		return true;
    }


}
