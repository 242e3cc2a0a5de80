/*
 * Raised by ClockGeneratorManager with ATL08044E and the replay id when a replay clock is unknown
 * or unreadable.
 */
package com.ibm.atlas.exception;

import com.ibm.atlas.message.MessageCode;

public class AtlasClockException extends AtlasException {

	private static final long serialVersionUID = 1L;

	public AtlasClockException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode, messageArguments, cause);
	}
}
