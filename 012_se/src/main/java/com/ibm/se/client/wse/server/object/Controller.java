package com.ibm.se.client.wse.server.object;

/**
 * An edge controller of the server.
 */
public interface Controller {

	/** Has the controller read its configuration again. */
	public void reloadConfig() throws Exception;
}
