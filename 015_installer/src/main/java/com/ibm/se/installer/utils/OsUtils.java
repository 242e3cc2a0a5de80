/*
 * Static checks of the os.name system property. Solaris, AIX and Linux need the whole name to
 * match, ignoring case, while Windows is a case-sensitive prefix test, so "Windows 10" matches.
 */
package com.ibm.se.installer.utils;

/**
 * OS Common method
 *
 */
public class OsUtils {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static boolean isSolaris() {
		String osname = System.getProperty("os.name");
		// Either of the two names reported for that system counts as Solaris.
		if (osname.equalsIgnoreCase("Solaris") || osname.equalsIgnoreCase("SunOS")) 
			return true;
		return false;
	}
	
	public static boolean isAix() {
		String osname = System.getProperty("os.name");
		if (osname.equalsIgnoreCase("AIX")) 
			return true;
		return false;
	}
	
	public static boolean isWindows() {
		String osname = System.getProperty("os.name");
		if (osname.startsWith("Windows")) 
			return true;
		return false;
	}
	
	public static boolean isLinux() {
		String osname = System.getProperty("os.name");
		if (osname.equalsIgnoreCase("Linux")) 
			return true;
		return false;
	}
}
