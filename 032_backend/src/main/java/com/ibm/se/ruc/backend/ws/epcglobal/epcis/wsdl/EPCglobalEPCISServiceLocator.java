package com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the EPCIS query interface, as the server binds it under its service reference: it hands out the
 * client port of the service at an address.
 */
public class EPCglobalEPCISServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public EPCISServicePortType getEPCglobalEPCISServicePort(URL portAddress) throws ServiceException {
		EPCISServiceBindingStub port = new EPCISServiceBindingStub();
		port._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, portAddress.toString());
		return port;
	}
}
