package com.ibm.se.rtal.client.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tag shown in the active area: the last reading the server gave of it (position relative to
 * the area's offset, label, battery, icon, whether it is active) and whether it shows an alert
 * (one the user has not acknowledged). A clustered tag stands for several tags close together;
 * the model's cluster of the same id lists them.
 */
public class Tag {

	public static final String COPYRIGHT = Area.COPYRIGHT;

	private final String id;
	private final boolean clustered;
	private Map<String, String> reading = Collections.emptyMap();
	private String label;
	private double x;
	private double y;
	private double z;
	private boolean alert;

	Tag(String id, boolean clustered) {
		this.id = id;
		this.clustered = clustered;
	}

	public String getId() {
		return id;
	}

	public boolean isClustered() {
		return clustered;
	}

	public String getLabel() {
		return label;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public boolean isAlert() {
		return alert;
	}

	/** Whether the server counts the tag as active (seen lately); a cluster is active. */
	public boolean isActive() {
		return !"false".equals(reading.get("active")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The attributes of the last reading, by name. */
	public Map<String, String> getReading() {
		return reading;
	}

	void read(Map<String, String> reading, String label, double x, double y, double z) {
		this.reading = new LinkedHashMap<String, String>(reading);
		this.label = label;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	void setAlert(boolean alert) {
		this.alert = alert;
	}

	public String toString() {
		return id;
	}
}
