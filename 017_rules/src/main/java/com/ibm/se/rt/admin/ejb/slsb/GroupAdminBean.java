/*
 * Turns a group id given as text into the group name: it parses the id, reads the row through
 * DBGroup.findByGrpID, and returns that group's name, or null when none matches. Trace entry and
 * exit are logged only while tracing is on.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.dbaccess.DBGroup;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import javax.ejb.Stateless;

/**
 * Stateless bean behind GroupAdminRemote.
 */
@Stateless
public class GroupAdminBean implements GroupAdminRemote {

	public String getGroupName(String groupId) throws AtlasDBException {
		String method = "getGroupName";
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceEntry(this, method);
		}
		// Non-numeric or null text throws NumberFormatException before the lookup.
		Group group = new DBGroup().findByGrpID(Integer.parseInt(groupId));
		if (AdminUILogger.singleton().isTraceEnabled()) {
			AdminUILogger.singleton().traceExit(this, method);
		}
		return group != null ? group.getGroupName() : null;
	}
}
