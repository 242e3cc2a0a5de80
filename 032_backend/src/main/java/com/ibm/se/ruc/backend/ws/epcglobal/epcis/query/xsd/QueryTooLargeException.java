/*
 * EPCISServiceBindingStub.poll throws this when a fault's kind is QueryTooLargeException; it is
 * built through the String constructor.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * EPCIS query fault QueryTooLarge.
 */
public class QueryTooLargeException extends Exception {
	private static final long serialVersionUID = 1L;

	public QueryTooLargeException(String message) {
		super(message);
	}
}
