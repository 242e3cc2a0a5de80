package com.ibm.se.cmn.utils.configschema;

import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

import com.ibm.se.cmn.utils.configschema.beans.IBMRFIDConfigAdmin;
import com.ibm.se.cmn.utils.exception.InvalidXMLException;

/**
 * Reads an uploaded configuration document and validates it against the configuration schema
 * IBMRFIDConfigAdmin.xsd (beside this class). A document that is not well-formed, or does not match
 * the schema, is refused with the parser's message, kind (error or fatal) and line.
 */
public class ConfigValidation {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String SCHEMA = "IBMRFIDConfigAdmin.xsd"; //$NON-NLS-1$

	private static Schema schema;

	private static synchronized Schema schema() throws Exception {
		if (schema == null) {
			schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(ConfigValidation.class.getResource(SCHEMA));
		}
		return schema;
	}

	public static IBMRFIDConfigAdmin validate(InputStream in) throws InvalidXMLException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			factory.setNamespaceAware(true);
			factory.setSchema(schema());
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
					// not a refusal
				}

				public void error(SAXParseException e) throws SAXParseException {
					throw new Refusal(e, "error"); //$NON-NLS-1$
				}

				public void fatalError(SAXParseException e) throws SAXParseException {
					throw new Refusal(e, "fatal"); //$NON-NLS-1$
				}
			});
			return new IBMRFIDConfigAdmin(builder.parse(in));
		} catch (Refusal e) {
			throw new InvalidXMLException(e.getMessage(), e.type, e.getLineNumber());
		} catch (SAXParseException e) {
			throw new InvalidXMLException(e.getMessage(), "fatal", e.getLineNumber()); //$NON-NLS-1$
		} catch (Exception e) {
			throw new InvalidXMLException(e.getMessage(), "fatal", 0); //$NON-NLS-1$
		}
	}

	/** A parse error with its kind. */
	private static class Refusal extends SAXParseException {
		private static final long serialVersionUID = 1L;

		final String type;

		Refusal(SAXParseException e, String type) {
			super(e.getMessage(), e.getPublicId(), e.getSystemId(), e.getLineNumber(), e.getColumnNumber());
			this.type = type;
		}
	}
}
