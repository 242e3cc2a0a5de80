package com.ibm.se.ruc.backend.ws.epcis.epedigree.ws;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the pedigree service, as the server binds it under its service reference; a deployment supplies the port.
 */
public abstract class PedigreeService_ServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public abstract PedigreeService_PortType getPedigreeServicePort(URL portAddress) throws ServiceException;
}
