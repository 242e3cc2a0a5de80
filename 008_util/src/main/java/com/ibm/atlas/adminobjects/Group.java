package com.ibm.atlas.adminobjects;

import com.ibm.atlas.constant.RGBConstants;

import java.io.Serializable;

/**
 * A group of items (IBMATLAS.GROUPS); groups can hold other groups (IBMATLAS.GROUP2GROUP). Its
 * colour is shown on the display for the tags of its items.
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private int groupId;
	private String groupName;
	private String description;
	private RGBConstants rgb;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public RGBConstants getRgb() {
		return rgb;
	}

	public void setRgb(RGBConstants rgb) {
		this.rgb = rgb;
	}

	public String toString() {
		return "Group[" + groupId + "," + groupName + "," + (rgb != null ? rgb.getName() : null) + "]";
	}
}
