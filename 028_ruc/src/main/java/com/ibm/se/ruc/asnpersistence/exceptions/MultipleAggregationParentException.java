package com.ibm.se.ruc.asnpersistence.exceptions;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

/**
 * A package level with several tags that has levels packed in it: its children have no single parent.
 */
public class MultipleAggregationParentException extends ReusableComponentException {

	private static final long serialVersionUID = 1L;

	public MultipleAggregationParentException() {
		super("A package level with packed levels has more than one tag"); //$NON-NLS-1$
	}
}
