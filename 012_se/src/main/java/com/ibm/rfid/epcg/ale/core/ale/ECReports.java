package com.ibm.rfid.epcg.ale.core.ale;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The reports of one ALE event cycle: the name of the spec that ran, when it ended, the spec
 * itself when it asks to be included (null otherwise), and one report per report spec.
 */
public class ECReports implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String specName;

	private final String date;

	private final ECSpec spec;

	private final List<ECReport> reports;

	public ECReports(String specName, String date, ECSpec spec, List<ECReport> reports) {
		this.specName = specName;
		this.date = date;
		this.spec = spec;
		this.reports = reports;
	}

	public String getSpecName() {
		return specName;
	}

	public String getDate() {
		return date;
	}

	public ECSpec getSpec() {
		return spec;
	}

	public List<ECReport> getReports() {
		return reports;
	}

	/**
	 * The tags of every group member of every report, in document order, each once: a member is
	 * named by its epc, else its tag, raw hex or raw decimal form.
	 */
	public Set<String> getMemberIds() {
		Set<String> ids = new LinkedHashSet<String>();
		for (ECReport report : reports) {
			for (ECReportGroup group : report.getGroups()) {
				for (ECReportGroupListMember member : group.getMembers()) {
					ids.add(member.getId());
				}
			}
		}
		return ids;
	}
}
