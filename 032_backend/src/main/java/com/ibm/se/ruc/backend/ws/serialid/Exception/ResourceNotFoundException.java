/*
 * Checked exception for the serial id service's ResourceNotFound fault, holding just a message.
 */
package com.ibm.se.ruc.backend.ws.serialid.Exception;

/**
 * Serial id service fault ResourceNotFound.
 */
public class ResourceNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException(String message) {
		super(message);
	}
}
