package com.ibm.atlas.cep.ruleparameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * The items of one side of a rule about two sides, chosen one way (type 1 a tag id, 3 a class, 4
 * a group, 0 none), less those chosen by an exclusion of the same kinds. Kept as the rule parameter
 * of the way chosen, tag&lt;index&gt;, class&lt;index&gt; or group&lt;index&gt;, and
 * exclTag&lt;index&gt;, exclClass&lt;index&gt; or exclGroup&lt;index&gt; for the exclusion.
 */
public class SingleItemSelector implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String index;
	private int type;
	private int exclType;
	private String tagID;
	private int classID;
	private int groupID;
	private String exclTagID;
	private int exclClassID;
	private int exclGroupID;

	public SingleItemSelector() {
		this("");
	}

	public SingleItemSelector(String index) {
		this.index = index;
	}

	/** The selector of a rule's parameters (name to value). */
	public SingleItemSelector(Map parameters, String index) {
		this(index);
		tagID = (String) parameters.get("tag" + index);
		classID = Parameters.id(parameters, "class" + index);
		groupID = Parameters.id(parameters, "group" + index);
		type = tagID != null ? 1 : classID > 0 ? 3 : groupID > 0 ? 4 : 0;
		exclTagID = (String) parameters.get("exclTag" + index);
		exclClassID = Parameters.id(parameters, "exclClass" + index);
		exclGroupID = Parameters.id(parameters, "exclGroup" + index);
		exclType = exclTagID != null ? 1 : exclClassID > 0 ? 3 : exclGroupID > 0 ? 4 : 0;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getExclType() {
		return exclType;
	}

	public void setExclType(int exclType) {
		this.exclType = exclType;
	}

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}

	public int getClassID() {
		return classID;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getExclTagID() {
		return exclTagID;
	}

	public void setExclTagID(String exclTagID) {
		this.exclTagID = exclTagID;
	}

	public int getExclClassID() {
		return exclClassID;
	}

	public void setExclClassID(int exclClassID) {
		this.exclClassID = exclClassID;
	}

	public int getExclGroupID() {
		return exclGroupID;
	}

	public void setExclGroupID(int exclGroupID) {
		this.exclGroupID = exclGroupID;
	}

	public ArrayList toList() {
		ArrayList list = new ArrayList();
		add(list, "", type, tagID, classID, groupID);
		add(list, "excl", exclType, exclTagID, exclClassID, exclGroupID);
		return list;
	}

	private void add(ArrayList list, String prefix, int way, String tag, int classId, int groupId) {
		if (way == 1) {
			Parameters.addText(list, prefix + (prefix.length() > 0 ? "Tag" : "tag") + index, tag);
		} else if (way == 3) {
			Parameters.addId(list, prefix + (prefix.length() > 0 ? "Class" : "class") + index, classId);
		} else if (way == 4) {
			Parameters.addId(list, prefix + (prefix.length() > 0 ? "Group" : "group") + index, groupId);
		}
	}
}
