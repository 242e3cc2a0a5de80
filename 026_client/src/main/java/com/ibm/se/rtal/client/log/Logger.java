/*
 * Writes trace lines to the PrintStream given at construction, one println per message. Each
 * public method checks isLogging against the volatile current level before formatting, so messages
 * above that level cost only the comparison; entry and exit lines pass only at ENTRY_EXIT. Every
 * line is built by write as "[LEVEL] source class: message args".
 */
package com.ibm.se.rtal.client.log;

import java.io.PrintStream;

/**
 * The client's trace, written to the standard error stream. A message is written when its level
 * is at or below the logger's level; ENTRY_EXIT writes everything, method entries and exits too.
 */
public class Logger {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** From the fewest messages to the most. */
	public enum Level {
		ERROR, WARNING, INFO, FINE, FINER, FINEST, ENTRY_EXIT
	}

	private final PrintStream out;

	/**
	 * Volatile so a level set on one thread is seen at once by threads logging on others; the INFO
	 * default drops FINE, FINER, FINEST and entry and exit lines.
	 */
	private volatile Level level = Level.INFO;

	Logger(PrintStream out) {
		this.out = out;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * Compares enum ordinals: at level FINE, INFO passes (2 <= 3) but FINER does not (4 > 3).
	 */
	public boolean isLogging(Level l) {
		return l.compareTo(level) <= 0;
	}

	public boolean isLoggingFinest() {
		return isLogging(Level.FINEST);
	}

	public void entry(Object source, String method, Object... args) {
		if (isLogging(Level.ENTRY_EXIT)) {
			write(Level.ENTRY_EXIT, source, "> " + method, args);
		}
	}

	public void exit(Object source, String method) {
		if (isLogging(Level.ENTRY_EXIT)) {
			write(Level.ENTRY_EXIT, source, "< " + method);
		}
	}

	public void exit(Object source, String method, Object result) {
		if (isLogging(Level.ENTRY_EXIT)) {
			write(Level.ENTRY_EXIT, source, "< " + method, result);
		}
	}

	public void fine(Object source, Object message, Object... args) {
		log(Level.FINE, source, message, args);
	}

	public void finer(Object source, Object message, Object... args) {
		log(Level.FINER, source, message, args);
	}

	public void finest(Object source, Object message, Object... args) {
		log(Level.FINEST, source, message, args);
	}

	/**
	 * At INFO only the throwable's string form is written; the stack trace follows only at FINE or
	 * beyond.
	 */
	public void error(Object source, Throwable t) {
		if (isLogging(Level.ERROR)) {
			write(Level.ERROR, source, String.valueOf(t));
			if (isLogging(Level.FINE)) {
				t.printStackTrace(out);
			}
		}
	}

	private void log(Level l, Object source, Object message, Object... args) {
		if (isLogging(l)) {
			write(l, source, message, args);
		}
	}

	private void write(Level l, Object source, Object message, Object... args) {
		StringBuilder sb = new StringBuilder();
		// A null source prints as "-"; otherwise its class name, not its toString.
		sb.append('[').append(l).append("] ").append(source == null ? "-" : source.getClass().getName()).append(": ").append(message);
		for (Object arg : args) {
			sb.append(' ').append(arg);
		}
		out.println(sb);
	}
}
