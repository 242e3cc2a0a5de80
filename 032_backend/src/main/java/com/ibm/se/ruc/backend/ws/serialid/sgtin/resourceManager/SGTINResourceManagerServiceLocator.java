package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the SGTIN resource manager service, as the server binds it under its service reference: it hands out the
 * client port of the service at an address.
 */
public class SGTINResourceManagerServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public ResourceManagerService getSGTINResourceManager(URL portAddress) throws ServiceException {
		ResourceServiceSoapBindingStub port = new ResourceServiceSoapBindingStub();
		port._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, portAddress.toString());
		return port;
	}
}
