package com.ibm.atlas.dbaccess;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads which groups hold which (IBMATLAS.GROUP2GROUP); DBGroup.save writes them.
 */
public class DBGroup2Group extends DBObject {

	private static final RowMapper<Integer> ID = new RowMapper<Integer>() {
		public Integer map(ResultSet rs) throws SQLException {
			return Integer.valueOf(rs.getInt(1));
		}
	};

	/** The ids of the groups that hold the group. */
	public List findByChildId(int childId) throws AtlasDBException {
		return query("SELECT PARENTID FROM IBMATLAS.GROUP2GROUP WHERE CHILDID = ? ORDER BY PARENTID", ID, Integer.valueOf(childId));
	}

	/** The ids of the groups the group holds itself. */
	public List findDirectChildrenByParentID(int parentId) throws AtlasDBException {
		return query("SELECT CHILDID FROM IBMATLAS.GROUP2GROUP WHERE PARENTID = ? ORDER BY CHILDID", ID, Integer.valueOf(parentId));
	}
}
