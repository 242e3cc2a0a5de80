package com.ibm.atlas.adminobjects;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A zone: a polygon between two heights inside an area, of a zone class. The zone that stands for
 * an area has the area's id as zone id and area id.
 */
public class Zone implements Serializable {

	private static final long serialVersionUID = 1L;

	private int zoneId;
	private String name;
	private Integer areaID;
	private int zoneClassID;
	private double minZ;
	private double maxZ;
	private String coordinates;
	private Timestamp credat;

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAreaID() {
		return areaID;
	}

	public void setAreaID(Integer areaID) {
		this.areaID = areaID;
	}

	public int getZoneClassID() {
		return zoneClassID;
	}

	public void setZoneClassID(int zoneClassID) {
		this.zoneClassID = zoneClassID;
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

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public Timestamp getCredat() {
		return credat;
	}

	public void setCredat(Timestamp credat) {
		this.credat = credat;
	}
}
