package com.ibm.atlas.exception.dataaccess;

import com.ibm.atlas.message.MessageCode;

/**
 * A database failure that fits no constraint: the code, the cause and a text for the log.
 */
public class AtlasDBGeneralException extends AtlasDBException {

	private static final long serialVersionUID = 1L;

	private final String debugInfo;

	public AtlasDBGeneralException(MessageCode messageCode, Exception cause, String debugInfo) {
		super(messageCode, new Object[] { debugInfo }, cause);
		this.debugInfo = debugInfo;
	}

	public String getDebugInfo() {
		return debugInfo;
	}
}
