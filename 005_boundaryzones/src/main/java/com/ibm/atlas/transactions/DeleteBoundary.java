package com.ibm.atlas.transactions;

import com.ibm.atlas.adminobjects.Boundary;
import com.ibm.atlas.dbaccess.DBBoundaries;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

/**
 * Deletes a boundary. A database error comes out of run wrapped in a RuntimeException.
 */
public class DeleteBoundary implements Runnable {

	private final Boundary boundary;

	public DeleteBoundary(Boundary boundary) {
		this.boundary = boundary;
	}

	public void run() {
		try {
			new DBBoundaries().delete(boundary.getBoundaryId());
		} catch (AtlasDBException e) {
			throw new RuntimeException(e);
		}
	}
}
