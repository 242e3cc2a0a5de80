/*
 * TItem.setEdgeLength(String) declares it for text that is no number as the item's locale writes
 * numbers.
 */
package com.ibm.atlas.exception;

import com.ibm.atlas.message.MessageCode;

public class AtlasTypeException extends AtlasException {

	private static final long serialVersionUID = 1L;

	public AtlasTypeException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode, messageArguments, cause);
	}
}
