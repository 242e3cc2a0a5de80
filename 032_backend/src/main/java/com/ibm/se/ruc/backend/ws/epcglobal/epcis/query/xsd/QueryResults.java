package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * Result of an EPCIS poll; the results body holds the event list.
 */
public class QueryResults implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private javax.xml.soap.SOAPElement resultsBody;

	public javax.xml.soap.SOAPElement getResultsBody() {
		return resultsBody;
	}

	public void setResultsBody(javax.xml.soap.SOAPElement resultsBody) {
		this.resultsBody = resultsBody;
	}
}
