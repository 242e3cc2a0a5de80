/*
 * A checked exception that carries an optional message and nothing else beyond what Exception
 * holds.
 */
package com.ibm.rfid.premises.exceptions;

public class InvalidRuleTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidRuleTypeException() {
	}

	public InvalidRuleTypeException(String message) {
		super(message);
	}
}
