package com.ibm.atlas.dbutils;

import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

/**
 * Converts times of the database server's clock (the stored CREDATs) to this machine's clock, so
 * that they compare with System.currentTimeMillis(). The difference of the clocks is measured once,
 * when the synchronizer is made.
 */
public class ClockSynchronizer {

	private final long offset;

	public ClockSynchronizer() throws AtlasDBException {
		long before = System.currentTimeMillis();
		long server = DBObject.getServerTimestamp().getTime();
		long after = System.currentTimeMillis();
		offset = (before + after) / 2 - server;
	}

	/** The given server time in this machine's clock. */
	public long synchronize(long serverTime) {
		return serverTime + offset;
	}
}
