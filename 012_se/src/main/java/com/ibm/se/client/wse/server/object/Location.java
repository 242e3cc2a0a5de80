package com.ibm.se.client.wse.server.object;

/**
 * A location of the server.
 */
public interface Location {

	public java.util.Map<String, String> getLocationMetaData();

	/** @return the name the location was given, or null */
	public String getUserName();

	/** @return the status of the location's readers */
	public String getStatus() throws Exception;

	public void startLocation() throws Exception;

	public void stopLocation() throws Exception;
}
