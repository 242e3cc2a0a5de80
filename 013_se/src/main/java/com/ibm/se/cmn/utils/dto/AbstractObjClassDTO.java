package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * An abstract object class (DeviceType, ControllerType, LocationType): the kind of configuration group, with the metadata attributes its groups carry.
 */
public class AbstractObjClassDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String abstractobjclassname;
	private Collection abstractobjclass_metadata;

	public String getAbstractobjclassname() {
		return abstractobjclassname;
	}

	public void setAbstractobjclassname(String abstractobjclassname) {
		this.abstractobjclassname = abstractobjclassname;
	}

	public Collection getAbstractobjclass_metadata() {
		return abstractobjclass_metadata;
	}

	public void setAbstractobjclass_metadata(Collection abstractobjclass_metadata) {
		this.abstractobjclass_metadata = abstractobjclass_metadata;
	}

}
