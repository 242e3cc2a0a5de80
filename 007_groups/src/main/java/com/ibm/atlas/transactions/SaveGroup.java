package com.ibm.atlas.transactions;

import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import java.util.List;

/**
 * Stores a group (a new one gets its id) with the groups it holds. A database error comes out of
 * run wrapped in a RuntimeException.
 */
public class SaveGroup implements Runnable {

	private final Group group;
	private final List memberIds;

	/** memberIds: the ids (Integer) of the groups the group holds. */
	public SaveGroup(Group group, List memberIds) {
		this.group = group;
		this.memberIds = memberIds;
	}

	public void run() {
		try {
			new DBGroup().save(group, memberIds);
		} catch (AtlasDBException e) {
			throw new RuntimeException(e);
		}
	}
}
