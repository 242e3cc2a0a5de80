/*
 * Maps IBMATLAS.BOUNDARIES rows to Boundary objects through the query, update and nextId helpers
 * of DBObject. A boundary id of 0 sends save to an insert with a fresh sequence id, and any other
 * id updates that row.
 */
package com.ibm.atlas.dbaccess;

import com.ibm.atlas.adminobjects.Boundary;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes the boundaries between zones in IBMATLAS.BOUNDARIES.
 */
public class DBBoundaries extends DBObject {

	private static final String TABLE = "IBMATLAS.BOUNDARIES";

	/**
	 * Shared row mapper; the type column is read through getChar into the boundary's char.
	 */
	private static final RowMapper<Boundary> MAPPER = new RowMapper<Boundary>() {
		public Boundary map(ResultSet rs) throws SQLException {
			Boundary b = new Boundary();
			b.setBoundaryId(rs.getInt("BOUNDARYID"));
			b.setZoneId(rs.getInt("ZONEID"));
			b.setRelZoneId(rs.getInt("RELZONEID"));
			b.setBoundaryType(getChar(rs, "BOUNDARYTYPE"));
			return b;
		}
	};

	/** The boundaries bordering the zone, by id. */
	public List findByRelZoneId(int relZoneId) throws AtlasDBException {
		// Ordered by id, so callers get the same order on every call.
		return query("SELECT BOUNDARYID, ZONEID, RELZONEID, BOUNDARYTYPE FROM IBMATLAS.BOUNDARIES WHERE RELZONEID = ? ORDER BY BOUNDARYID",
				MAPPER, Integer.valueOf(relZoneId));
	}

	/** Stores a new boundary (id 0, it gets its id) or writes a stored one. */
	public void save(Boundary b) throws AtlasDBException {
		if (b.getBoundaryId() == 0) {
			// The id is drawn before the insert and set on the object only after update returns. A
			// failed insert therefore leaves the id at 0, and a retry inserts again.
			int id = nextId("IBMATLAS.BOUNDARIES_SEQID");
			update(TABLE, "INSERT INTO IBMATLAS.BOUNDARIES (ZONEID, RELZONEID, BOUNDARYTYPE, BOUNDARYID) VALUES (?, ?, ?, ?)",
					Integer.valueOf(b.getZoneId()), Integer.valueOf(b.getRelZoneId()), Character.valueOf(b.getBoundaryType()), Integer.valueOf(id));
			b.setBoundaryId(id);
		} else {
			update(TABLE, "UPDATE IBMATLAS.BOUNDARIES SET ZONEID = ?, RELZONEID = ?, BOUNDARYTYPE = ? WHERE BOUNDARYID = ?",
					Integer.valueOf(b.getZoneId()), Integer.valueOf(b.getRelZoneId()), Character.valueOf(b.getBoundaryType()),
					Integer.valueOf(b.getBoundaryId()));
		}
	}

	public void delete(int boundaryId) throws AtlasDBException {
		update(TABLE, "DELETE FROM IBMATLAS.BOUNDARIES WHERE BOUNDARYID = ?", Integer.valueOf(boundaryId));
	}
}
