/*
 * Sends the EPCIS poll as a SOAP request through ServiceStub.invoke and turns each fault kind that
 * the query interface declares back into its checked exception. Any other fault becomes a
 * RemoteException.
 */
package com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl;

import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.ImplementationException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.NoSuchNameException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.Poll;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryParameterException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryResults;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryTooComplexException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryTooLargeException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.ValidationException;
import java.rmi.RemoteException;

/**
 * Client port of the EPCIS query interface: its calls go as SOAP requests to the endpoint address (see ServiceStub).
 */
public class EPCISServiceBindingStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements EPCISServicePortType {

	public QueryResults poll(Poll parms) throws RemoteException, ImplementationException, QueryTooComplexException, QueryTooLargeException,
			NoSuchNameException, QueryParameterException, ValidationException, SecurityException {
		try {
			// The Poll bean goes as a parms element with queryName and params children. The first
			// return element is read back as a QueryResults bean, whose resultsBody stays a
			// SOAPElement inside the response message.
			return (QueryResults) invoke("poll", QueryResults.class, "parms", parms);
		} catch (ServiceFault f) {
			// Each rethrow throws only when the fault kind equals that class's simple name, and
			// these names all differ, so at most one of them fires.
			f.rethrow(ImplementationException.class);
			f.rethrow(QueryTooComplexException.class);
			f.rethrow(QueryTooLargeException.class);
			f.rethrow(NoSuchNameException.class);
			f.rethrow(QueryParameterException.class);
			f.rethrow(ValidationException.class);
			f.rethrow(SecurityException.class);
			// Reached for any other kind, including the fault code used when the detail has no
			// element.
			throw f.remote();
		}
	}
}
