/*
 * Carries one device as a serializable bean. It holds string fields plus a CategoryDTO, and none
 * of the values are cross-checked. The location appears as both an id and a name, and the category
 * as both a name and an object; these pairs are not kept in sync here.
 */
package com.ibm.se.cmn.utils.sdo;

import java.io.Serializable;
import com.ibm.se.cmn.utils.dto.CategoryDTO;

/**
 * A device (reader, printer ...): its id, user name, configuration group (instance name), location and category metadata values.
 */
public class DeviceSDO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String id;
	private String userName;
	private String instance_name;
	private String locationId;
	private String locationName;
	/**
	 * Independent of category below; setting one does not change the other.
	 */
	private String categoryname;
	/**
	 * Serializing a DeviceSDO also serializes the CategoryDTO it holds, so that object must itself
	 * be serializable or writing fails with NotSerializableException.
	 */
	private CategoryDTO category;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getInstance_name() {
		return instance_name;
	}

	public void setInstance_name(String instance_name) {
		this.instance_name = instance_name;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public CategoryDTO getCategory() {
		return category;
	}

	public void setCategory(CategoryDTO category) {
		this.category = category;
	}

}
