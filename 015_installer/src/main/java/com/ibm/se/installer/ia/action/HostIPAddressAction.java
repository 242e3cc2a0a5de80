/*
 * Publishes the installing machine's IP address and host name as the installer variables
 * HOST_IPADDRESS and HOST_NAME, logging each with a timestamp; uninstall does nothing.
 */
package com.ibm.se.installer.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class HostIPAddressAction extends CustomCodeAction{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	

	public void install(InstallerProxy ip) throws InstallException {
		try {
			// getLocalHost resolves the local host; if it throws UnknownHostException, neither
			// variable is set and only a message is logged.
			InetAddress addr = InetAddress.getLocalHost();
			String ipAddress = addr.getHostAddress();
			ip.setVariable("HOST_IPADDRESS", ipAddress);
			log("host ip address: " + ipAddress);
			
			// getCanonicalHostName does a reverse lookup and returns the address text instead when
			// it cannot find a fully qualified name.
			String hostname = addr.getCanonicalHostName();
			ip.setVariable("HOST_NAME", hostname);
			log("host name: " + hostname);
		} catch (UnknownHostException e) {
			log("Cannot get install host ip address and host name");
		}	    
	}

	public void uninstall(UninstallerProxy up) throws InstallException {

	}
	
	/**
	 * Prints the timestamp prefix and the message to standard output with a new formatter on each
	 * call.
	 */
	public void log(String msg) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new java.util.Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}
	
	public String getInstallStatusMessage() {
		return "Get Install Host IP address and host name";
	}

	public String getUninstallStatusMessage() {
		return "Get Install Host IP address and host name";
	}
	
}
