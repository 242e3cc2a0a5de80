/*
 * Holds one attribute's name and description as a serializable bean. Each setter stores its
 * argument unchanged, with no checks, so either value may be null or empty.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;

/**
 * One metadata attribute of an abstract object class.
 */
public class AbstractObjClassMetaDataDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Fixed at 1, so a serialized instance keeps loading as long as these two fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String attributename;
	private String attributedescription;

	public String getAttributename() {
		return attributename;
	}

	public void setAttributename(String attributename) {
		this.attributename = attributename;
	}

	public String getAttributedescription() {
		return attributedescription;
	}

	public void setAttributedescription(String attributedescription) {
		this.attributedescription = attributedescription;
	}

}
