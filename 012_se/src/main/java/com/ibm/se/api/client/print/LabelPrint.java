/*
 * A serializable print request that PrintDetails wraps and that a Printer or LogicalPrinter takes
 * in printJob. Its fields start null, and the setters store what they are given without checks.
 */
package com.ibm.se.api.client.print;

/**
 * A print request: the printer, the supply chain profile, the print mode (for example REPRINT) and the labels.
 */
public class LabelPrint implements java.io.Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String printerName;
	/**
	 * The name of a supply chain profile, the same kind of name that getSupplyChainProfile of
	 * WSESystemAccess looks up.
	 */
	private String profileName;
	private String printMode;
	/**
	 * Held by reference, so labels added to this LabelList later still belong to this request.
	 */
	private LabelList labelList;

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getPrintMode() {
		return printMode;
	}

	public void setPrintMode(String printMode) {
		this.printMode = printMode;
	}

	public LabelList getLabelList() {
		return labelList;
	}

	public void setLabelList(LabelList labelList) {
		this.labelList = labelList;
	}
}
