/*
 * Pedigree operations as a java.rmi.Remote port type; PedigreeServiceSOAPStub implements them, and
 * PedigreeService_ServiceLocator returns that stub bound to an address.
 */
package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

/**
 * Pedigree service, the operations its callers use.
 */
public interface PedigreeService_PortType extends java.rmi.Remote {

	public PedigreeResult getPedigree(String[] tags) throws java.rmi.RemoteException;

	public PedigreeEnvelopeResult getPedigreeWithEnvelope(String[] tags) throws java.rmi.RemoteException;

	/**
	 * The result holds one entry per return element, in answer order.
	 */
	public PedigreeStatus[] getPedigreeStatus(String[] tags, boolean[] isContainer) throws java.rmi.RemoteException;

	public PedigreeStatusDetail[] getPedigreeStatusDetail(String[] tags, boolean[] isContainer) throws java.rmi.RemoteException;
}
