package com.ibm.se.ruc.locating.ejb.slsb;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

/**
 * Business methods of the Locating component, shared by its remote and local views.
 */
public interface Locating {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Map locate(String EPC) throws ReusableComponentException;
}
