/*
 * Maps each pedigree operation onto ServiceStub.call with its parameter names, so any fault or
 * transport error surfaces as RemoteException.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

import java.rmi.RemoteException;

/**
 * Client port of the pedigree service: its calls go as SOAP requests to the endpoint address (see ServiceStub).
 */
public class PedigreeServiceSOAPStub extends com.ibm.se.ruc.backend.ws.ServiceStub implements PedigreeService_PortType {

	/**
	 * An answer without a return element yields null.
	 */
	public PedigreeResult getPedigree(String[] tags) throws RemoteException {
		return (PedigreeResult) call("getPedigree", PedigreeResult.class, "tags", tags);
	}

	public PedigreeEnvelopeResult getPedigreeWithEnvelope(String[] tags) throws RemoteException {
		return (PedigreeEnvelopeResult) call("getPedigreeWithEnvelope", PedigreeEnvelopeResult.class, "tags", tags);
	}

	/**
	 * Array result: each return element becomes one PedigreeStatus. isContainer goes as one
	 * isContainer child per boolean, and a null tags array sends no tags children.
	 */
	public PedigreeStatus[] getPedigreeStatus(String[] tags, boolean[] isContainer) throws RemoteException {
		return (PedigreeStatus[]) call("getPedigreeStatus", PedigreeStatus[].class, "tags", tags, "isContainer", isContainer);
	}

	public PedigreeStatusDetail[] getPedigreeStatusDetail(String[] tags, boolean[] isContainer) throws RemoteException {
		return (PedigreeStatusDetail[]) call("getPedigreeStatusDetail", PedigreeStatusDetail[].class, "tags", tags, "isContainer", isContainer);
	}
}
