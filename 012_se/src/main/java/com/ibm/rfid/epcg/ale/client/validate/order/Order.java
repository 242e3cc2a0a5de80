package com.ibm.rfid.epcg.ale.client.validate.order;

import java.io.Serializable;
import java.util.List;

/**
 * An order to validate: the tags of its items and the logical readers that read them.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String[] logicalReaders;

	private final List<String> tags;

	public Order(String id, String[] logicalReaders, List<String> tags) {
		this.id = id;
		this.logicalReaders = logicalReaders;
		this.tags = tags;
	}

	public String getId() {
		return id;
	}

	public String[] getLogicalReaders() {
		return logicalReaders;
	}

	public List<String> getTags() {
		return tags;
	}
}
