/*
 * Collects the WebSphere Application Server profile names under WAS_HOME through
 * Was70Utils.getProfileList and stores them comma-joined in $PROFILE_LIST$. For example,
 * {"AppSrv01","Dmgr01"} becomes "AppSrv01,Dmgr01". An empty array leaves profileList null, so the
 * variable is set to null.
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
 * Class name: WasProfileListAction.java
 *
 */
public class WasProfileListAction extends CustomCodeAction {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public void install(InstallerProxy ip) throws InstallException {

		String profileList = null;
		Was70Utils wUtils = new Was70Utils();

		String[] pList = wUtils.getProfileList(ip.substitute("$WAS_HOME$"));
		for (int i = 0; i < pList.length; i++) {
			// The first name starts the string, and each later name is appended after a comma, so
			// there is no leading or trailing separator.
			if (i == 0)
				profileList = pList[i];
			else
				profileList = profileList + "," + pList[i];
		}
		ip.setVariable("$PROFILE_LIST$", profileList);
		log("profile list : " + profileList);
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public void log(String msg) {

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String dateStr = dateFormat.format(new java.util.Date());
		System.out.print("[" + dateStr + "] ");
		System.out.println(msg);
	}

	public String getInstallStatusMessage() {
		return "Search WebSphere Application Server profiles";
	}

	public String getUninstallStatusMessage() {
		return "Search WebSphere Application Server profiles";
	}

}
