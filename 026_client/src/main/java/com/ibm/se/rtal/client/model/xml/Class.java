package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * An asset class: in search criteria its subclasses and properties, in search results the header of its property columns and its tags found.
 */
public class Class {

	private final String id;

	private final String name;

	private final Collection<Class> classes;

	private final Collection<Property> properties;

	private final Header header;

	private final Collection<TagData> tagDatas;

	public Class(String id, String name, Collection<Class> classes, Collection<Property> properties, Header header, Collection<TagData> tagDatas) {
		this.id = id;
		this.name = name;
		this.classes = classes;
		this.properties = properties;
		this.header = header;
		this.tagDatas = tagDatas;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Collection<Class> getClasses() {
		return classes;
	}

	public Collection<Property> getProperties() {
		return properties;
	}

	public Header getHeader() {
		return header;
	}

	public Collection<TagData> getTagDatas() {
		return tagDatas;
	}
}
