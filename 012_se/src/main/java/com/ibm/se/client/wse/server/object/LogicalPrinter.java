package com.ibm.se.client.wse.server.object;

import com.ibm.se.api.client.print.PrintDetails;
import com.ibm.se.api.util.exception.DeviceException;

/**
 * A logical printer of the server, which sends print jobs to the printers it stands for.
 */
public interface LogicalPrinter {

	/** @return the id of the print job */
	public String printJob(PrintDetails details) throws DeviceException;
}
