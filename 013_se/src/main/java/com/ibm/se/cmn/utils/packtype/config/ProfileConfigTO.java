/*
 * Carries one profile and the list of all profile names to the profile pages as a serializable
 * bean. Both lists start empty, so a page can iterate them even when nothing was set. The
 * three-argument constructor replaces the pack type list and leaves the company prefix and action
 * unset.
 */
package com.ibm.se.cmn.utils.packtype.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the profile pages show: one profile (name, description, company prefix, pack type names) and the names of all profiles.
 */
public class ProfileConfigTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	/**
	 * Text only; no length or digit check is made here.
	 */
	private String companyPrefix;
	/**
	 * Free text that the class never reads; the code that sets it decides its values.
	 */
	private String actionStr;
	/**
	 * Pack type names of the one profile, starting empty; callers add to it through the getter.
	 */
	private ArrayList packagingTypeNamesList = new ArrayList();
	/**
	 * Names of all profiles, separate from the single profile above, starting empty.
	 */
	private ArrayList profileNameArrayList = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public void setCompanyPrefix(String companyPrefix) {
		this.companyPrefix = companyPrefix;
	}

	public String getActionStr() {
		return actionStr;
	}

	public void setActionStr(String actionStr) {
		this.actionStr = actionStr;
	}

	public ArrayList getPackagingTypeNamesList() {
		return packagingTypeNamesList;
	}

	public void setPackagingTypeNamesList(ArrayList packagingTypeNamesList) {
		this.packagingTypeNamesList = packagingTypeNamesList;
	}

	public ArrayList getProfileNameArrayList() {
		return profileNameArrayList;
	}

	public void setProfileNameArrayList(ArrayList profileNameArrayList) {
		this.profileNameArrayList = profileNameArrayList;
	}

	/**
	 * Leaves the strings null and both lists empty.
	 */
	public ProfileConfigTO() {
	}

	/**
	 * Stores the given list itself, not a copy; passing null replaces the empty default with null.
	 * companyPrefix and actionStr stay null, and profileNameArrayList stays empty.
	 */
	public ProfileConfigTO(String name, String description, ArrayList packagingTypeNamesList) {
		this.name = name;
		this.description = description;
		this.packagingTypeNamesList = packagingTypeNamesList;
	}

}
