package com.ibm.rfid.epcg.ale.core.ale;

import java.io.Serializable;
import java.util.List;

/**
 * One report of an event cycle, named after its report spec, with its groups.
 */
public class ECReport implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String reportName;

	private final List<ECReportGroup> groups;

	public ECReport(String reportName, List<ECReportGroup> groups) {
		this.reportName = reportName;
		this.groups = groups;
	}

	public String getReportName() {
		return reportName;
	}

	public List<ECReportGroup> getGroups() {
		return groups;
	}
}
