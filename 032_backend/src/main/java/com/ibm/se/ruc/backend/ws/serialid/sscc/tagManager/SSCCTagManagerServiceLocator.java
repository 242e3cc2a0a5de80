package com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the SSCC tag manager service, as the server binds it under its service reference: it hands out the
 * client port of the service at an address.
 */
public class SSCCTagManagerServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public TagManagerService getSSCCTagManager(URL portAddress) throws ServiceException {
		TagManagerServiceSoapBindingStub port = new TagManagerServiceSoapBindingStub();
		port._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, portAddress.toString());
		return port;
	}
}
