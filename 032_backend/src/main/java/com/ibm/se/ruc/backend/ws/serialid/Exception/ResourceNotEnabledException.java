/*
 * Checked exception standing for the serial id service's ResourceNotEnabled fault, carrying only a
 * message.
 */
package com.ibm.se.ruc.backend.ws.serialid.Exception;

/**
 * Serial id service fault ResourceNotEnabled.
 */
public class ResourceNotEnabledException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResourceNotEnabledException(String message) {
		super(message);
	}
}
