package com.ibm.rfid.epcg.ale.client.validate.shipment;

import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.se.cmn.utils.logger.RUCLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The shipment validation rules: the event cycle spec for a shipment, and the result of one event
 * cycle's reports for each of its package levels.
 */
public class Utility {

	public static ECSpec toEcSpec(AddShipmentCommand command, long stableSetInterval,
		boolean includeSpecInReports, boolean controlLogicalReaders) {
		return new ECSpec(command.getLogicalReaders(), stableSetInterval, includeSpecInReports, controlLogicalReaders);
	}

	/**
	 * One result per package level, top level first, then each level's packed levels in order.
	 * In strict mode the top level's result also holds the tags seen that no level lists.
	 */
	public static Collection<PackageLevelResult> validate(PackageLevel packageLevel, ECReports reports, boolean strict) {
		final String methodName = "validate";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(Utility.class, methodName);
		}
		Set<String> seen = reports.getMemberIds();
		List<PackageLevelResult> results = new ArrayList<PackageLevelResult>();
		Set<String> listed = new LinkedHashSet<String>();
		addResults(packageLevel, seen, results, listed);
		Set<String> unexpected = new LinkedHashSet<String>();
		if (strict) {
			unexpected.addAll(seen);
			unexpected.removeAll(listed);
		}
		PackageLevelResult top = results.get(0);
		results.set(0, new PackageLevelResult(top.getId(), top.getType(), top.getFound(), top.getMissing(), unexpected));
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(Utility.class, methodName);
		}
		return results;
	}

	private static void addResults(PackageLevel level, Set<String> seen, List<PackageLevelResult> results, Set<String> listed) {
		Set<String> found = new LinkedHashSet<String>();
		Set<String> missing = new LinkedHashSet<String>();
		for (String tag : level.getTags()) {
			listed.add(tag);
			(seen.contains(tag) ? found : missing).add(tag);
		}
		results.add(new PackageLevelResult(level.getId(), level.getType(), found, missing, Collections.<String>emptySet()));
		for (PackageLevel child : level.getPackageLevels()) {
			addResults(child, seen, results, listed);
		}
	}
}
