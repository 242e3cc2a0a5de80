/*
 * Lazily creates one shared RPM logger. singleton() builds an RPMLogger on its first call, under
 * the class lock, and returns that same instance on every later call. The private constructor
 * fills the inherited message and trace loggers, both under the component name.
 */
package com.ibm.se.rpm.utils.logger;

import com.ibm.se.cmn.utils.logger.WseBaseLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

import java.util.logging.Logger;

/**
 * The main logger for RPM
 */
public class RPMLogger extends WseBaseLogger {
	
	public static final String COPYRIGHT = "Licensed Materials"
		+ " - Property of IBM "
		+ "5724-Y62 "
		+ "WebSphere Sensor Events "
		+ "(c) Copyright IBM Corp. 2009 " 
		+ " All rights reserved. "
		+ "US Government Users Restricted Rights "
		+ "- Use, duplication or disclosure restricted "
		+ "by GSA ADP Schedule Contract with IBM Corp.";


	public static final String COMPONENT_NAME = "com.ibm.se.rpm.utils.logger.RPMLogger";
	public static final String RESOURCES_BUNDLE_NAME = "com.ibm.se.rpm.resources.Messages";
	
	
	private static WseLogger mySingleton = null;


	/**
	 * RPMLogger
	 * 
	 */
	private RPMLogger() {
		// Message logger, which takes localized text from the named resource bundle.
		myWseLogger = Logger.getLogger(COMPONENT_NAME, RESOURCES_BUNDLE_NAME);
		myWseTraceLogger = Logger.getLogger(COMPONENT_NAME);
	}

	/**
	 * Method retrieves singleton instance of this logger
	 * 
	 * @return the shared logger instance
	 */
	public static synchronized WseLogger singleton() {
		WseLogger logger = mySingleton;
		// The synchronized method makes concurrent first calls build only one instance.
		if (logger == null) {
			logger = new RPMLogger();
			mySingleton = logger;
		}
		return logger;
	}
	
}
