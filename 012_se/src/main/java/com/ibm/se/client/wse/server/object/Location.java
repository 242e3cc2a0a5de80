package com.ibm.se.client.wse.server.object;

/**
 * A location of the server.
 */
public interface Location {

	public java.util.Map<String, String> getLocationMetaData();

	/** @return the name the location was given, or null */
	public String getUserName();
}
