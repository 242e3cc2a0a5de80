package com.ibm.atlas.portlets.administration.classesitems.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The container page of an item: per class (IdentifyItemsViewBean2) the items it holds directly, those
 * it holds through them, and those it could take.
 */
public class ContainerViewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List containedChildren;
	private List containedGrandChildren;
	private List containableItems;
	private Integer containerItemId;

	public List getContainedChildren() {
		return containedChildren;
	}

	public void setContainedChildren(List containedChildren) {
		this.containedChildren = containedChildren;
	}

	public List getContainedGrandChildren() {
		return containedGrandChildren;
	}

	public void setContainedGrandChilden(List containedGrandChildren) {
		this.containedGrandChildren = containedGrandChildren;
	}

	public List getContainableItems() {
		return containableItems;
	}

	public void setContainableItems(List containableItems) {
		this.containableItems = containableItems;
	}

	public Integer getContainerItemId() {
		return containerItemId;
	}

	public void setContainerItemId(Integer containerItemId) {
		this.containerItemId = containerItemId;
	}
}
