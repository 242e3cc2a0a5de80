package com.ibm.websphere.security;

/**
 * Stand-in for the application server's security exception (the server is not rebuilt): the
 * requested security function is not available.
 */
public class NotImplementedException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotImplementedException(String message) {
		super(message);
	}
}
