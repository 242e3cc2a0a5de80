package com.ibm.se.api.client.system.access;

/**
 * The server's EPC manager.
 */
public interface WSEEPCManagerAccess {

	/** @return the fields of the EPC given as hexadecimal value */
	public java.util.Map<String, String> decodeEPCValue(String hexEPC) throws WSESystemAccessException;
}
