/*
 * Reads a WebSphere Application Server profile's endpoint port numbers from its serverindex.xml.
 * install resolves the profile path, cell and node through Was70Utils and stores the file path in
 * serviceIndexPath. It then calls getWASProfilePort once for each of five endpoint names and puts
 * the results into installer variables. getWASProfilePort scans the file as plain text, not as
 * parsed XML. It finds the line naming the endpoint and takes the port from the line directly
 * after it. serviceIndexPath must be set before any lookup; while it is null, each lookup returns
 * an empty string.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.Was70Utils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Interpret the serverindex.xml file to get all the port number of each type.
 * 
 * 
 */
public class WasProfilePortAction extends CustomCodeAction {
	/**
	 * Holds the port from the most recent successful lookup and is overwritten on each one;
	 * callers use the returned value, not this field.
	 */
	private String portNum = "";

	/**
	 * These names are matched inside endPointName="..." attributes in serverindex.xml.
	 */
	private static final String HTTPPortName = "WC_defaulthost";
	private static final String HTTPSPortName = "WC_defaulthost_secure";
	private static final String BOOTSTRAPPortName = "BOOTSTRAP_ADDRESS";
	private static final String SIBPortName = "SIB_ENDPOINT_ADDRESS";
	private static final String SIBSecurePortName = "SIB_ENDPOINT_SECURE_ADDRESS";

	private String serviceIndexPath = null;

	public void install(InstallerProxy ip) throws InstallException {

		Was70Utils wasUtils = new Was70Utils();
		// Its return value is not used; the cell and node names are read from the same wasUtils
		// instance afterwards.
		wasUtils.getCellNodeName(ip.substitute("$WAS_HOME$"), ip
				.substitute("$PROFILE_NAME$"));
		String realProfilePath = wasUtils.getProfilePath(ip
				.substitute("$WAS_HOME$"), ip.substitute("$PROFILE_NAME$"));
		String realCellName = wasUtils.getCellName();
		String realNodeName = wasUtils.getNodeName();
		// Produces <profile>/config/cells/<cell>/nodes/<node>/serverindex.xml.
		serviceIndexPath = realProfilePath + File.separator + "config"
				+ File.separator + "cells" + File.separator + realCellName
				+ File.separator + "nodes" + File.separator + realNodeName
				+ File.separator + "serverindex.xml";
		log("serviceIndexPath : " + serviceIndexPath);
		// Each lookup reopens and rescans the file, and an endpoint that is not found gives an
		// empty string.
		ip.setVariable("WAS_HTTP_PORT", getWASProfilePort(HTTPPortName));
		ip.setVariable("WAS_HTTPS_PORT", getWASProfilePort(HTTPSPortName));
		ip
				.setVariable("WAS_BOOTSTRAP_PORT",
						getWASProfilePort(BOOTSTRAPPortName));
		ip.setVariable("WAS_SIB_ENDPOINT_PORT", getWASProfilePort(SIBPortName));
		ip.setVariable("WAS_SIB_ENDPOINT_SECURE_PORT",
				getWASProfilePort(SIBSecurePortName));
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Search WebSphere Application Server Port Number";
	}

	public String getUninstallStatusMessage() {
		return "Search WebSphere Application Server Port Number";
	}

	/**
	 * print message to console with time.
	 * 
	 * @param msg
	 */
	public void log(String msg) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new java.util.Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}

	/**
	 * Get a particular port number
	 * 
	 * @param realPortName
	 *            port name
	 * @return port number
	 */
	public String getWASProfilePort(String realPortName) {
		String port = "";
		FileReader fr = null;
		BufferedReader br = null;
		if (serviceIndexPath != null) {
			File serviceIndex = new File(serviceIndexPath);
			// This only logs; the FileReader below then throws FileNotFoundException, which is
			// caught and printed, so the method returns "".
			if (!serviceIndex.exists()) {
				log("Can't find serviceindex.xml:" + serviceIndexPath);
			}
			try {
				fr = new FileReader(serviceIndex.getPath());
				br = new BufferedReader(fr);
				String temp;
				temp = br.readLine();
				boolean getFlag = false;
				while (temp != null) {
					// The closing quote is part of the search text, so looking for WC_defaulthost
					// does not stop on the WC_defaulthost_secure line.
					if (!getFlag
							&& (temp.indexOf("endPointName=\"" + realPortName
									+ "\"") != -1)) {
						getFlag = true;
						break;
					}
					temp = br.readLine();
				}
				if (getFlag) {
					// The port attribute is expected on the line right after the matched
					// endPointName line; otherwise the port is reported as not found.
					temp = br.readLine();
					if (temp == null || (temp.indexOf("port=\"") == -1)) {
						log("Can't find " + realPortName);
					} else {
						// For a line such as port="9080"/>, the start index is just past port="
						// and the end index is the last double quote, which yields "9080".
						portNum = temp.substring(temp.indexOf("port=\"") + 6,
								temp.lastIndexOf('\"')).trim();
						log(realPortName + " = " + portNum);
						port = portNum;
					}
				} else {
					log("Can't find " + realPortName);
				}
				fr.close();
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return port;
	}
}
