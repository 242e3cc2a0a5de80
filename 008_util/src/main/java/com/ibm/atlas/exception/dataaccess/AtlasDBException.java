package com.ibm.atlas.exception.dataaccess;

import com.ibm.atlas.exception.AtlasException;
import com.ibm.atlas.message.MessageCode;

/**
 * A failed database access. The subclasses tell which constraint a statement broke.
 */
public class AtlasDBException extends AtlasException {

	private static final long serialVersionUID = 1L;

	public AtlasDBException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode, messageArguments, cause);
	}
}
