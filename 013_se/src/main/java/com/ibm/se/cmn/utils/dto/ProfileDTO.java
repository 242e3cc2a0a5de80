/*
 * Carries one profile as a serializable bean. The property map and pack type list start empty and
 * are handed out by reference, so callers fill them in place through the getters or replace them
 * through the setters.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A supply chain profile: its name, description, properties (e.g. companyprefix) and the names of its pack types.
 */
public class ProfileDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	/**
	 * Raw HashMap, so keys and values are not type-checked; readers cast what they take out.
	 */
	private HashMap properties = new HashMap();
	/**
	 * Pack type names only, not PackTypeDTO objects; the raw list does not enforce this.
	 */
	private ArrayList packtypes = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public HashMap getProperties() {
		return properties;
	}

	/**
	 * Replaces the map by reference; a null argument is stored, and later getProperties().put
	 * calls then throw NullPointerException.
	 */
	public void setProperties(HashMap properties) {
		this.properties = properties;
	}

	public ArrayList getPacktypes() {
		return packtypes;
	}

	public void setPacktypes(ArrayList packtypes) {
		this.packtypes = packtypes;
	}

	public ProfileDTO() {
	}

	/**
	 * Sets only the name; the map and list keep their empty defaults.
	 */
	public ProfileDTO(String name) {
		this.name = name;
	}

}
