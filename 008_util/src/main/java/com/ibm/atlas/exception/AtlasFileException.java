/*
 * A checked AtlasException type of its own, made only from a message code, its arguments and a
 * cause.
 */
package com.ibm.atlas.exception;

import com.ibm.atlas.message.MessageCode;

public class AtlasFileException extends AtlasException {

	private static final long serialVersionUID = 1L;

	public AtlasFileException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode, messageArguments, cause);
	}
}
