package com.ibm.se.mdl.sdo;

/**
 * What a sensor event is about (a tag, an asset): its id, the id of the component holding it and any further fields.
 */
public class Subject extends AbstractDataObject {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String ELEMENT = "subject"; //$NON-NLS-1$

	public Subject() {
		super(ELEMENT);
	}

	public static Subject create() {
		return new Subject();
	}

	public String getId() {
		return getStringField("id"); //$NON-NLS-1$
	}

	public void setId(String id) {
		set("id", id); //$NON-NLS-1$
	}

	public String getComponentId() {
		return getStringField("component_id"); //$NON-NLS-1$
	}

	public void setComponentId(String componentId) {
		set("component_id", componentId); //$NON-NLS-1$
	}
}
