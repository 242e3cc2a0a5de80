package com.ibm.se.ruc.asnpersistence.exceptions;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

/**
 * A tag that stands more than once in an ASN.
 */
public class DuplicateTagInASNException extends ReusableComponentException {

	private static final long serialVersionUID = 1L;

	public DuplicateTagInASNException() {
		super("A tag stands more than once in the ASN"); //$NON-NLS-1$
	}
}
