/*
 * A checked exception with an optional message; RuleTypeParameterDescriptor.createParameterList
 * throws it with the name of a missing mandatory parameter.
 */
package com.ibm.rfid.premises.exceptions;

public class RuleValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleValidationException() {
	}

	public RuleValidationException(String message) {
		super(message);
	}
}
