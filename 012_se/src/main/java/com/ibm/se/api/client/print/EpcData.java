/*
 * A mutable, serializable bean holding the EPC data of one label; a Label carries it through
 * LabelList, LabelPrint and PrintDetails to the printJob of a Printer or LogicalPrinter. All four
 * fields start null, and the setters store whatever they are given without checks.
 */
package com.ibm.se.api.client.print;

/**
 * The EPC a label carries: the tag value (GID) and how it was encoded.
 */
public class EpcData implements java.io.Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Fixed at 1, so serialized forms stay compatible while the fields stay the same; changing the
	 * fields without changing this value can break reading older data.
	 */
	private static final long serialVersionUID = 1L;

	private String companyPrefix;
	private String inputType;
	private String epcEncoding;
	private String GID;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getEpcEncoding() {
		return epcEncoding;
	}

	public void setEpcEncoding(String epcEncoding) {
		this.epcEncoding = epcEncoding;
	}

	public String getGID() {
		return GID;
	}

	public void setGID(String GID) {
		this.GID = GID;
	}
}
