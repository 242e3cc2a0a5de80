package com.ibm.atlas.event.base;

import java.io.Serializable;

/**
 * A tracked item: an asset of the asset management component, seen through its tag. Its class is
 * the asset type; label and icon are how tags on it are shown.
 */
public class TItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int itemId;
	private int classId;
	private String tagId;
	private String iconLabel;
	private String iconLink;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getIconLabel() {
		return iconLabel;
	}

	public void setIconLabel(String iconLabel) {
		this.iconLabel = iconLabel;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public String toString() {
		return "TItem[" + itemId + ",class=" + classId + ",tag=" + tagId + ",label=" + iconLabel + ",icon=" + iconLink + "]";
	}
}
