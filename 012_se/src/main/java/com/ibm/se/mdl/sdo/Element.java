package com.ibm.se.mdl.sdo;

import java.io.Serializable;

/**
 * A simple element (field) of an event node: its name, data type ("String", "DateTime",
 * "Integer", "Long", "Double" or "Boolean"), value and namespace.
 */
public class Element implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public String namespace;
	public String name;
	public String dataType;
	public Object value;

	public Element(String namespace, String name, String dataType, Object value) {
		this.namespace = namespace;
		this.name = name;
		this.dataType = dataType;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value; //$NON-NLS-1$
	}
}
