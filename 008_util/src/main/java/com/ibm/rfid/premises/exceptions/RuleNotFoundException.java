/*
 * A checked exception with an optional message; it has no state or behaviour of its own.
 */
package com.ibm.rfid.premises.exceptions;

public class RuleNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleNotFoundException() {
	}

	public RuleNotFoundException(String message) {
		super(message);
	}
}
