package com.ibm.se.rtal.client.model;

import java.awt.geom.Point2D;

/**
 * A zone of the active area: its polygon (in the server's coordinates), heights, function (the
 * zone class the server gives, or "area" for an area that lies in the active one) and the number
 * of tags in it at the last update.
 */
public class Zone {

	public static final String COPYRIGHT = Area.COPYRIGHT;

	/** The function of a zone that is an area of its own. */
	public static final String AREA = "area"; //$NON-NLS-1$

	private final String id;
	private final String name;
	private final String function;
	private final String areaId;
	private final Point2D.Double[] points;
	private final double minZ;
	private final double maxZ;
	private int count;

	public Zone(String id, String name, String function, String areaId, Point2D.Double[] points, double minZ, double maxZ) {
		this.id = id;
		this.name = name;
		this.function = function;
		this.areaId = areaId;
		this.points = points;
		this.minZ = minZ;
		this.maxZ = maxZ;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFunction() {
		return function;
	}

	/** The area the zone is shown in. */
	public String getAreaId() {
		return areaId;
	}

	public Point2D.Double[] getPoints() {
		return points;
	}

	public double getMinZ() {
		return minZ;
	}

	public double getMaxZ() {
		return maxZ;
	}

	public int getCount() {
		return count;
	}

	void setCount(int count) {
		this.count = count;
	}

	public String toString() {
		return name;
	}
}
