package com.ibm.se.rtal.client.model;

import java.awt.geom.Point2D;

/**
 * An area (a floor or site map) as the server defines it: its polygon (in the server's
 * coordinates), its map and the map's size in map units, the length of a map unit
 * (levelScale), and the offset of its coordinates. Two areas with the same id are equal.
 */
public class Area {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 Example Sensor Suite (c) Copyright Example Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final String id;
	private final String name;
	private final String parentId;
	private final Point2D.Double[] points;
	private final double minZ;
	private final double maxZ;
	private final String mapName;
	private final double width;
	private final double height;
	private final double levelScale;
	private final double xOffset;
	private final double yOffset;

	public Area(String id, String name, String parentId, Point2D.Double[] points, double minZ, double maxZ, String mapName, double width,
			double height, double levelScale, double xOffset, double yOffset) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		this.points = points;
		this.minZ = minZ;
		this.maxZ = maxZ;
		this.mapName = mapName;
		this.width = width;
		this.height = height;
		this.levelScale = levelScale;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The id of the area this one lies in, or null for a top-level area. */
	public String getParentId() {
		return parentId;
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

	public String getMapName() {
		return mapName;
	}

	/** The width of the map in map units. */
	public double getWidth() {
		return width;
	}

	/** The height of the map in map units. */
	public double getHeight() {
		return height;
	}

	/** The length of a map unit. */
	public double getLevelScale() {
		return levelScale;
	}

	public double getXOffset() {
		return xOffset;
	}

	public double getYOffset() {
		return yOffset;
	}

	public boolean equals(Object o) {
		return o instanceof Area && ((Area) o).id.equals(id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return name;
	}
}
