package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the pedigree service, as the server binds it under its service reference: it hands out the
 * client port of the service at an address.
 */
public class PedigreeService_ServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public PedigreeService_PortType getPedigreeServicePort(URL portAddress) throws ServiceException {
		PedigreeServiceSOAPStub port = new PedigreeServiceSOAPStub();
		port._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, portAddress.toString());
		return port;
	}
}
