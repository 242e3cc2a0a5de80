/*
 * EPCISServiceBindingStub.poll throws this for a SecurityException fault; it is built reflectively
 * through the String constructor.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * EPCIS query fault Security.
 */
public class SecurityException extends Exception {
	private static final long serialVersionUID = 1L;

	public SecurityException(String message) {
		super(message);
	}
}
