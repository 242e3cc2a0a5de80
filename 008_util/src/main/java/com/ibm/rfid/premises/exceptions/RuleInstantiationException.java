/*
 * A checked exception built with or without a message; no fields or logic are added to Exception.
 */
package com.ibm.rfid.premises.exceptions;

public class RuleInstantiationException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleInstantiationException() {
	}

	public RuleInstantiationException(String message) {
		super(message);
	}
}
