package com.ibm.atlas.exception.dataaccess;

import com.ibm.atlas.message.MessageCode;

import java.util.List;

/**
 * A unique key was violated. The message arguments are the database's text, the table and the
 * SQL code (-803); the column values are those of the row that was refused.
 */
public class AtlasDBUniqueException extends AtlasDBException {

	private static final long serialVersionUID = 1L;

	private final List colValues;

	public AtlasDBUniqueException(MessageCode messageCode, Object[] messageArguments, Throwable cause, List colValues) {
		super(messageCode, messageArguments, cause);
		this.colValues = colValues;
	}

	public List getColValues() {
		return colValues;
	}
}
