/*
 * The serializable argument of printJob on both Printer and LogicalPrinter, wrapping one
 * LabelPrint.
 */
package com.ibm.se.api.client.print;

/**
 * What a printer is asked to print.
 */
public class PrintDetails implements java.io.Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setLabelPrint is called; it is held by reference, so later changes to the
	 * LabelPrint show in these details.
	 */
	private LabelPrint labelPrint;

	public LabelPrint getLabelPrint() {
		return labelPrint;
	}

	public void setLabelPrint(LabelPrint labelPrint) {
		this.labelPrint = labelPrint;
	}
}
