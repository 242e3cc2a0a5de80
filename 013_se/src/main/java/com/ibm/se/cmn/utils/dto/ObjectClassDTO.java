/*
 * Carries one object class between layers as a serializable bean. It holds four plain strings and
 * two raw collections that start null. Getters return the stored references as they are, so
 * callers share and may change the same collections.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * An object class (configuration group): its name, description, category, abstract class, metadata values (ObjectClassMetaDataDTO) and agents (DCAgentDTO).
 */
public class ObjectClassDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String objectclassname;
	private String description;
	private String categoryname;
	private String abstractobjectclassname;
	/**
	 * Raw Collection, so the compiler does not enforce any element type; readers must cast each
	 * element and can hit ClassCastException if another type was added.
	 */
	private Collection metadata;
	/**
	 * Also a raw Collection that starts null; call setAgents before reading or iterating it.
	 */
	private Collection agents;

	public String getObjectclassname() {
		return objectclassname;
	}

	public void setObjectclassname(String objectclassname) {
		this.objectclassname = objectclassname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getAbstractobjectclassname() {
		return abstractobjectclassname;
	}

	public void setAbstractobjectclassname(String abstractobjectclassname) {
		this.abstractobjectclassname = abstractobjectclassname;
	}

	public Collection getMetadata() {
		return metadata;
	}

	/**
	 * Stores the caller's collection by reference, so changes the caller makes later are visible
	 * through getMetadata.
	 */
	public void setMetadata(Collection metadata) {
		this.metadata = metadata;
	}

	public Collection getAgents() {
		return agents;
	}

	public void setAgents(Collection agents) {
		this.agents = agents;
	}

}
