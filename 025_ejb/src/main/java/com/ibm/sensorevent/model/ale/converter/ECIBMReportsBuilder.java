package com.ibm.sensorevent.model.ale.converter;

import com.ibm.rfid.epcg.ale.core.ale.ECReport;
import com.ibm.rfid.epcg.ale.core.ale.ECReportGroup;
import com.ibm.rfid.epcg.ale.core.ale.ECReportGroupListMember;
import com.ibm.rfid.epcg.ale.core.ale.ECReports;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds reports of an ALE event cycle for the server, filtering cross reads: a tag that the
 * reports show more than once (read by several readers of the cycle) is kept only where it shows
 * first, in document order.
 */
public class ECIBMReportsBuilder {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public ECIBMReportsBuilder() {
	}

	/**
	 * @return the reports with every tag in its first place only
	 */
	public ECReports filter(ECReports reports) {
		Set<String> seen = new HashSet<String>();
		List<ECReport> filtered = new ArrayList<ECReport>();
		for (ECReport report : reports.getReports()) {
			List<ECReportGroup> groups = new ArrayList<ECReportGroup>();
			for (ECReportGroup group : report.getGroups()) {
				List<ECReportGroupListMember> members = new ArrayList<ECReportGroupListMember>();
				for (ECReportGroupListMember member : group.getMembers()) {
					if (seen.add(member.getId())) {
						members.add(member);
					}
				}
				groups.add(new ECReportGroup(group.getGroupName(), members));
			}
			filtered.add(new ECReport(report.getReportName(), groups));
		}
		return new ECReports(reports.getSpecName(), reports.getDate(), reports.getSpec(), filtered);
	}
}
