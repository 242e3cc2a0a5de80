package com.ibm.atlas.transactions;

import com.ibm.atlas.adminobjects.Boundary;
import com.ibm.atlas.dbaccess.DBBoundaries;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

/**
 * Stores a new or changed boundary. A database error comes out of run wrapped in a RuntimeException.
 */
public class SaveBoundary implements Runnable {

	private final Boundary boundary;

	public SaveBoundary(Boundary boundary) {
		this.boundary = boundary;
	}

	public void run() {
		try {
			new DBBoundaries().save(boundary);
		} catch (AtlasDBException e) {
			throw new RuntimeException(e);
		}
	}
}
