/*
 * EPCISServiceBindingStub.poll throws this when a fault's kind is QueryParameterException; it is
 * built through the String constructor.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * EPCIS query fault QueryParameter.
 */
public class QueryParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public QueryParameterException(String message) {
		super(message);
	}
}
