package com.ibm.rfid.epcg.ale.core.ale;

import java.io.Serializable;
import java.util.List;

/**
 * A group of a report; the default group has a null name.
 */
public class ECReportGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String groupName;

	private final List<ECReportGroupListMember> members;

	public ECReportGroup(String groupName, List<ECReportGroupListMember> members) {
		this.groupName = groupName;
		this.members = members;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<ECReportGroupListMember> getMembers() {
		return members;
	}
}
