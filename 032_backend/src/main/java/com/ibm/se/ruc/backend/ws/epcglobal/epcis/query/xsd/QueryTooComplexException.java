/*
 * EPCISServiceBindingStub.poll throws this when a fault's kind is QueryTooComplexException; it is
 * built through the String constructor.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * EPCIS query fault QueryTooComplex.
 */
public class QueryTooComplexException extends Exception {
	private static final long serialVersionUID = 1L;

	public QueryTooComplexException(String message) {
		super(message);
	}
}
