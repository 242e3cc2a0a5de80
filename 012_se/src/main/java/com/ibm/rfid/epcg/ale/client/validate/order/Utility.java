package com.ibm.rfid.epcg.ale.client.validate.order;

import com.ibm.rfid.epcg.ale.core.ale.ECReports;
import com.ibm.rfid.epcg.ale.core.ale.ECSpec;
import com.ibm.se.cmn.utils.logger.RUCLogger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The order validation rules: the event cycle spec for an order, the result of one event cycle's
 * reports, the merge of that result into the order's state, and the removal of one item.
 */
public class Utility {

	public static ECSpec toEventCycleSpec(AddOrderCommand command, long stableSetInterval,
		boolean includeSpecInReports, boolean controlLogicalReaders) {
		return new ECSpec(command.getOrder().getLogicalReaders(), stableSetInterval, includeSpecInReports,
			controlLogicalReaders);
	}

	/**
	 * Returns what the reports add to the previous state: the order's tags seen for the first
	 * time, the unexpected tags seen for the first time (when relevant) and the tags still
	 * missing; null when the reports add nothing.
	 */
	public static OrderResult validate(Order order, ECReports reports, OrderResult previous) {
		final String methodName = "validate";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(Utility.class, methodName);
		}
		Set<String> found = new LinkedHashSet<String>();
		Set<String> unexpected = new LinkedHashSet<String>();
		for (String tag : reports.getMemberIds()) {
			if (order.getTags().contains(tag)) {
				if (!previous.getFound().contains(tag)) {
					found.add(tag);
				}
			}
			else if (previous.isUnexpectedTagsAreRelevant() && !previous.getUnexpected().contains(tag)) {
				unexpected.add(tag);
			}
		}
		OrderResult current = null;
		if (!found.isEmpty() || !unexpected.isEmpty()) {
			Set<String> missing = new LinkedHashSet<String>(previous.getMissing());
			missing.removeAll(found);
			current = new OrderResult.Builder().complete(false).order(order).
				unexpectedTagsAreRelevant(previous.isUnexpectedTagsAreRelevant()).
				found(found).missing(missing).unexpected(unexpected).build();
		}
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(Utility.class, methodName);
		}
		return current;
	}

	/**
	 * Adds the tags found and the unexpected tags of current to the previous state.
	 */
	public static OrderResult merge(OrderResult previous, OrderResult current) {
		Set<String> found = new LinkedHashSet<String>(previous.getFound());
		found.addAll(current.getFound());
		Set<String> unexpected = new LinkedHashSet<String>(previous.getUnexpected());
		unexpected.addAll(current.getUnexpected());
		return new OrderResult.Builder().complete(previous.isComplete()).order(previous.getOrder()).
			unexpectedTagsAreRelevant(previous.isUnexpectedTagsAreRelevant()).
			found(found).unexpected(unexpected).build();
	}

	/**
	 * Returns the state with the item's tag taken out of the order; null when the order has no
	 * such tag.
	 */
	public static OrderResult removeItem(String tag, OrderResult previous) {
		Order order = previous.getOrder();
		if (!order.getTags().contains(tag)) {
			return null;
		}
		List<String> tags = new ArrayList<String>(order.getTags());
		tags.remove(tag);
		Set<String> found = new LinkedHashSet<String>(previous.getFound());
		found.remove(tag);
		return new OrderResult.Builder().complete(previous.isComplete()).
			order(new Order(order.getId(), order.getLogicalReaders(), tags)).
			unexpectedTagsAreRelevant(previous.isUnexpectedTagsAreRelevant()).
			found(found).unexpected(previous.getUnexpected()).build();
	}
}
