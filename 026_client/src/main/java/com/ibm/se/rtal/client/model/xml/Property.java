package com.ibm.se.rtal.client.model.xml;

/**
 * A property: in search criteria its name, type and list of choices; in results its value.
 */
public class Property {

	private final String name;

	private final String type;

	private final String list;

	private final String value;

	public Property(String name, String type, String list, String value) {
		this.name = name;
		this.type = type;
		this.list = list;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getList() {
		return list;
	}

	public String getValue() {
		return value;
	}
}
