package com.ibm.websphere.ce.cm;

import java.sql.SQLException;

/**
 * Stand-in for the application server's data-source exception (the server is not rebuilt): the
 * SQLException its data sources raise when an insert breaks a unique key.
 */
public class DuplicateKeyException extends SQLException {

	private static final long serialVersionUID = 1L;

	public DuplicateKeyException(String reason) {
		super(reason);
	}
}
