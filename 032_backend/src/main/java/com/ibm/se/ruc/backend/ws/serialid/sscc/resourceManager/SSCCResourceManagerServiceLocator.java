package com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the SSCC resource manager, as the server binds it under its service reference; a deployment supplies the port.
 */
public abstract class SSCCResourceManagerServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public abstract ResourceManagerService getSSCCResourceManager(URL portAddress) throws ServiceException;
}
