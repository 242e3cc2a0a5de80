package com.ibm.se.cmn.utils.logger;

import java.util.logging.Level;

/**
 * Message types map onto java.util.logging levels in the order SEVERE, WARNING, INFO, CONFIG
 * (debug). Trace types map onto FINE, FINER and FINEST. A logger level of INFO lets error, warning
 * and info through. Debug needs CONFIG or lower, and any trace needs FINE or lower.
 */
public interface WseLogger {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 WebSphere Sensor Events (c) Copyright Example Vendor "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						"2009  All rights reserved. US Government Users "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$ //$NON-NLS-2$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Identifies that the log message is of an error nature.
	 */
	public static final Level MESSAGE_TYPE_ERROR = Level.SEVERE;

	/**
	 * Identifies that the log message is of an informational nature.
	 */
	public static final Level MESSAGE_TYPE_INFO  = Level.INFO;

	/**
	 * Identifies that the log message is of a warning nature.
	 */
	public static final Level MESSAGE_TYPE_WARN  = Level.WARNING;

	/**
	 * Identifies that the log message is of a debug nature.
	 */
	public static final Level MESSAGE_TYPE_DEBUG = Level.CONFIG;

	/**
	 * Identifies that the trace message is of an event nature.
	 */
	public static final Level TRACE_TYPE_EVENT = Level.FINE;
	/**
	 * This is the same level as TRACE_TYPE_EVENT, so trace() and traceFine() share one threshold.
	 * FINER is the next finer step.
	 */
	public static final Level TRACE_TYPE_FINE = Level.FINE;
	
	/**
	 * Identifies that the trace message is of a detailed nature.
	 */
	public static final Level TRACE_TYPE_FINER = Level.FINER;

	/**
	 * Identifies that the trace message is of a more detailed nature.
	 */
	public static final Level TRACE_TYPE_FINEST = Level.FINEST;


	/**
	 * Determines whether messages are enabled.
	 */
	public boolean isMessageEnabled();

	/**
	 * Determines whether minimum trace is enabled.
	 */
	public boolean isTraceEnabled();

	/**
	 * Determines whether more detailed trace is enabled.
	 */
	public boolean isFineTraceEnabled();

	/**
	 * Determines whether more detailed trace is enabled.
	 */
	public boolean isFinerTraceEnabled();

	/**
	 * Determines whether even more detailed trace is enabled.
	 */
	public boolean isFinestTraceEnabled();



	/**
	 * Formats the message using the log message identifier and logs it with
	 * the given level.
	 * @param type logging level
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param key log message identifier that will be used for retrieving and
	 *     formatting the message.
	 */
	public void message(Level type, Object object, String method, String key);

	/**
	 * Formats the message using the log message identifier and logs it with
	 * the given level.
	 * @param type logging level
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param key log message identifier that will be used for retrieving and
	 *     formatting the message.
	 * @param parameter for log messages requiring substitution parameters.
	 */
	public void message(Level type, Object object, String method, String key, Object parameter);

	/**
	 * Formats the message using the log message identifier and logs it with
	 * the given level.
	 * @param type logging level
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param key log message identifier that will be used for retrieving and
	 *     formatting the message.
	 * @param parameter1 for log messages requiring substitution parameters.
	 * @param parameter2 for log messages requiring substitution parameters.
	 */
	public void message(Level type,Object object, String method, String key, Object parameter1, Object parameter2);

	/**
	 * Formats the message using the log message identifier and logs it with
	 * the given level.
	 * @param type logging level
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param key log message identifier that will be used for retrieving and
	 *     formatting the message.
	 * @param parameters for log messages requiring substitution parameters.
	 */
	public void message(Level type,Object object, String method, String key, Object[] parameters);


	/**
	 * Formats the message using the log message identifier and logs it with
	 * the level of error nature.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param key log message identifier that will be used for retrieving and
	 *     formatting the message.
	 */
	public void error(Object object, String method, String key);

	/**
	 * Formats the message using the log message identifier and logs it with
	 * the level of warning nature.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param key log message identifier that will be used for retrieving and
	 *     formatting the message.
	 */
	public void warning(Object object, String method, String key);

	/**
	 * Formats the message using the log message identifier and logs it with
	 * the level of informational nature.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param key log message identifier that will be used for retrieving and
	 *     formatting the message.
	 */
	public void info(Object object, String method, String key);

	/**
	 * Logs a message at the debug level.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param message the message that describes the debug text.
	 */
	public void debug(Object object, String method, String message);

	/**
	 * Logs a message at the minimum trace level.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param message the message that describes the trace text.
	 */
	public void trace(Object object, String method, String message);

	/**
	 * Logs a message at the trace fine level.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param message the message that describes the trace text.
	 */
	public void traceFine(Object object, String method, String message);

	/**
	 * Logs a message at the trace finer level.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param message the message that describes the trace text.
	 */
	public void traceFiner(Object object, String method, String message);

	/**
	 * Logs a message at the trace finest level.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param message the message that describes the trace text.
	 */
	public void traceFinest(Object object, String method, String message);

	/**
	 * Logs a message indicating the entry of a method.
	 * @param object the caller.
	 * @param method the caller's method.
	 */
	public void traceEntry(Object object, String method);

	/**
	 * Logs a message indicating the exit of a method.
	 * @param object the caller.
	 * @param method the caller's method.
	 */
	public void traceExit(Object object, String method);

	/**
	 * Logs a message describing an exception at the trace level.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param message the message that describes what is the exception.
	 */
	public void exception(Object object, String method, String message);

	/**
	 * Logs an exception at the trace level.
	 * @param object the caller.
	 * @param method the caller's method.
	 * @param exception the exception, or other object, to be logged.
	 */
	public void exception(Object object, String method, Object exception);

	/**
	 * Looks up the resource bundle using the log message identifier.
	 * @param key identifies the log message.
	 * @return the format string.
	 */
	public String formatMessage(String key);
	
	/**
	 * Format the message text for the identifier with the parameter given.
	 * @param key identifies the resource bundle entry.
	 * @param parameter to be used in message formatting.
	 * @return a formatted message.
	 */
	public String formatMessage(String key, Object parameter);
	
	/**
	 * Format the message text for the identifier with the parameters given.
	 * @param key identifies the resource bundle entry.
	 * @param parameters to be used in message formatting.
	 * @return a formatted message.
	 */
	public String formatMessage(String key, Object[] parameters);
	
	/**
	 * Format the message text for the identifier with the parameters given.
	 * @param key identifies the resource bundle entry.
	 * @param parameter1 to be used in message formatting.
	 * @param parameter2 to be used in message formatting.
	 * @return a formatted message.
	 */
	public String formatMessage(String key, Object parameter1, Object parameter2);
	
}
