package com.ibm.rfid.epcg.ale.core.ale;

import java.io.Serializable;

/**
 * An ALE event cycle specification: the logical readers read in each event cycle, the boundary
 * (an event cycle ends once no new tag is seen for stableSetInterval milliseconds), whether the
 * reports carry this spec, and whether the engine is to switch the logical readers on for each
 * event cycle and off after it.
 */
public class ECSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String[] logicalReaders;

	private final long stableSetInterval;

	private final boolean includeSpecInReports;

	private final boolean controlLogicalReaders;

	public ECSpec(String[] logicalReaders, long stableSetInterval, boolean includeSpecInReports, boolean controlLogicalReaders) {
		this.logicalReaders = logicalReaders;
		this.stableSetInterval = stableSetInterval;
		this.includeSpecInReports = includeSpecInReports;
		this.controlLogicalReaders = controlLogicalReaders;
	}

	public String[] getLogicalReaders() {
		return logicalReaders;
	}

	public long getStableSetInterval() {
		return stableSetInterval;
	}

	public boolean isIncludeSpecInReports() {
		return includeSpecInReports;
	}

	public boolean isControlLogicalReaders() {
		return controlLogicalReaders;
	}
}
