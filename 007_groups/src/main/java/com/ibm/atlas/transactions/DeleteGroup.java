package com.ibm.atlas.transactions;

import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;

/**
 * Deletes a group; the items and groups it held stay, without it. A database error comes out of run
 * wrapped in a RuntimeException.
 */
public class DeleteGroup implements Runnable {

	private Group group;

	public DeleteGroup(Group group) {
		this.group = group;
	}

	public void run() {
		try {
			new DBGroup().delete(group.getGroupId());
		} catch (AtlasDBException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets go of the deleted group. */
	public void release() {
		group = null;
	}
}
