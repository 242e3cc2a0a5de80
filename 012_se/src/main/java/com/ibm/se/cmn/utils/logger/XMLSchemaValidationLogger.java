/*
 * Supplies one shared logger for XML schema validation messages, inheriting all logging and
 * formatting from WseBaseLogger but bound to loggers named after this component.
 */
package com.ibm.se.cmn.utils.logger;

import java.util.logging.Logger;

public class XMLSchemaValidationLogger extends WseBaseLogger implements WseLogger {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 WebSphere Sensor Events (c) Copyright Example Vendor "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$ //$NON-NLS-2$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Identifies the component that the message is for.
	 */
	public static final String COMPONENT_NAME  = "com.ibm.se.unifiedmsg.XMLSchemaValidationLogger"; //$NON-NLS-1$
	
	/**
	 * Hides the inherited constant with the same value, and the constructor's unqualified
	 * reference resolves here; formatMessage still reads the base class constant.
	 */
	public static final String RESOURCES_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle"; //$NON-NLS-1$

	private static WseLogger mySingleton;
	
	/**
	 * The implicit super() call first sets the product-wide loggers, which these assignments then
	 * replace.
	 */
	protected XMLSchemaValidationLogger() {
		myWseLogger = Logger.getLogger(COMPONENT_NAME, RESOURCES_BUNDLE_NAME);
		myWseTraceLogger = Logger.getLogger(COMPONENT_NAME);
	}
	
	/**
	 * Uses its own mySingleton field, so each logger class keeps a separate instance.
	 */
	public static WseLogger singleton() {
		WseLogger logger = mySingleton;
		if (logger == null) {
			logger = new XMLSchemaValidationLogger();
			mySingleton = logger;
		}
		return mySingleton;
	}
}
