package com.ibm.atlas.dbaccess;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.util.List;

/**
 * Reads which groups hold which (IBMATLAS.GROUP2GROUP); DBGroup.save writes them.
 */
public class DBGroup2Group extends DBObject {

	/** The ids of the groups that hold the group. */
	public List findByChildId(int childId) throws AtlasDBException {
		return query("SELECT PARENTID FROM IBMATLAS.GROUP2GROUP WHERE CHILDID = ? ORDER BY PARENTID", INT, Integer.valueOf(childId));
	}

	/** The ids of the groups the group holds itself. */
	public List findDirectChildrenByParentID(int parentId) throws AtlasDBException {
		return query("SELECT CHILDID FROM IBMATLAS.GROUP2GROUP WHERE PARENTID = ? ORDER BY CHILDID", INT, Integer.valueOf(parentId));
	}
}
