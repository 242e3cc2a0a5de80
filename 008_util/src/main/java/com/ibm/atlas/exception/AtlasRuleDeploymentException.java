/*
 * An AtlasException subtype; ServletExceptionLogger reports its code, explanation and response
 * when it is the first coded exception found.
 */
package com.ibm.atlas.exception;

import com.ibm.atlas.message.MessageCode;

public class AtlasRuleDeploymentException extends AtlasException {

	private static final long serialVersionUID = 1L;

	public AtlasRuleDeploymentException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode, messageArguments, cause);
	}
}
