/*
 * Struts form bean filled from the request parameters of the same names, with one String per
 * field.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * The edge configuration request of an edge controller: the action, the controller id and the version, encoding and log switches.
 */
public class EdgeConfig extends ActionForm {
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
	private String edge;
	private String version;
	/**
	 * The suppressencoding and log switches are Strings, not booleans, so their values arrive as
	 * submitted text and any parsing happens in the code that reads them.
	 */
	private String suppressencoding;
	private String log;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getEdge() {
		return edge;
	}

	public void setEdge(String edge) {
		this.edge = edge;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSuppressencoding() {
		return suppressencoding;
	}

	public void setSuppressencoding(String suppressencoding) {
		this.suppressencoding = suppressencoding;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

}
