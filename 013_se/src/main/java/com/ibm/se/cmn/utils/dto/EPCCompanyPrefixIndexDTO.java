package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;

/**
 * One row of the company prefix index table of the 64-bit EPC encodings: the index, the company prefix it stands for and when it was last changed.
 */
public class EPCCompanyPrefixIndexDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String companyPrefixIndex;
	private String companyPrefix;
	private Object lastUpdate;

	public String getCompanyPrefixIndex() {
		return companyPrefixIndex;
	}

	public void setCompanyPrefixIndex(String companyPrefixIndex) {
		this.companyPrefixIndex = companyPrefixIndex;
	}

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public Object getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Object lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public EPCCompanyPrefixIndexDTO() {
	}

	public EPCCompanyPrefixIndexDTO(String companyPrefixIndex) {
		this.companyPrefixIndex = companyPrefixIndex;
	}

	public EPCCompanyPrefixIndexDTO(String companyPrefixIndex, String companyPrefix) {
		this.companyPrefixIndex = companyPrefixIndex;
		this.companyPrefix = companyPrefix;
	}

}
