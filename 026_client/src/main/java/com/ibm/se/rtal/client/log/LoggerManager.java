package com.ibm.se.rtal.client.log;

/**
 * Hands out the client's one logger.
 */
public final class LoggerManager {

	private static final Logger logger = new Logger(System.err);

	private LoggerManager() {
	}

	public static Logger logger() {
		return logger;
	}
}
