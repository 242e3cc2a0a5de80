/*
 * Supplies one shared logger for the system management component, reusing all logging and
 * formatting from WseBaseLogger and only pointing its two logger fields at loggers registered
 * under this component's name.
 */
package com.ibm.se.cmn.utils.logger;

import java.util.logging.Logger;

public class SystemManagementLogger extends WseBaseLogger implements WseLogger {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 WebSphere Sensor Events (c) Copyright Example Vendor "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$ //$NON-NLS-2$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Identifies the component that the message is for.
	 */
	public static final String COMPONENT_NAME  = "com.ibm.se.sm.SystemManagementLogger"; //$NON-NLS-1$
	private static WseLogger mySingleton;
	
	/**
	 * The implicit super() call first sets both fields to the product-wide loggers, and these
	 * assignments then replace them, so records from this class reach the component logger and its
	 * handlers.
	 */
	protected SystemManagementLogger() {
		myWseLogger = Logger.getLogger(COMPONENT_NAME, RESOURCES_BUNDLE_NAME);
		myWseTraceLogger = Logger.getLogger(COMPONENT_NAME);
	}
	
	/**
	 * Keeps its own mySingleton, separate from the base class field, so this class always hands
	 * out a SystemManagementLogger.
	 */
	public static WseLogger singleton() {
		WseLogger logger = mySingleton;
		if (logger == null) {
			logger = new SystemManagementLogger();
			mySingleton = logger;
		}
		return mySingleton;
	}
}
