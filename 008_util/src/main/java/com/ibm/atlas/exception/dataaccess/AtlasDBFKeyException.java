/*
 * Subtype of AtlasDBException, so catching that catches it; AtlasGenericPortlet.handleFkkException
 * logs it and shows its message.
 */
package com.ibm.atlas.exception.dataaccess;

import com.ibm.atlas.message.MessageCode;

public class AtlasDBFKeyException extends AtlasDBException {

	private static final long serialVersionUID = 1L;

	public AtlasDBFKeyException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode, messageArguments, cause);
	}
}
