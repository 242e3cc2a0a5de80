/*
 * A checked exception built with or without a message; it adds no fields or behaviour to
 * Exception.
 */
package com.ibm.rfid.premises.exceptions;

public class RuleActivationException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleActivationException() {
	}

	public RuleActivationException(String message) {
		super(message);
	}
}
