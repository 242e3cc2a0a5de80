package com.ibm.se.ruc.utils.exceptions;

/**
 * An asset type still in use cannot be deleted: hasSubtype tells whether subtypes (rather than assets) hold it.
 */
public class IllegalAssetTypeDeletionException extends AssetRUCException {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private boolean subtype;

	public IllegalAssetTypeDeletionException(String message, boolean hasSubtype) {
		super(message);
		this.subtype = hasSubtype;
	}

	public boolean hasSubtype() {
		return subtype;
	}
}
