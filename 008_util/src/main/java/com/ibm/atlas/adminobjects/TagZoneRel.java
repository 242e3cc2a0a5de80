/*
 * Pairs a tag id with a zone id through plain accessors; an unset zone id reads zero, an unset tag
 * id null.
 */
package com.ibm.atlas.adminobjects;

import java.io.Serializable;

/**
 * A tag in a zone.
 */
public class TagZoneRel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tagId;
	private int zoneId;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
}
