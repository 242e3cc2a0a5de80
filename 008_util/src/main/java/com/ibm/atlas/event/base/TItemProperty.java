package com.ibm.atlas.event.base;

import java.io.Serializable;

/**
 * One property value of an item (IBMATLAS.TITEMPROPERTIES): the attribute of the class schema it
 * fills, by name and order, with its type and value as entered.
 */
public class TItemProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attribute;
	private Integer attOrder;
	private String type;
	private String value;
	private boolean keyProp;

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public Integer getAttOrder() {
		return attOrder;
	}

	public void setAttOrder(Integer attOrder) {
		this.attOrder = attOrder;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isKeyProp() {
		return keyProp;
	}

	public void setKeyProp(boolean keyProp) {
		this.keyProp = keyProp;
	}

	public String toString() {
		return "TItemProperty[" + attOrder + "," + attribute + "," + type + "=" + value + (keyProp ? ",key" : "") + "]";
	}
}
