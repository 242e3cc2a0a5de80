package com.ibm.websphere.ssl;

/**
 * Stand-in for the application server's SSL configuration error (the server is not rebuilt).
 */
public class SSLException extends Exception {

	private static final long serialVersionUID = 1L;

	public SSLException(String message) {
		super(message);
	}
}
