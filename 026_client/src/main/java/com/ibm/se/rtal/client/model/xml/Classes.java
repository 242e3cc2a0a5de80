package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * The asset classes a search can be restricted to.
 */
public class Classes {

	private final Collection<Class> classes;

	public Classes(Collection<Class> classes) {
		this.classes = classes;
	}

	public Collection<Class> getClasses() {
		return classes;
	}
}
