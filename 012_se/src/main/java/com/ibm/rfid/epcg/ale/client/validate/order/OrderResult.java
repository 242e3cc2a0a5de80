package com.ibm.rfid.epcg.ale.client.validate.order;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The validation state of an order: the order's tags seen so far (found), those not yet seen
 * (missing) and the tags seen that are not in the order (unexpected, kept only when they are
 * relevant). A complete result holds the whole state; an incomplete one holds only what one
 * event cycle added.
 */
public class OrderResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Order order;

	private final boolean complete;

	private final boolean unexpectedTagsAreRelevant;

	private final Set<String> found;

	private final Set<String> missing;

	private final Set<String> unexpected;

	private OrderResult(Builder builder) {
		order = builder.order;
		complete = builder.complete;
		unexpectedTagsAreRelevant = builder.unexpectedTagsAreRelevant;
		found = builder.found;
		unexpected = builder.unexpected;
		if (builder.missing != null) {
			missing = builder.missing;
		}
		else {
			missing = new LinkedHashSet<String>(order.getTags());
			missing.removeAll(found);
		}
	}

	public Order getOrder() {
		return order;
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isUnexpectedTagsAreRelevant() {
		return unexpectedTagsAreRelevant;
	}

	public Set<String> getFound() {
		return Collections.unmodifiableSet(found);
	}

	public Set<String> getMissing() {
		return Collections.unmodifiableSet(missing);
	}

	public Set<String> getUnexpected() {
		return Collections.unmodifiableSet(unexpected);
	}

	/**
	 * True when no tag of the order is missing and no relevant unexpected tag was seen.
	 */
	public boolean isValid() {
		return missing.isEmpty() && (!unexpectedTagsAreRelevant || unexpected.isEmpty());
	}

	public static class Builder {

		private Order order;

		private boolean complete;

		private boolean unexpectedTagsAreRelevant;

		private Set<String> found = new LinkedHashSet<String>();

		private Set<String> missing;

		private Set<String> unexpected = new LinkedHashSet<String>();

		public Builder order(Order order) {
			this.order = order;
			return this;
		}

		public Builder complete(boolean complete) {
			this.complete = complete;
			return this;
		}

		public Builder unexpectedTagsAreRelevant(boolean unexpectedTagsAreRelevant) {
			this.unexpectedTagsAreRelevant = unexpectedTagsAreRelevant;
			return this;
		}

		public Builder found(Collection<String> tags) {
			found = new LinkedHashSet<String>(tags);
			return this;
		}

		/**
		 * Without it, missing is the order's tags less found.
		 */
		public Builder missing(Collection<String> tags) {
			missing = new LinkedHashSet<String>(tags);
			return this;
		}

		public Builder unexpected(Collection<String> tags) {
			unexpected = new LinkedHashSet<String>(tags);
			return this;
		}

		public OrderResult build() {
			return new OrderResult(this);
		}
	}
}
