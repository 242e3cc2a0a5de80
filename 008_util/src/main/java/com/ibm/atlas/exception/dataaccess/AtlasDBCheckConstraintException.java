/*
 * Being an AtlasDBException, it is caught with those;
 * AtlasGenericPortlet.handleCheckConstraintException logs it and shows "code: text" on the next
 * page.
 */
package com.ibm.atlas.exception.dataaccess;

import com.ibm.atlas.message.MessageCode;

public class AtlasDBCheckConstraintException extends AtlasDBException {

	private static final long serialVersionUID = 1L;

	public AtlasDBCheckConstraintException(MessageCode messageCode, Object[] messageArguments, Throwable cause) {
		super(messageCode, messageArguments, cause);
	}
}
