/*
 * Asset-management failure that carries the id of the tag that was already assigned, both inside
 * the message and as its own field.
 */
package com.ibm.se.ruc.utils.exceptions;

/**
 * The tag is already assigned to another asset.
 */
public class DuplicateTagAssignmentException extends AssetRUCException {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String tagId;

	/**
	 * The message is built from the id, for example "X1" gives "Tag already assigned: X1"; a null
	 * id gives "...: null".
	 */
	public DuplicateTagAssignmentException(String tagId) {
		super("Tag already assigned: " + tagId);
		this.tagId = tagId;
	}

	/**
	 * Returns the id exactly as it was passed, so callers do not have to parse it out of the
	 * message.
	 */
	public String getTagId() {
		return tagId;
	}
}
