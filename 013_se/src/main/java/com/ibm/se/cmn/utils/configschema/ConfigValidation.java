package com.ibm.se.cmn.utils.configschema;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.SAXParseException;

import com.ibm.se.cmn.utils.configschema.beans.IBMRFIDConfigAdmin;
import com.ibm.se.cmn.utils.exception.InvalidXMLException;

/**
 * Reads an uploaded configuration document. A document that is not well-formed XML is refused
 * with the parser's message, kind and line.
 */
public class ConfigValidation {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static IBMRFIDConfigAdmin validate(InputStream in) throws InvalidXMLException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return new IBMRFIDConfigAdmin(factory.newDocumentBuilder().parse(in));
		} catch (SAXParseException e) {
			throw new InvalidXMLException(e.getMessage(), "fatal", e.getLineNumber()); //$NON-NLS-1$
		} catch (Exception e) {
			throw new InvalidXMLException(e.getMessage(), "fatal", 0); //$NON-NLS-1$
		}
	}
}
