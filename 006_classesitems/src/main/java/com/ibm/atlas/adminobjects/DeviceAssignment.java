package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * A device an item carries (IBMATLAS.DEVICEASSIGNMENTS): named per item, the device (of a type, on a
 * hub) and the role it has for the item.
 */
public class DeviceAssignment implements Serializable {

	private static final long serialVersionUID = 1L;

	private int assignmentId;
	private int itemId;
	private String name;
	private String description;
	private Integer hubId;
	private String deviceType;
	private String deviceId;
	private String role;

	/** 0 until the assignment is stored. */
	public int getAssignmentId() {
		return assignmentId;
	}

	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getHubId() {
		return hubId;
	}

	public void setHubId(Integer hubId) {
		this.hubId = hubId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
