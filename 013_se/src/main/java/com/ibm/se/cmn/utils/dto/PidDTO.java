/*
 * Carries one PID definition as a serializable bean. The property list starts as an empty
 * ArrayList, so addProperty can append AgentPropDTO entries straight away. setProperties swaps in
 * a different list, and later additions go to that list.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One PID (configuration) of an edge agent: its bundle, whether it is a factory PID ("Y" or "N") and its properties (AgentPropDTO).
 */
public class PidDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String pidname;
	private String bundlename;
	private String bundleversion;
	/**
	 * Starts non-null so that addProperty works without a prior setProperties call.
	 */
	private Collection properties = new ArrayList();

	public String getPidname() {
		return pidname;
	}

	public void setPidname(String pidname) {
		this.pidname = pidname;
	}

	public String getBundlename() {
		return bundlename;
	}

	public void setBundlename(String bundlename) {
		this.bundlename = bundlename;
	}

	public String getBundleversion() {
		return bundleversion;
	}

	public void setBundleversion(String bundleversion) {
		this.bundleversion = bundleversion;
	}

	public Collection getProperties() {
		return properties;
	}

	/**
	 * Replaces the list by reference. Passing null makes a later addProperty throw
	 * NullPointerException, and passing a read-only collection makes it throw
	 * UnsupportedOperationException.
	 */
	public void setProperties(Collection properties) {
		this.properties = properties;
	}

	/**
	 * Stored as text rather than a boolean; the getter below uses an is-prefix but returns this
	 * String.
	 */
	private String factoryPid;

	/** @return "Y" for a factory PID, else "N" (or null when unknown) */
	public String isFactoryPid() {
		return factoryPid;
	}

	public void setFactoryPid(String factoryPid) {
		this.factoryPid = factoryPid;
	}

	/**
	 * Builds an AgentPropDTO from the seven strings exactly as given and appends it. Names are not
	 * checked for duplicates, so adding "port" twice leaves two entries.
	 */
	public void addProperty(String name, String value, String valueType, String cardinality, String description, String required, String included) {
		AgentPropDTO prop = new AgentPropDTO();
		prop.setPropname(name);
		prop.setPropvalue(value);
		prop.setPropvaluetype(valueType);
		prop.setPropcardinality(cardinality);
		prop.setPropdescription(description);
		prop.setPropisrequired(required);
		prop.setPropisincluded(included);
		properties.add(prop);
	}

}
