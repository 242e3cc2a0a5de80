package com.ibm.atlas.portlets.administration.classesitems.beans;

import com.ibm.atlas.util.ItemPropertyStyleBuilder;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * What the items page shows besides the items: the filter text and the properties of the class,
 * whose first values are the table's columns.
 */
public class ItemsViewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currentFilter;
	private ItemPropertyStyleBuilder itemProperties;

	/** The text the items' tag ids or property values must hold, null for no filter. */
	public String getCurrentFilter() {
		return currentFilter;
	}

	public void setCurrentFilter(String currentFilter) {
		this.currentFilter = currentFilter;
	}

	public void setItemProperties(ItemPropertyStyleBuilder itemProperties) {
		this.itemProperties = itemProperties;
	}

	/** The property styles of the class, key properties first (empty before a class is chosen). */
	public List getItemProperties() {
		return itemProperties != null ? itemProperties.getCompleteStyles() : Collections.EMPTY_LIST;
	}
}
