package com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd;

/**
 * Argument of the EPCIS poll operation: the query name and its parameters.
 */
public class Poll implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String queryName;
	private QueryParam[] params;

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public QueryParam[] getParams() {
		return params;
	}

	public void setParams(QueryParam[] params) {
		this.params = params;
	}
}
