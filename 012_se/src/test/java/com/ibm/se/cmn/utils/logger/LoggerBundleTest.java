/*
 * Checks that logged messages are looked up by key in the message bundles. An error keyed
 * com.ibm.se.ruc.EPC.INVALID.PACKTYPE is captured from the java.util.logging logger of RUCLogger's
 * component, and AdminUILogger formats ADMIN.CONSOLE with the argument x.
 */
package com.ibm.se.cmn.utils.logger;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class LoggerBundleTest {

	@Test
	public void messageIsTakenFromTheBundle() {
		final List<String> lines = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				// formatMessage resolves the record's bundle and parameters, so the captured line
				// is the final text without level or time.
				lines.add(new SimpleFormatter().formatMessage(record));
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger.getLogger(RUCLogger.COMPONENT_NAME).addHandler(handler);
		try {
			RUCLogger.singleton().message(WseLogger.MESSAGE_TYPE_ERROR, this, "test", "com.ibm.se.ruc.EPC.INVALID.PACKTYPE");
		} finally {
			// Removing the handler in finally keeps it from capturing later logging on the shared
			// logger.
			Logger.getLogger(RUCLogger.COMPONENT_NAME).removeHandler(handler);
		}
		assertEquals("CWSER0002E The pack type is not defined in the EPC profile.", lines.get(0));
		assertEquals("CWSEU0001E Administration console error: x", AdminUILogger.singleton().formatMessage("ADMIN.CONSOLE", "x"));
	}
}
