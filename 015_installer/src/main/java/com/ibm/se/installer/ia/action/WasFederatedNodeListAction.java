/*
 * Asks a WebSphere Application Server Network Deployment manager for its federated nodes and sorts
 * the reply into one of three installer outcomes. install reads the WAS home, host and port from
 * installer variables and passes them to Was70Utils.getFederatedNodeList. A reply of exactly
 * "WASX7023E:" in any letter case sets ND_OUT_OF_REACH. Any other non-empty reply is stored as the
 * node list, and a null or empty reply sets FEDERATED_NODE_LIST_EMPTY.
 */
package com.ibm.se.installer.ia.action;

import com.ibm.se.installer.utils.Was70Utils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/*
 * Class name: WasFederatedNodeListAction.java
 *
 */
public class WasFederatedNodeListAction extends CustomCodeAction {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Stored in FEDERATED_NODE_LIST_EMPTY when the node query returns nothing.
	 */
	public static final String NODE_LIST_EMPTY = "Unable to get federated nodes. WebSphere Application Server Network Deployment does not have any federated nodes. In order to create a cluster, At least one federated node is required.";
	
	/**
	 * Stored in ND_OUT_OF_REACH when the query reply is the WASX7023E: marker.
	 */
	public static final String ND_OUT_OF_REACH = "Unable to connect to WebSphere Application Server Network Deployment. Make sure that the server is started and that you have specified the correct host name and port number on the previous panel.";
	
	public void install(InstallerProxy ip) throws InstallException {
		// Both error variables are cleared first, so a message left by an earlier run of this
		// action does not survive a successful query.
		ip.setVariable("ND_OUT_OF_REACH", null);
		ip.setVariable("FEDERATED_NODE_LIST_EMPTY", null);
		debug("Getting federated node list");
		String ret_string = null;
		Was70Utils wUtils = new Was70Utils();

		String was_home = ip.substitute("$WAS_HOME$");
		String was_nd_host = ip.substitute("$ND_HOST_NAME$");
		String was_nd_port = ip.substitute("$ND_PORT_NUMBER$");
		debug("was_home : " + was_home);
		debug("was_nd_host : " + was_nd_host);
		debug("was_nd_port : " + was_nd_port);
		ret_string = wUtils.getFederatedNodeList(was_home, was_nd_host,
				was_nd_port);
		debug("federated node list : " + ret_string);
		if (ret_string != null && (ret_string.length() > 0)) {
			// Only a reply that equals the marker triggers this branch; a longer reply that merely
			// contains it is treated as a node list.
			if (ret_string.equalsIgnoreCase("WASX7023E:")) {
				ip.setVariable("ND_OUT_OF_REACH", ND_OUT_OF_REACH);
			}else {
				ip.setVariable("$FEDERATED_NODE_LIST$", ret_string);
			}
		} else {
			ip.setVariable("FEDERATED_NODE_LIST_EMPTY", NODE_LIST_EMPTY);
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public void debug(String msg) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new java.util.Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}

	public String getInstallStatusMessage() {
		return "Search WebSphere Application Server Node names";
	}

	public String getUninstallStatusMessage() {
		return "Search WebSphere Application Server Node names";
	}

}
