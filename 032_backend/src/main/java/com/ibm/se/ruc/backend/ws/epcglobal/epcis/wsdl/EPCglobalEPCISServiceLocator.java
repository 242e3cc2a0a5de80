package com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the EPCIS query interface, as the server binds it under its service reference; a deployment supplies the port.
 */
public abstract class EPCglobalEPCISServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public abstract EPCISServicePortType getEPCglobalEPCISServicePort(URL portAddress) throws ServiceException;
}
