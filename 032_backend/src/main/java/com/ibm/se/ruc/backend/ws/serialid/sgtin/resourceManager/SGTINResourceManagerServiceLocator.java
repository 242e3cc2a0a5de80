package com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the SGTIN resource manager, as the server binds it under its service reference; a deployment supplies the port.
 */
public abstract class SGTINResourceManagerServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public abstract ResourceManagerService getSGTINResourceManager(URL portAddress) throws ServiceException;
}
