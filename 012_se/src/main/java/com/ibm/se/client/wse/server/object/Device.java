package com.ibm.se.client.wse.server.object;

/**
 * A device (reader) of the server's topology.
 */
public interface Device {

	public String getDeviceId();

	/** @return the category of the device's configuration group (Reader, Simulated Reader, Printer ...), or null */
	public String getCategory() throws Exception;

	/** @return the name the device was given, or null */
	public String getUserName();

	/** @return the id of the location the device belongs to, or null */
	public String getLocationId();
}
