/*
 * Finds an existing server installation in the installer's product registry and publishes what it
 * finds as installer variables for later steps. install calls getWSEInstallLocation, which
 * searches by product name and version and stores the location and a comma-separated list of
 * feature key names in fields. When a location is found, install sets WSE_INSTALLED to TRUE,
 * points USER_INSTALL_DIR at it, loads wse_env.properties from there through setWSEEnvVariables
 * and copies its server, profile and database settings into installer variables. Otherwise
 * WSE_INSTALLED is FALSE and WSE_REGISTRY_RESULT holds a not-found message.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.StringUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.registry.Feature;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;
import com.zerog.ia.api.pub.registry.SoftwareObjectSearchCriteria;

import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Properties;

public class CheckWSE7RegistryAction extends CustomCodeAction {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private final static String file_separator = System.getProperty("file.separator");
	
	// product registry
	private final static String WSE_PRODUCT_NAME = "IBM WebSphere Sensor Events";
	private final static String WSE_PRODUCT_VERSION = "7.0.0.0";
		
	private boolean wse_installed = false;
	private String wse_installed_location = null;
	private String feature_list = null;
	
	
	// wse properties file attributes
	private Properties wse_props = null;
	
	public CheckWSE7RegistryAction() {
	}
	
	@Override
	public void install(InstallerProxy ip) throws InstallException {
		try{			
			
			// Fills wse_installed_location and feature_list as side effects; the code below reads
			// those fields, so this call must come first.
			this.getWSEInstallLocation(ip);
			
			debug("wse_installed_location : "+wse_installed_location);
			if(wse_installed_location != null){
				wse_installed = true;
				ip.setVariable("WSE_INSTALLED", "TRUE");
				// Redirecting the install directory makes this run target the existing
				// installation rather than a new location.
				ip.setVariable("$USER_INSTALL_DIR$", wse_installed_location);
				// Null when the matched product lists no features; two features with keys A and B
				// give "A,B".
				ip.setVariable("WSE_FEATURE_INSTALLED", feature_list);
				
				
				// A missing properties file throws here, so the settings below are skipped and the
				// catch records the error, while WSE_INSTALLED has already been set to TRUE.
				this.setWSEEnvVariables(wse_installed_location);
				
				if(wse_props != null){
					// Properties.getProperty gives null for any of these keys that is absent from
					// the file.
					ip.setVariable("$WAS_HOME$", wse_props.getProperty("WAS_HOME"));
					ip.setVariable("$PROFILE_NAME$", wse_props.getProperty("WAS_PROFILE_NAME"));
					ip.setVariable("$HTTP_SERVER_HOME$", wse_props.getProperty("HTTP_SERVER_HOME"));
					ip.setVariable("$ORACLE_SELECT$", wse_props.getProperty("ORACLE_SELECT"));
					ip.setVariable("$DB2_SELECT$", wse_props.getProperty("DB2_SELECT"));
					
				}
				
			}else{
				wse_installed = false;
				ip.setVariable("WSE_INSTALLED", "FALSE");
			}
			
		}catch(Exception e){
			debug("WebSphere Sensor Events Server validation exception:"+e.getMessage());
			// Errors share WSE_REGISTRY_RESULT with the not-found message set by
			// getWSEInstallLocation.
			ip.setVariable("WSE_REGISTRY_RESULT", "WebSphere Sensor Events Server validation exception:"+e.getMessage());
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
		return "Checking WebSphere Sensor Events Server directory and feature.";
	}
	
	public String getUninstallStatusMessage() {
		return "Checking WebSphere Sensor Events directory and feature.";
	}
	
	/**
	 * Replaces wse_props with a fresh load on each call and also returns it; the file path is the
	 * install location plus the fixed relative config path.
	 */
	public Hashtable setWSEEnvVariables(String wsePath) throws Exception{
		wse_props = new Properties();
		FileInputStream in = new FileInputStream(StringUtils.addBackSlash(wsePath)+"/config/properties/wse_env.properties");
		if(in != null) {    	        
			wse_props.load(in);
			in.close();
	    }
	    debug(wse_props.toString());
	    return wse_props;
	}
	
	public void getWSEInstallLocation(InstallerProxy ip) throws Exception{
		// Reset so a location from an earlier call cannot survive a search that finds nothing.
		wse_installed_location = null;
		SoftwareObjectSearchCriteria soc = new SoftwareObjectSearchCriteria();	
		soc.setName(WSE_PRODUCT_NAME);
		soc.setVersion(WSE_PRODUCT_VERSION);
		ProductRegistryService service = (ProductRegistryService) ip.getService(ProductRegistryService.class);
		// The criteria already filter by name and version; the name is checked again below,
		// ignoring case.
		Product[] products = service.getProducts(soc);
		for (Product product : products) {
			debug("uid = "+product.getUniqueID());
			debug("name = "+product.getName());
			debug("version = "+product.getVersion());        
	        
			// If several products match, the last one wins, since each match overwrites the
			// location and rebuilds the feature list.
			if(product.getName().equalsIgnoreCase(WSE_PRODUCT_NAME)){
				wse_installed_location = product.getLocation();
				// check features
				Feature[] features = product.getFeatures(); 
				// Reset for each matched product so the list holds only that product's keys.
				feature_list = null;
				for (Feature feature : features) {
					debug("name = "+feature.getName());
					debug("keyName = "+feature.getKeyName());
					// The first key starts the list and later keys are appended after a comma, so
					// keys X, Y and Z give "X,Y,Z" with no leading or trailing comma.
					if(feature_list == null){
						feature_list = feature.getKeyName();
					}else{
						feature_list = feature_list+","+feature.getKeyName();
					}
					
				}
			}			
	            
		}
		// The not-found message is set here, while WSE_INSTALLED is set by install.
		if(wse_installed_location == null){
			ip.setVariable("WSE_REGISTRY_RESULT", "Installer can not find '"+WSE_PRODUCT_NAME+"' installed at local machine.");
		}		
		
	}
	
	
	public static void main(String[] args) {
		try {
			CheckWSE7RegistryAction test = new CheckWSE7RegistryAction();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
