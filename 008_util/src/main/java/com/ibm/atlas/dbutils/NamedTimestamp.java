package com.ibm.atlas.dbutils;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A named point in time, such as the last change of a kind of display data.
 */
public class NamedTimestamp implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Timestamp timeStamp;

	public NamedTimestamp(String name, Timestamp timeStamp) {
		this.name = name;
		this.timeStamp = timeStamp;
	}

	public String getName() {
		return name;
	}

	public Timestamp getTimeStamp() {
		return timeStamp;
	}
}
