package com.ibm.se.ruc.asnparser.backend.interfaces;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

/**
 * An ASN document that could not be read; the cause tells why.
 */
public class ASNParserException extends ReusableComponentException {

	private static final long serialVersionUID = 1L;

	public ASNParserException(Exception cause) {
		super(cause);
	}
}
