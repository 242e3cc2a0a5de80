package com.ibm.atlas.dbutils;

import com.ibm.atlas.dbaccess.DBObject;
import com.ibm.atlas.exception.AtlasClockException;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.atlas.message.MessageCode;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * The clocks of replay sessions (IBMATLAS.REPLAYCLOCKS). A replay clock started at REALSTART
 * (server time) shows SIMSTART then, and runs SPEED times as fast as the server clock.
 */
public class ClockGeneratorManager extends DBObject {

	private static final ClockGeneratorManager instance = new ClockGeneratorManager();

	private ClockGeneratorManager() {
	}

	public static ClockGeneratorManager getInstance() {
		return instance;
	}

	/**
	 * The time the replay clock shows now.
	 * @throws AtlasClockException for an unknown replay id or when the clock can't be read
	 */
	public Timestamp getSimulationTimestamp(final String replayId) throws AtlasClockException {
		try {
			final long now = getServerTimestamp().getTime();
			Timestamp simulated = queryFirst(
					"SELECT SIMSTART, REALSTART, SPEED FROM IBMATLAS.REPLAYCLOCKS WHERE REPLAYID = ?",
					new RowMapper<Timestamp>() {
						public Timestamp map(ResultSet rs) throws SQLException {
							long elapsed = now - rs.getTimestamp("REALSTART").getTime();
							return new Timestamp(rs.getTimestamp("SIMSTART").getTime() + (long) (elapsed * rs.getDouble("SPEED")));
						}
					}, replayId);
			if (simulated == null) {
				throw new AtlasClockException(MessageCode.ATL08044E, new Object[] { replayId }, null);
			}
			return simulated;
		} catch (AtlasDBException e) {
			throw new AtlasClockException(MessageCode.ATL08044E, new Object[] { replayId }, e);
		}
	}
}
