/*
 * Wraps java.util.logging behind the WseLogger interface: a logger created with a resource bundle
 * takes error, warning, info, debug and keyed messages, while a second field takes trace,
 * entry/exit and exception records. Each logging method checks isLoggable, then calls logp with
 * the caller object's class name and the given method name, so records name the caller rather than
 * this class. Callers get an instance through singleton(), and subclasses only redirect the two
 * logger fields. The formatMessage methods read the bundle directly and do not touch either
 * logger.
 */
package com.ibm.se.cmn.utils.logger;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WseBaseLogger implements WseLogger {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 WebSphere Sensor Events (c) Copyright Example Vendor "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$ //$NON-NLS-2$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String PRODUCT_NAME = "com.ibm.se.WseBaseLogger"; //$NON-NLS-1$
	
	public static final String RESOURCES_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle"; //$NON-NLS-1$
	
	/**
	 * Because this logger is obtained with the bundle name, its records carry that bundle, so a
	 * formatter can turn a key passed as the message into bundle text.
	 */
	protected Logger myWseLogger;
	/**
	 * A lookup by name alone returns the logger already registered under that name, so this is the
	 * same Logger object as myWseLogger, sharing one level and one set of handlers.
	 */
	protected Logger myWseTraceLogger ;
	private static WseLogger mySingleton;
	
	protected WseBaseLogger() {
		myWseLogger = Logger.getLogger(PRODUCT_NAME, RESOURCES_BUNDLE_NAME);
		myWseTraceLogger = Logger.getLogger(PRODUCT_NAME);
	}
	
	/**
	 * Creates the instance on the first call and returns it afterwards; this method only ever
	 * builds a WseBaseLogger, since subclasses declare their own singleton().
	 */
	public static WseLogger singleton() {
		WseLogger logger = mySingleton;
		if (logger == null) {
			logger = new WseBaseLogger();
			mySingleton = logger;
		}
		return mySingleton;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#isMessageEnabled()
	 */
	@Override
	public boolean isMessageEnabled() {
		return myWseLogger.isLoggable(MESSAGE_TYPE_INFO);
	}
	
	/* 
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#isTraceEnabled()
	 */
	@Override
	public boolean isTraceEnabled() {
		// TRACE_TYPE_EVENT and TRACE_TYPE_FINE are both Level.FINE, so this and isFineTraceEnabled
		// always return the same value.
		return myWseTraceLogger.isLoggable(TRACE_TYPE_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#isFineTraceEnabled()
	 */
	@Override
	public boolean isFineTraceEnabled() {
		return myWseTraceLogger.isLoggable(TRACE_TYPE_FINE);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#isFinerTraceEnabled()
	 */
	@Override
	public boolean isFinerTraceEnabled() {
		return myWseTraceLogger.isLoggable(TRACE_TYPE_FINER);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#isFinestTraceEnabled()
	 */
	@Override
	public boolean isFinestTraceEnabled() {
		return myWseTraceLogger.isLoggable(TRACE_TYPE_FINEST);
	}
	
	@Override
	public void message(Level type, Object object, String method, String key) {
		// Checking the level first skips the getClass call and record creation when the level is
		// off; object must not be null, since its class name is read.
		if (myWseLogger.isLoggable(type)) {
			String message = key;
			myWseLogger.logp(type, object.getClass().getName(), method, message);
		}
	}
	
	@Override
	public void message(Level type, Object object, String method, String key, Object parameter) {
		if (myWseLogger.isLoggable(type)) {
			myWseLogger.logp(type, object.getClass().getName(), method, key, parameter);
		}
	}
	
	@Override
	public void message(Level type, Object object, String method, String key, Object parameter1, Object parameter2) {
		if (myWseLogger.isLoggable(type)) {
			// The two values are wrapped in an array so they fill {0} and {1}; building it inside
			// the check avoids the allocation when the level is off.
			myWseLogger.logp(type, object.getClass().getName(), method, key, new Object[] {parameter1, parameter2});
		}
	}
	
	@Override
	public void message(Level type, Object object, String method, String key, Object[] parameters) {
		if (myWseLogger.isLoggable(type)) {
			myWseLogger.logp(type, object.getClass().getName(), method, key, parameters);
		}
	}
	
	@Override
	public void error(Object object, String method, String key) {
		if (myWseLogger.isLoggable(MESSAGE_TYPE_ERROR)) {
			myWseLogger.logp(MESSAGE_TYPE_ERROR, object.getClass().getName(), method, key);
		}
	}
	
	@Override
	public void warning(Object object, String method, String key) {
		if (myWseLogger.isLoggable(MESSAGE_TYPE_WARN)) {
			myWseLogger.logp(MESSAGE_TYPE_WARN, object.getClass().getName(), method, key);
		}
	}
	
	@Override
	public void info(Object object, String method, String key) {
		if (myWseLogger.isLoggable(MESSAGE_TYPE_INFO)) {
			myWseLogger.logp(MESSAGE_TYPE_INFO, object.getClass().getName(), method, key);
		}
	}
	
	@Override
	public void debug(Object object, String method, String message) {
		if (myWseLogger.isLoggable(MESSAGE_TYPE_DEBUG)) {
			// Debug uses Level.CONFIG on the message logger, so with the logger set to CONFIG,
			// debug text appears while FINE trace does not.
			myWseLogger.logp(MESSAGE_TYPE_DEBUG, object.getClass().getName(), method, message);
		}
	}
	
	@Override
	public void trace(Object object, String method, String message) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_EVENT)) {
			myWseTraceLogger.logp(TRACE_TYPE_EVENT, object.getClass().getName(), method, message);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#traceFine(java.lang.Object, java.lang.String, java.lang.String)
	 */
	@Override
	public void traceFine(Object object, String method, String message) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_FINE)) {
			myWseTraceLogger.logp(TRACE_TYPE_FINE, object.getClass().getName(), method, message);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#traceFiner(java.lang.Object, java.lang.String, java.lang.String)
	 */
	@Override
	public void traceFiner(Object object, String method, String message) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_FINER)) {
			myWseTraceLogger.logp(TRACE_TYPE_FINER, object.getClass().getName(), method, message);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.cmn.utils.logger.WseLogger#traceFinest(java.lang.Object, java.lang.String, java.lang.String)
	 */
	@Override
	public void traceFinest(Object object, String method, String message) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_FINEST)) {
			myWseTraceLogger.logp(TRACE_TYPE_FINEST, object.getClass().getName(), method, message);
		}
	}
	
	@Override
	public void traceEntry(Object object, String method) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_EVENT)) {
			// entering writes an ENTRY record at Level.FINER, so it appears only when the logger
			// allows FINER, even though this guard checks FINE.
			myWseTraceLogger.entering(object.getClass().getName(), method);
		}
	}
	
	@Override
	public void traceExit(Object object, String method) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_EVENT)) {
			myWseTraceLogger.exiting(object.getClass().getName(), method);
		}
	}
	
	@Override
	public void exception(Object object, String method, String message) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_EVENT)) {
			myWseTraceLogger.logp(TRACE_TYPE_EVENT, object.getClass().getName(), method, message);
		}
	}

	@Override
	public void exception(Object object, String method, Object exception) {
		if (myWseTraceLogger.isLoggable(TRACE_TYPE_EVENT)) {
			// Traced cases: an Exception with message "bad" logs "bad" and then the exception; one
			// with a null message, or any other Throwable, logs toString() and then the throwable;
			// a plain object logs only toString(); null logs a fixed note.
			if(exception!=null){
				if(exception instanceof Exception &&((Exception)exception).getMessage()!=null){
					myWseTraceLogger.logp(TRACE_TYPE_EVENT, object.getClass().getName(), method,((Exception)exception).getMessage());
					// This log overload uses the caller's class name as the record message and
					// attaches the exception, so handlers print its stack trace after the line
					// above.
					myWseTraceLogger.log(TRACE_TYPE_EVENT, object.getClass().getName(), (Exception)exception);
				}else{
					myWseTraceLogger.logp(TRACE_TYPE_EVENT, object.getClass().getName(), method, exception.toString());
					// only throwables carry a stack trace worth logging
					if(exception instanceof Throwable){
						myWseTraceLogger.log(TRACE_TYPE_EVENT, object.getClass().getName(), (Throwable)exception);
					}
				}
			}else{
				myWseTraceLogger.logp(TRACE_TYPE_EVENT, object.getClass().getName(), method, "The throwable object is null due to NullPointerException.");
			}
		}
	}


	@Override
	public String formatMessage(String key) {
		// Looked up on every call with the default locale; a missing bundle or key throws
		// MissingResourceException to the caller.
		ResourceBundle bundle = ResourceBundle.getBundle(RESOURCES_BUNDLE_NAME);
		return bundle.getString(key);
	}

	@Override
	public String formatMessage(String key, Object parameter) {
		String messageText = formatMessage(key);
		// Example: bundle text "Reader {0} stopped" with parameter "r1" yields "Reader r1
		// stopped".
		return MessageFormat.format(messageText, parameter);
	}

	@Override
	public String formatMessage(String key, Object[] parameters) {
		String messageText = formatMessage(key);
		// The array is passed through as the varargs array itself, so element 0 fills {0}, element
		// 1 fills {1}, and so on.
		return MessageFormat.format(messageText, parameters);
	}

	@Override
	public String formatMessage(String key, Object parameter1, Object parameter2) {
		String messageText = formatMessage(key);
		return MessageFormat.format(messageText, parameter1, parameter2);
	}
}
