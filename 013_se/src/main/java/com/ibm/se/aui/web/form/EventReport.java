/*
 * Struts form bean for the report filter; each String field is set from the request parameter of
 * the same name and read back through its getter.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The event report filter: the action, report file, event model version, source id, start and end date, filter and page size.
 */
public class EventReport extends ActionForm {
	/**
	 * License notice kept as a string constant; the NON-NLS markers keep externalization tools
	 * from translating it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * ActionForm is Serializable; a fixed id keeps stored instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String action;
	private String birtReportFile;
	private String eventModelVersion;
	private String sourceId;
	/**
	 * Dates are kept as the submitted text; nothing here checks their format or that the start
	 * comes before the end.
	 */
	private String startDate;
	private String endDate;
	private String filter;
	/**
	 * Also a String, so a non-numeric page size is stored as is and must be handled by whatever
	 * parses it.
	 */
	private String pageSize;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getBirtReportFile() {
		return birtReportFile;
	}

	public void setBirtReportFile(String birtReportFile) {
		this.birtReportFile = birtReportFile;
	}

	public String getEventModelVersion() {
		return eventModelVersion;
	}

	public void setEventModelVersion(String eventModelVersion) {
		this.eventModelVersion = eventModelVersion;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
