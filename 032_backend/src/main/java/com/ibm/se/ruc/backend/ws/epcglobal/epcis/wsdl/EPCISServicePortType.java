/*
 * Declares the EPCIS query interface's poll operation as a java.rmi.Remote port type, with one
 * checked exception per query fault kind. EPCISServiceBindingStub implements it over SOAP, and
 * EPCglobalEPCISServiceLocator hands it out bound to an address.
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
 * EPCIS 1.0 query interface, the operations its callers use.
 */
public interface EPCISServicePortType extends java.rmi.Remote {

	/**
	 * A fault of a declared kind arrives as that exception carrying the service's fault string;
	 * transport errors, parse errors and undeclared faults arrive as RemoteException.
	 */
	public QueryResults poll(Poll parms) throws RemoteException, ImplementationException, QueryTooComplexException, QueryTooLargeException,
			NoSuchNameException, QueryParameterException, ValidationException, SecurityException;
}
