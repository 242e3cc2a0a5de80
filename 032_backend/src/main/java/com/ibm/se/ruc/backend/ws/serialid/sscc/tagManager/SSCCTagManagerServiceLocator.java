package com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the SSCC tag manager, as the server binds it under its service reference; a deployment supplies the port.
 */
public abstract class SSCCTagManagerServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public abstract TagManagerService getSSCCTagManager(URL portAddress) throws ServiceException;
}
