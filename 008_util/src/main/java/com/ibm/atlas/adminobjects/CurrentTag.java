/*
 * Holds one snapshot of a tag's latest state: position x, y and z, speed, yaw, pitch and roll, the
 * buttons text, a sequence number, battery level, creation, reading and event times, update
 * interval, the item and class it is tied to, icon link and label, hub, stationary and container
 * markers, extended attributes, and a zone id. Each value passes through a plain getter and setter
 * without checks. toString prints only the id, type, position, item, class, icon and alert flag.
 */
package com.ibm.atlas.adminobjects;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The latest known state of a tag: position, motion, battery, alert flag, the item it is on and how it
 * is shown. Read with a zone (zoneID) when listed per zone.
 */
public class CurrentTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tagId;
	/**
	 * Single-character codes, like alert below; an object never filled keeps the char value zero,
	 * and toString prints it as is.
	 */
	private char tagType;
	private char alert;
	private double x;
	private double y;
	private double z;
	private double speed;
	private double yaw;
	private double pitch;
	private double roll;
	private String buttons;
	private long sequenceNo;
	private int battery;
	private Timestamp credat;
	private Timestamp time;
	private int updateInterval;
	private String vGrpID;
	private int ignoreCnt;
	/**
	 * Integer rather than int, so a tag with no class or no item can hold null here; toString then
	 * prints the word null.
	 */
	private Integer classId;
	private Integer tItemID;
	private String iconLink;
	private String iconLabel;
	private int hubID;
	/**
	 * An int flag here, while container below is a boolean; both read zero or false until set.
	 */
	private int stationary;
	private String extendedAttr;
	private boolean container;
	private Timestamp eventTime;
	/**
	 * Reads zero until set, since an int field cannot hold null, so a zone id of zero cannot be
	 * told apart from one never set.
	 */
	private int zoneID;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public char getTagType() {
		return tagType;
	}

	public void setTagType(char tagType) {
		this.tagType = tagType;
	}

	public char getAlert() {
		return alert;
	}

	public void setAlert(char alert) {
		this.alert = alert;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getYaw() {
		return yaw;
	}

	public void setYaw(double yaw) {
		this.yaw = yaw;
	}

	public double getPitch() {
		return pitch;
	}

	public void setPitch(double pitch) {
		this.pitch = pitch;
	}

	public double getRoll() {
		return roll;
	}

	public void setRoll(double roll) {
		this.roll = roll;
	}

	public String getButtons() {
		return buttons;
	}

	public void setButtons(String buttons) {
		this.buttons = buttons;
	}

	public long getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(long sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public Timestamp getCredat() {
		return credat;
	}

	public void setCredat(Timestamp credat) {
		this.credat = credat;
	}

	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}

	public int getUpdateInterval() {
		return updateInterval;
	}

	public void setUpdateInterval(int updateInterval) {
		this.updateInterval = updateInterval;
	}

	public String getVGrpID() {
		return vGrpID;
	}

	public void setVGrpID(String vGrpID) {
		this.vGrpID = vGrpID;
	}

	public int getIgnoreCnt() {
		return ignoreCnt;
	}

	public void setIgnoreCnt(int ignoreCnt) {
		this.ignoreCnt = ignoreCnt;
	}

	public Integer getClassId() {
		return classId;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public Integer getTItemID() {
		return tItemID;
	}

	public void setTItemID(Integer tItemID) {
		this.tItemID = tItemID;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public String getIconLabel() {
		return iconLabel;
	}

	public void setIconLabel(String iconLabel) {
		this.iconLabel = iconLabel;
	}

	public int getHubID() {
		return hubID;
	}

	public void setHubID(int hubID) {
		this.hubID = hubID;
	}

	public int getStationary() {
		return stationary;
	}

	public void setStationary(int stationary) {
		this.stationary = stationary;
	}

	public String getExtendedAttr() {
		return extendedAttr;
	}

	public void setExtendedAttr(String extendedAttr) {
		this.extendedAttr = extendedAttr;
	}

	public boolean isContainer() {
		return container;
	}

	public void setContainer(boolean container) {
		this.container = container;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}

	public int getZoneID() {
		return zoneID;
	}

	public void setZoneID(int zoneID) {
		this.zoneID = zoneID;
	}

	/**
	 * Leaves out motion, battery, times, hub and zone; a null id, item, class, icon link or label
	 * appears as the text null.
	 */
	public String toString() {
		return "CurrentTag[" + tagId + ",type=" + tagType + ",x=" + x + ",y=" + y + ",z=" + z + ",item=" + tItemID + ",class=" + classId
				+ ",iconLink=" + iconLink + ",iconLabel=" + iconLabel + ",alert=" + alert + "]";
	}
}
