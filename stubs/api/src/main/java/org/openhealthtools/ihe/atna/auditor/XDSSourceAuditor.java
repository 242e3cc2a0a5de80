package org.openhealthtools.ihe.atna.auditor;

import java.util.logging.Logger;

/**
 * Stand-in for the OpenHealthTools ATNA auditor of an XDS source (not served): while enabled, it
 * records each export (ITI-41) in the log.
 */
public class XDSSourceAuditor {

	/** Whether auditing is on. */
	public static class Config {
		private volatile boolean auditorEnabled = true;

		public void setAuditorEnabled(boolean auditorEnabled) {
			this.auditorEnabled = auditorEnabled;
		}

		public boolean isAuditorEnabled() {
			return auditorEnabled;
		}
	}

	private static final XDSSourceAuditor AUDITOR = new XDSSourceAuditor();

	private final Config config = new Config();

	public static XDSSourceAuditor getAuditor() {
		return AUDITOR;
	}

	public Config getConfig() {
		return config;
	}

	public void auditProvideAndRegister(String destination, String outcome) {
		if (config.isAuditorEnabled()) {
			Logger.getLogger(XDSSourceAuditor.class.getName()).info("ITI-41 export to " + destination + ", outcome " + outcome);
		}
	}
}
