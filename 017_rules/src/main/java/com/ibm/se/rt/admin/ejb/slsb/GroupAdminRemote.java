package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;

import javax.ejb.Remote;

/**
 * Remote view of the group bean (bound at ejb/GroupAdmin): the groups of items (IBMATLAS.GROUPS).
 */
@Remote
public interface GroupAdminRemote {

	/** The name of the group of that id (a number as text), or null when there is none. */
	public String getGroupName(String groupId) throws AtlasDBException;
}
