package com.ibm.sensorevent.model.generic;

import com.ibm.se.cmn.utils.exception.SensorEventException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named group of typed attributes and nested groups, the building block of every sensor-event
 * payload.
 */
public class GenericGroup implements IGenericGroup, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Map<String, GenericAttribute> attributes = new LinkedHashMap<String, GenericAttribute>();
	private final List<GenericGroup> groups = new ArrayList<GenericGroup>();

	public GenericGroup(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IGenericAttribute getAttribute(String name) {
		return attributes.get(name);
	}

	@Override
	public Collection<GenericAttribute> getAttributes() {
		return attributes.values();
	}

	@Override
	public void addAttribute(GenericAttribute attribute) throws SensorEventException {
		if (attribute.getName() == null) {
			throw new SensorEventException("An attribute of group " + name + " has no name"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		put(attribute);
	}

	/**
	 * Adds the attribute, replacing one of the same name.
	 */
	public void put(GenericAttribute attribute) {
		attributes.put(attribute.getName(), attribute);
	}

	@Override
	public void addStringAttribute(String name, String value) throws SensorEventException {
		addAttribute(new GenericAttribute(name, IGenericAttribute.TYPE_STRING, value));
	}

	@Override
	public void addStringArrayAttribute(String name, String[] value) throws SensorEventException {
		addAttribute(new GenericAttribute(name, IGenericAttribute.TYPE_STRING_ARRAY, value));
	}

	@Override
	public void addBooleanAttribute(String name, boolean value) throws SensorEventException {
		addAttribute(new GenericAttribute(name, IGenericAttribute.TYPE_BOOLEAN, Boolean.valueOf(value)));
	}

	/**
	 * The string, or the text form of a scalar value; a string array throws.
	 */
	@Override
	public String getStringAttributeValue(String name) throws SensorEventException {
		IGenericAttribute attribute = attributes.get(name);
		return attribute == null ? null : attribute.getStringValue();
	}

	/**
	 * The string array; a string attribute gives a one-element array, any other type throws.
	 */
	@Override
	public String[] getStringAttributeArrayValue(String name) throws SensorEventException {
		IGenericAttribute attribute = attributes.get(name);
		if (attribute == null) {
			return null;
		}
		if (attribute.getType() == IGenericAttribute.TYPE_STRING) {
			return new String[] { attribute.getStringValue() };
		}
		return attribute.getStringArrayValue();
	}

	/**
	 * A boolean attribute, or a string attribute holding "true" (any case); false when absent.
	 */
	@Override
	public boolean getBooleanAttributeValue(String name) throws SensorEventException {
		IGenericAttribute attribute = attributes.get(name);
		if (attribute == null) {
			return false;
		}
		if (attribute.getType() != IGenericAttribute.TYPE_BOOLEAN && attribute.getType() != IGenericAttribute.TYPE_STRING) {
			throw new SensorEventException("Attribute " + name + " of group " + this.name + " is not a boolean"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return Boolean.parseBoolean(attribute.getStringValue());
	}

	@Override
	public IGenericGroup getGroup(String name) {
		for (GenericGroup group : groups) {
			if (group.getName().equals(name)) {
				return group;
			}
		}
		return null;
	}

	@Override
	public Collection<GenericGroup> getGroups() {
		return groups;
	}

	@Override
	public void addGroup(GenericGroup group) {
		groups.add(group);
	}

	/**
	 * The first nested group of that name, added empty when there is none.
	 */
	protected GenericGroup getOrAddGroup(String name) {
		GenericGroup group = (GenericGroup) getGroup(name);
		if (group == null) {
			group = new GenericGroup(name);
			addGroup(group);
		}
		return group;
	}

	/**
	 * Nested groups of the given class, in order.
	 */
	protected <T extends GenericGroup> List<T> getGroupsOf(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (GenericGroup group : groups) {
			if (type.isInstance(group)) {
				result.add(type.cast(group));
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return name + attributes.values() + (groups.isEmpty() ? "" : groups.toString()); //$NON-NLS-1$
	}
}
