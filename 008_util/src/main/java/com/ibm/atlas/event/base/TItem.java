package com.ibm.atlas.event.base;

import com.ibm.atlas.adminobjects.Group;
import com.ibm.atlas.exception.AtlasTypeException;
import com.ibm.atlas.types.AtlasNumeric;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A tracked item: an asset of the asset management component, seen through its tag. Its class is
 * the asset type; label and icon are how tags on it are shown. The administration of classes and
 * items (IBMATLAS.TITEMS) gives it its property values, groups, edge length and container.
 */
public class TItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int itemId;
	private int classId;
	private String tagId;
	private String iconLabel;
	private String iconLink;
	private double edgeLength;
	private Integer containerId;
	private List itemProperties;
	private Map<Integer, Group> groups = new HashMap<Integer, Group>();
	private boolean deleted;
	private Locale locale;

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

	public double getEdgeLength() {
		return edgeLength;
	}

	public void setEdgeLength(double edgeLength) {
		this.edgeLength = edgeLength;
	}

	/**
	 * The edge length as the item's locale writes numbers.
	 * @throws AtlasTypeException when the text is no number
	 */
	public void setEdgeLength(String edgeLength) throws AtlasTypeException {
		AtlasNumeric n = new AtlasNumeric(false, false);
		n.setLocale(locale);
		n.setStringValue(edgeLength);
		this.edgeLength = n.getNumericValue();
	}

	/** The item that contains this one, or null. */
	public Integer getContainerId() {
		return containerId;
	}

	public void setContainerId(Integer containerId) {
		this.containerId = containerId;
	}

	/** The property values (TItemProperty), in the order of the class schema. */
	public List getItemProperties() {
		return itemProperties;
	}

	public void setItemProperties(List itemProperties) {
		this.itemProperties = itemProperties;
	}

	/** The groups the item belongs to, by group id. */
	public Map<Integer, Group> getGroups() {
		return groups;
	}

	public void setGroups(Map<Integer, Group> groups) {
		this.groups = groups;
	}

	public boolean isMemberOfGroup(int groupId) {
		return groups != null && groups.containsKey(Integer.valueOf(groupId));
	}

	/** Marks the item to be deleted when it is saved. */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isDeleted() {
		return deleted;
	}

	/** True until the item is stored and has its id. */
	public boolean isNew() {
		return itemId == 0;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String toString() {
		return "TItem[" + itemId + ",class=" + classId + ",tag=" + tagId + ",label=" + iconLabel + ",icon=" + iconLink + ",props=" + itemProperties + ",groups=" + (groups != null ? groups.keySet() : null) + "]";
	}
}
