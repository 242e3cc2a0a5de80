package com.ibm.rfid.epcg.ale.client.validate.shipment;

import java.io.Serializable;
import java.util.Set;

/**
 * The result of one package level in one event cycle: its tags seen and not seen, and, for the
 * top level in strict mode, the tags seen that belong to no level of the shipment.
 */
public class PackageLevelResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String type;

	private final Set<String> found;

	private final Set<String> missing;

	private final Set<String> unexpected;

	public PackageLevelResult(String id, String type, Set<String> found, Set<String> missing, Set<String> unexpected) {
		this.id = id;
		this.type = type;
		this.found = found;
		this.missing = missing;
		this.unexpected = unexpected;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public Set<String> getFound() {
		return found;
	}

	public Set<String> getMissing() {
		return missing;
	}

	public Set<String> getUnexpected() {
		return unexpected;
	}

	public boolean isValid() {
		return missing.isEmpty() && unexpected.isEmpty();
	}
}
