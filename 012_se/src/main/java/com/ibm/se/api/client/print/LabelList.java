/*
 * A serializable, ordered holder of the labels of one print job, which LabelPrint refers to.
 */
package com.ibm.se.api.client.print;

/**
 * The labels of a print job, in print order.
 */
public class LabelList implements java.io.Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * getLabels returns this live list, so a caller's changes show here; duplicates and nulls are
	 * kept in the order they were added.
	 */
	private java.util.List<Label> labels = new java.util.ArrayList<Label>();

	public java.util.List<Label> getLabels() {
		return labels;
	}

	public void addLabel(Label label) {
		labels.add(label);
	}
}
