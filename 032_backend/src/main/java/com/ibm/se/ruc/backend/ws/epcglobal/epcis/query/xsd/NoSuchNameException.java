/*
 * EPCISServiceBindingStub.poll throws this for a NoSuchNameException fault; it is built
 * reflectively through the String constructor.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * EPCIS query fault NoSuchName.
 */
public class NoSuchNameException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchNameException(String message) {
		super(message);
	}
}
