package com.ibm.se.ruc.reporting.ejb.slsb;

import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;

import java.util.Map;

/**
 * The business methods of the Reporting component (the location histories of tags and the tag histories of locations), as the remote and local views offer them.
 */
public interface Reporting {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Map[] getTagLocationHistory(String tag) throws ReusableComponentException;

	public Map[] getTagLocationHistory(String tag, String startTime, String endTime) throws ReusableComponentException;

	public Map[] getLocationTagHistory(String location) throws ReusableComponentException;

	public Map[] getLocationTagHistory(String location, String startTime, String endTime) throws ReusableComponentException;
}
