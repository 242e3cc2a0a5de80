package com.ibm.se.cmn.utils.configschema.beans;

import org.w3c.dom.Document;

/**
 * A configuration document (root element configurationAdmin of the namespace http://www.ibm.com,
 * see IBMRFIDConfigAdmin.xsd) that passed validation.
 */
public class IBMRFIDConfigAdmin implements java.io.Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private final Document document;

	public IBMRFIDConfigAdmin(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}
}
