/*
 * Warns when the user has chosen to install a feature that an existing server installation already
 * has. It relies on WSE_INSTALLED and WSE_FEATURE_INSTALLED, which CheckWSE7RegistryAction sets,
 * so it must run after that action and after features are chosen. install clears
 * WSE_FEATURE_SELECT_WARNING, then compares each installed feature key with the chosen feature
 * list and sets the warning on the first overlap; no overlap, or no existing installation, leaves
 * the warning cleared.
 */
package com.ibm.se.installer.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CheckWSE7InstalledFeatureAction extends CustomCodeAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	private String installed_feature_list = null;
	private String selected_list = null;
	
	public CheckWSE7InstalledFeatureAction() {
	}
	
	@Override
	public void install(InstallerProxy ip) throws InstallException {
		try{			
			// Cleared first so a warning from an earlier run of this action does not persist when
			// nothing overlaps now.
			ip.setVariable("WSE_FEATURE_SELECT_WARNING", null);
			
			String wse_installed = (String)ip.getVariable("WSE_INSTALLED");
			if(wse_installed.equalsIgnoreCase("TRUE")){
				installed_feature_list = (String) ip.getVariable("WSE_FEATURE_INSTALLED");				
				// The comma-separated key names built by the registry check, for example "A,B"
				// becomes ["A","B"].
				String [] feature_list = installed_feature_list.split(","); 
				
				// substitute resolves the installer's chosen-feature variable into its
				// comma-separated text form.
				selected_list = ip.substitute("$CHOSEN_INSTALL_FEATURE_LIST$");
				debug("installed_feature_list = "+installed_feature_list);
				debug("selected_list = "+selected_list);
				
				for(int i=0;i<feature_list.length;i++){
					debug("feature ="+feature_list[i]);
					// A key counts as a match only when it is a whole entry of the comma
					// separated chosen list.
					if((","+selected_list+",").indexOf(","+feature_list[i]+",")> -1){
						debug("feature installed");
						ip.setVariable("WSE_FEATURE_SELECT_WARNING", "One of selected feature had been installed. The Existing installed feature is "+installed_feature_list);
						// Stops at the first overlap; the warning lists every installed feature,
						// not only the overlapping one.
						return;
					}
				}

			}			
			
		}catch(Exception e){
			// Exceptions are only logged and never rethrown, so a failed check leaves the
			// installer running as if no overlap was found.
			debug("WebSphere Sensor Events Server installed feature exception:"+e.getMessage());
		}
	}
	
	public void debug(String msg){
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    String dateStr = dateFormat.format(new java.util.Date());
	    System.out.print("["+dateStr+"] ");
		System.out.println(msg);
	}
		
	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
		
	}
	

	public String getInstallStatusMessage() {
		return "Checking WebSphere Sensor Events Server installed feature.";
	}
	
	public String getUninstallStatusMessage() {
		return "Checking WebSphere Sensor Events installed feature.";
	}
	
	public static void main(String[] args) {
		try {
			CheckWSE7InstalledFeatureAction test = new CheckWSE7InstalledFeatureAction();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
}
