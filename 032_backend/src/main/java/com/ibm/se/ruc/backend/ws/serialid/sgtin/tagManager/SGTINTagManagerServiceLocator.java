package com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Service of the SGTIN tag manager, as the server binds it under its service reference; a deployment supplies the port.
 */
public abstract class SGTINTagManagerServiceLocator {

	/**
	 * @return the port of the service at that address
	 */
	public abstract TagManagerService getSGTINTagManager(URL portAddress) throws ServiceException;
}
