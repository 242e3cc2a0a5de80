package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An entity category (Reader, Printer, RTLS Hub ...) with its metadata attributes (CategoryMetaDataDTO), or the metadata values of one object of that category.
 */
public class CategoryDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String categoryname;
	private Collection categorymetadata = new ArrayList();

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public Collection getCategorymetadata() {
		return categorymetadata;
	}

	public void setCategorymetadata(Collection categorymetadata) {
		this.categorymetadata = categorymetadata;
	}

	public void addAttribute(String name, String value, String description) {
		CategoryMetaDataDTO attr = new CategoryMetaDataDTO();
		attr.setAttributename(name);
		attr.setAttributevalue(value);
		attr.setAttributedescription(description);
		categorymetadata.add(attr);
	}

	/** @return the attribute of that name, or null */
	public CategoryMetaDataDTO getMetaData(String name) {
		for (Iterator i = categorymetadata.iterator(); i.hasNext();) {
			CategoryMetaDataDTO attr = (CategoryMetaDataDTO) i.next();
			if (name.equals(attr.getAttributename())) {
				return attr;
			}
		}
		return null;
	}

	/** @return the value of the attribute of that name, or null */
	public String getAttrValue(String name) {
		CategoryMetaDataDTO attr = getMetaData(name);
		return attr == null ? null : attr.getAttributevalue();
	}

	/** Sets the value of the attribute of that name, adding the attribute when there is none. */
	public void setAttrValue(String name, String value) {
		CategoryMetaDataDTO attr = getMetaData(name);
		if (attr == null) {
			addAttribute(name, value, null);
		} else {
			attr.setAttributevalue(value);
		}
	}

}
