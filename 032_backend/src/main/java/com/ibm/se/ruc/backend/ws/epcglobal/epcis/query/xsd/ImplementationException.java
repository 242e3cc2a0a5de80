/*
 * EPCISServiceBindingStub.poll throws this when a fault's kind is ImplementationException; it is
 * built through the String constructor.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * EPCIS query fault Implementation.
 */
public class ImplementationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ImplementationException(String message) {
		super(message);
	}
}
