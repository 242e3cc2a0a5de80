package com.ibm.se.cmn.utils.logger;

import java.util.logging.Logger;

/**
 * Logs the event-processing runtime under COMPONENT_NAME with the bundle inherited from WseBaseLogger.
 */
public class RuntimeLogger extends WseBaseLogger implements WseLogger {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Identifies the component that the message is for.
	 */
	public static final String COMPONENT_NAME  = "com.ibm.se.rt.RuntimeLogger"; //$NON-NLS-1$

	private static WseLogger mySingleton;

	protected RuntimeLogger() {
		myWseLogger = Logger.getLogger(COMPONENT_NAME, RESOURCES_BUNDLE_NAME);
		myWseTraceLogger = Logger.getLogger(COMPONENT_NAME);
	}

	public static WseLogger singleton() {
		WseLogger logger = mySingleton;
		if (logger == null) {
			logger = new RuntimeLogger();
			mySingleton = logger;
		}
		return mySingleton;
	}
}
