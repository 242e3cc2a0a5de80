/*
 * Reads the installed server's wse_env.properties under the WSE_HOME directory and copies its
 * WSE_AVC_DEPLOYED value into the installer variable of the same name so later installer steps can
 * branch on it. install does the whole job in one pass, and debug writes timestamped lines to
 * standard output. When anything fails, such as a missing or unreadable file, that same variable
 * gets a message naming the validator and the exception text instead of the property value.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.StringUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class CheckVcInstalledAction extends CustomCodeAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private final static String file_separator = System.getProperty("file.separator");
	
	// product registry
	private final static String WSE_PRODUCT_NAME = "IBM WebSphere Sensor Events";
	private final static String WSE_PRODUCT_VERSION = "7.0.0.0";
	
	
	public static final String validatorDisplayName = "Asset Visibility Client validator";
	public static final String resultVariableName = "WSE_AVC_DEPLOYED";
	public static final String wsePropertyKey = "WSE_AVC_DEPLOYED";
	
	// wse properties file attributes
	private Properties wse_props = null;
	
	public CheckVcInstalledAction() {
	}
	
	@Override
	public void install(InstallerProxy ip) throws InstallException {
		try{			
			String wsePath = (String) ip.getVariable("WSE_HOME");
			wse_props = new Properties();			
			
			String wseEnvPath = StringUtils.addBackSlash(wsePath)+"/config/properties/wse_env.properties";
			// A missing or unreadable properties file throws here, which sends control straight to
			// the catch block with no variable set from the file.
			FileInputStream in = new FileInputStream(wseEnvPath);
    	    if(in != null) {    	        
    	    	wse_props.load(in);
    	    	in.close();
    	    }
    	    debug(wse_props.toString());
    	    
    	    // The property key and the result variable name are the same string, so the value is
    	    // passed through unchanged; Properties.getProperty yields null when the key is absent
    	    // from the file.
    	    String result = wse_props.getProperty(wsePropertyKey);
    	    ip.setVariable(wsePropertyKey, result);
			
		}catch(Exception e){
			debug("Asset Visibility Client validation exception:"+e.getMessage());
			// The error goes into the same variable as the success value, so later steps reading
			// WSE_AVC_DEPLOYED see either the deployed flag or this message text.
			ip.setVariable(wsePropertyKey, validatorDisplayName+" validation exception:"+e.getMessage());
		}
	}
	
	public void debug(String msg){
		// A new formatter is built on each call, and the timestamp prefix and message are printed
		// by two separate calls.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    String dateStr = dateFormat.format(new java.util.Date());
	    System.out.print("["+dateStr+"] ");
		System.out.println(msg);
	}
		

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
		
	}
	
	
	/**
	 * Both status messages reuse the validator display name, so progress text matches the wording
	 * of the error message set by install.
	 */
	public String getInstallStatusMessage() {
		return "Checking "+ validatorDisplayName;
	}
	
	public String getUninstallStatusMessage() {
		return "Checking "+validatorDisplayName;
	}
	
	public static void main(String[] args) {
		try {
			CheckVcInstalledAction test = new CheckVcInstalledAction();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

}
