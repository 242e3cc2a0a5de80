package org.openhealthtools.ihe.atna.nodeauth;

/**
 * Stand-in for the OpenHealthTools node-authentication error (not served).
 */
public class SecurityDomainException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecurityDomainException(String message) {
		super(message);
	}
}
