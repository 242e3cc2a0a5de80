package com.ibm.se.client.wse.server.object;

import com.ibm.se.api.client.print.PrintDetails;
import com.ibm.se.api.util.exception.DeviceException;

/**
 * A printer device of the server.
 */
public interface Printer {

	/** @return the id of the print job */
	public String printJob(PrintDetails details) throws DeviceException;
}
