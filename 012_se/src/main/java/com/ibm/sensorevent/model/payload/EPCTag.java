/*
 * Models a tag as a group named "tag" that holds its id as a string attribute "tagID". Its user
 * data goes into a nested group "tagUserData", one string attribute per name. setTagID and
 * addTagUserData write through put, and getTagID reads the id back from the tag's own attributes.
 */
package com.ibm.sensorevent.model.payload;

import com.ibm.sensorevent.model.generic.GenericAttribute;
import com.ibm.sensorevent.model.generic.GenericGroup;
import com.ibm.sensorevent.model.generic.IGenericAttribute;

/**
 * A tag seen in a tag read: its id and the user data read from it (group "tagUserData").
 */
public class EPCTag extends GenericGroup {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public static final String NAME = "tag"; //$NON-NLS-1$
	public static final String ATTR_TAG_ID = "tagID"; //$NON-NLS-1$
	public static final String GROUP_USER_DATA = "tagUserData"; //$NON-NLS-1$

	public EPCTag() {
		super(NAME);
	}

	public static EPCTag getInstance() {
		return new EPCTag();
	}

	public void setTagID(String tagID) {
		put(new GenericAttribute(ATTR_TAG_ID, IGenericAttribute.TYPE_STRING, tagID));
	}

	public String getTagID() {
		// Answers null until setTagID has been called on this tag.
		return getAttribute(ATTR_TAG_ID) == null ? null : (String) getAttribute(ATTR_TAG_ID).getValue();
	}

	public void addTagUserData(String name, String value) {
		// Each call puts a caller-named string attribute into the "tagUserData" group, not into
		// the tag itself, so a user-data entry named "tagID" cannot overwrite the tag id.
		getOrAddGroup(GROUP_USER_DATA).put(new GenericAttribute(name, IGenericAttribute.TYPE_STRING, value));
	}
}
