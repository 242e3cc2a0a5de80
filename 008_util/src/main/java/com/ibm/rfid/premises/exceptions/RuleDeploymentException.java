/*
 * A checked exception with an optional message; it holds nothing beyond what Exception already
 * keeps.
 */
package com.ibm.rfid.premises.exceptions;

public class RuleDeploymentException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleDeploymentException() {
	}

	public RuleDeploymentException(String message) {
		super(message);
	}
}
