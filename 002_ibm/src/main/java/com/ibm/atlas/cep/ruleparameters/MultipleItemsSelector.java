package com.ibm.atlas.cep.ruleparameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * The items a rule is about, chosen by class, group and an attribute value, less those of an
 * excluded class, group and attribute value. Kept as the rule parameters class&lt;index&gt;,
 * group&lt;index&gt;, attrName&lt;index&gt;, attrValue&lt;index&gt;, exclClass&lt;index&gt;,
 * exclGroup&lt;index&gt;, exclattrName&lt;index&gt; and exclattrValue&lt;index&gt; (the ids of
 * classes and groups as text).
 */
public class MultipleItemsSelector implements Serializable {

	private static final long serialVersionUID = 1L;

	/** An attribute condition: the attribute's name and type, the operator and the value. */
	public static class AttributeFilter implements Serializable {

		private static final long serialVersionUID = 1L;

		private String attrName;
		private String attrType;
		private String attrOp;
		private String attrValue;

		public String getAttrName() {
			return attrName;
		}

		public void setAttrName(String attrName) {
			this.attrName = attrName;
		}

		public String getAttrType() {
			return attrType;
		}

		public void setAttrType(String attrType) {
			this.attrType = attrType;
		}

		public String getAttrOp() {
			return attrOp;
		}

		public void setAttrOp(String attrOp) {
			this.attrOp = attrOp;
		}

		public String getAttrValue() {
			return attrValue;
		}

		public void setAttrValue(String attrValue) {
			this.attrValue = attrValue;
		}
	}

	private final String index;
	private int classID;
	private int groupID;
	private int exclClassID;
	private int exclGroupID;
	private final AttributeFilter attribute = new AttributeFilter();
	private final AttributeFilter exclAttribute = new AttributeFilter();

	public MultipleItemsSelector() {
		this("");
	}

	public MultipleItemsSelector(String index) {
		this.index = index;
	}

	/** The selector of a rule's parameters (name to value); attribute conditions compare for equality. */
	public MultipleItemsSelector(Map parameters, String index) {
		this(index);
		classID = Parameters.id(parameters, "class" + index);
		groupID = Parameters.id(parameters, "group" + index);
		exclClassID = Parameters.id(parameters, "exclClass" + index);
		exclGroupID = Parameters.id(parameters, "exclGroup" + index);
		read(attribute, parameters, "attrName" + index, "attrValue" + index);
		read(exclAttribute, parameters, "exclattrName" + index, "exclattrValue" + index);
	}

	private static void read(AttributeFilter filter, Map parameters, String name, String value) {
		filter.setAttrName((String) parameters.get(name));
		filter.setAttrValue((String) parameters.get(value));
		filter.setAttrType("string");
		filter.setAttrOp("equals");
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

	public AttributeFilter getAttribute() {
		return attribute;
	}

	public AttributeFilter getExclAttribute() {
		return exclAttribute;
	}

	public ArrayList toList() {
		ArrayList list = new ArrayList();
		Parameters.addId(list, "class" + index, classID);
		Parameters.addId(list, "group" + index, groupID);
		Parameters.addText(list, "attrName" + index, attribute.getAttrName());
		Parameters.addText(list, "attrValue" + index, attribute.getAttrValue());
		Parameters.addId(list, "exclClass" + index, exclClassID);
		Parameters.addId(list, "exclGroup" + index, exclGroupID);
		Parameters.addText(list, "exclattrName" + index, exclAttribute.getAttrName());
		Parameters.addText(list, "exclattrValue" + index, exclAttribute.getAttrValue());
		return list;
	}
}
