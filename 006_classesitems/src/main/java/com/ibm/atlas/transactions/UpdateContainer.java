package com.ibm.atlas.transactions;

import com.ibm.atlas.dbaccess.DBTItem;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.util.List;

/**
 * Makes the given items the only ones a container holds directly. A database error comes out of run
 * wrapped in a RuntimeException.
 */
public class UpdateContainer implements Runnable {

	private final Integer containerId;
	private final List childIds;

	/** childIds: the ids (Integer) of the items the container is to hold. */
	public UpdateContainer(Integer containerId, List childIds) {
		this.containerId = containerId;
		this.childIds = childIds;
	}

	public void run() {
		try {
			new DBTItem().updateContainer(containerId.intValue(), childIds);
		} catch (AtlasDBException e) {
			throw new RuntimeException(e);
		}
	}
}
