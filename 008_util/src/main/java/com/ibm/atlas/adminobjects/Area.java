package com.ibm.atlas.adminobjects;

import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.types.AtlasPolygon;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * An area (a floor or site map): a polygon between two heights, shown through its area view. An
 * area is also stored as a zone of its own with the same id, so that tags can be counted in it.
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private int areaId;
	private String name;
	private Integer parentAreaId;
	private Point2D.Double[] vertices;
	private double minZ;
	private double maxZ;
	private AreaView areaView;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getParentAreaId() {
		return parentAreaId;
	}

	public void setParentAreaId(Integer parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	/**
	 * Reads the polygon from SVG point text ("x1,y1 x2,y2 ...").
	 * @throws AtlasTypeException when the text is no polygon
	 */
	public void setCoordinates(String coordinates) throws AtlasTypeException {
		AtlasPolygon polygon = new AtlasPolygon(false, false);
		polygon.setStringValue(coordinates);
		vertices = polygon.getVertices();
	}

	/** The polygon as SVG point text, or null without vertices. */
	public String getCoordinates() {
		if (vertices == null) {
			return null;
		}
		AtlasPolygon polygon = new AtlasPolygon(true, true);
		polygon.setVertices(vertices);
		return polygon.getStringValue();
	}

	public Point2D.Double[] getVertices() {
		return vertices;
	}

	public void setVertices(Point2D.Double[] vertices) {
		this.vertices = vertices;
	}

	public double getMinZ() {
		return minZ;
	}

	public void setMinZ(double minZ) {
		this.minZ = minZ;
	}

	public double getMaxZ() {
		return maxZ;
	}

	public void setMaxZ(double maxZ) {
		this.maxZ = maxZ;
	}

	public AreaView getAreaView() {
		return areaView;
	}

	public void setAreaView(AreaView areaView) {
		this.areaView = areaView;
	}

	public String toString() {
		return "Area[" + areaId + "," + name + ",parent=" + parentAreaId + ",z=" + minZ + ".." + maxZ + "]";
	}
}
