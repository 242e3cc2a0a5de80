package com.ibm.sensorevent.model.generic;

import com.ibm.se.cmn.utils.exception.SensorEventException;

import java.util.Collection;

/**
 * A named group of typed attributes (one per name, in the order added) and of nested groups (in
 * the order added; several may share a name). Getters answer null for an absent name.
 */
public interface IGenericGroup {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public String getName();

	public IGenericAttribute getAttribute(String name);

	public Collection<GenericAttribute> getAttributes();

	/** Adds the attribute, replacing one of the same name; an attribute without a name throws. */
	public void addAttribute(GenericAttribute attribute) throws SensorEventException;

	public void addStringAttribute(String name, String value) throws SensorEventException;

	public void addStringArrayAttribute(String name, String[] value) throws SensorEventException;

	public void addBooleanAttribute(String name, boolean value) throws SensorEventException;

	public String getStringAttributeValue(String name) throws SensorEventException;

	public String[] getStringAttributeArrayValue(String name) throws SensorEventException;

	/** True for a boolean attribute holding true or a string attribute "true" (any case). */
	public boolean getBooleanAttributeValue(String name) throws SensorEventException;

	/** The first nested group of that name, or null. */
	public IGenericGroup getGroup(String name);

	public Collection<GenericGroup> getGroups();

	public void addGroup(GenericGroup group);
}
