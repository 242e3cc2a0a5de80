/*
 * Holds an area name and a collection of Class entries as final fields; the getters return the
 * very references given to the constructor, uncopied.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The tags found in one area, by class.
 */
public class ReportEntry {

	private final String areaName;

	private final Collection<Class> classes;

	public ReportEntry(String areaName, Collection<Class> classes) {
		this.areaName = areaName;
		this.classes = classes;
	}

	public String getAreaName() {
		return areaName;
	}

	public Collection<Class> getClasses() {
		return classes;
	}
}
