package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The result of a search: when it ran and the tags found per area.
 */
public class SearchResponse {

	private final String timestamp;

	private final Collection<ReportEntry> reportEntries;

	public SearchResponse(String timestamp, Collection<ReportEntry> reportEntries) {
		this.timestamp = timestamp;
		this.reportEntries = reportEntries;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public Collection<ReportEntry> getReportEntries() {
		return reportEntries;
	}
}
