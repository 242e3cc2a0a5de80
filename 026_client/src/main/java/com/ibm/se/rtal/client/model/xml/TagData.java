/*
 * Carries one found tag entirely as strings (id, alert, battery, icon label and x, y, z
 * coordinates) plus a collection of Property values. The constructor stores each argument
 * unchanged and each getter returns it, so nothing is parsed, checked or copied here. Callers that
 * need numbers must convert the coordinate strings themselves.
 */
package com.ibm.se.rtal.client.model.xml;

import java.util.Collection;

/**
 * A tag found: its reading and its values of the class's property columns.
 */
public class TagData {

	private final String tagId;

	private final String alert;

	private final String battery;

	private final String iconLabel;

	private final String x;

	private final String y;

	private final String z;

	private final Collection<Property> properties;

	public TagData(String tagId, String alert, String battery, String iconLabel, String x, String y, String z, Collection<Property> properties) {
		this.tagId = tagId;
		this.alert = alert;
		this.battery = battery;
		this.iconLabel = iconLabel;
		this.x = x;
		this.y = y;
		this.z = z;
		this.properties = properties;
	}

	public String getTagId() {
		return tagId;
	}

	public String getAlert() {
		return alert;
	}

	public String getBattery() {
		return battery;
	}

	public String getIconLabel() {
		return iconLabel;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getZ() {
		return z;
	}

	public Collection<Property> getProperties() {
		return properties;
	}
}
