/*
 * Carries one pack type as a serializable bean whose every field is a String. Numbers such as the
 * company prefix length and flags such as the mixed-items setting are stored as text and never
 * parsed or checked here. The two-argument constructor fills only the key pair, and every other
 * field is set through its setter.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;

/**
 * A pack type of a supply chain profile: its encoding, input type, company prefix length, filter value, indicator digit or extension, whether it may hold mixed items, its default print template and its child pack type ids (profile name + pack name, joined with ";").
 */
public class PackTypeDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String profilename;
	private String name;
	private String description;
	/**
	 * Company prefix length kept as text; converting it to a number, and rejecting bad input, is
	 * up to the caller.
	 */
	private String cplen;
	private String inputtype;
	private String encodingtype;
	private String filtervalue;
	private String indicator_ext;
	/**
	 * The mixed-items flag is a String, not a boolean; this class accepts any value, so readers
	 * must agree on the spelling used.
	 */
	private String heterogeneous;
	private String default_template;
	/**
	 * Stored as one string; no method here splits it, so code that needs the child ids must split
	 * on ";" itself.
	 */
	private String hierarchyString;

	public String getProfilename() {
		return profilename;
	}

	public void setProfilename(String profilename) {
		this.profilename = profilename;
	}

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

	public String getCplen() {
		return cplen;
	}

	public void setCplen(String cplen) {
		this.cplen = cplen;
	}

	public String getInputtype() {
		return inputtype;
	}

	public void setInputtype(String inputtype) {
		this.inputtype = inputtype;
	}

	public String getEncodingtype() {
		return encodingtype;
	}

	public void setEncodingtype(String encodingtype) {
		this.encodingtype = encodingtype;
	}

	public String getFiltervalue() {
		return filtervalue;
	}

	public void setFiltervalue(String filtervalue) {
		this.filtervalue = filtervalue;
	}

	public String getIndicator_ext() {
		return indicator_ext;
	}

	public void setIndicator_ext(String indicator_ext) {
		this.indicator_ext = indicator_ext;
	}

	public String getHeterogeneous() {
		return heterogeneous;
	}

	public void setHeterogeneous(String heterogeneous) {
		this.heterogeneous = heterogeneous;
	}

	public String getDefault_template() {
		return default_template;
	}

	public void setDefault_template(String default_template) {
		this.default_template = default_template;
	}

	public String getHierarchyString() {
		return hierarchyString;
	}

	public void setHierarchyString(String hierarchyString) {
		this.hierarchyString = hierarchyString;
	}

	/**
	 * Leaves every field null; callers fill the object through the setters.
	 */
	public PackTypeDTO() {
	}

	/**
	 * Sets only the profile name and pack name, which together form the id used in
	 * hierarchyString; every other field stays null.
	 */
	public PackTypeDTO(String profilename, String name) {
		this.profilename = profilename;
		this.name = name;
	}

}
