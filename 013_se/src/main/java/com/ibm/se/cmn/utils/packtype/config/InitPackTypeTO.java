/*
 * Carries one pack type through the edit pages as a serializable bean. Every value is a String
 * except the children list, which starts empty. The child pack types appear twice: as the joined
 * childPackType string and as the children list. This class never derives one from the other, so a
 * caller that changes one must update the other itself.
 */
package com.ibm.se.cmn.utils.packtype.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One pack type as the pack type pages edit it; the id is the profile name followed by the pack name, the child pack types are ids joined with ";".
 */
public class InitPackTypeTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the id as given; the class does not build it from the profile and pack names, so it
	 * can disagree with packName if set separately.
	 */
	private String packID;
	private String packName;
	private String description;
	private String encodingType;
	private String strInputType;
	private String strCPLen;
	private String filterValue;
	private String indicatorVal;
	private String mixed;
	private String defaultPrintTemplate;
	/**
	 * Separate from children below; setting it leaves the list unchanged.
	 */
	private String childPackType;
	/**
	 * Free text that the class never reads; its meaning is fixed only by the code that sets and
	 * checks it.
	 */
	private String actionType;
	/**
	 * Starts as an empty ArrayList, so addChildren can append without a prior setChildren call.
	 */
	private ArrayList children = new ArrayList();

	public String getPackID() {
		return packID;
	}

	public void setPackID(String packID) {
		this.packID = packID;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEncodingType() {
		return encodingType;
	}

	public void setEncodingType(String encodingType) {
		this.encodingType = encodingType;
	}

	public String getStrInputType() {
		return strInputType;
	}

	public void setStrInputType(String strInputType) {
		this.strInputType = strInputType;
	}

	public String getStrCPLen() {
		return strCPLen;
	}

	public void setStrCPLen(String strCPLen) {
		this.strCPLen = strCPLen;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public String getIndicatorVal() {
		return indicatorVal;
	}

	public void setIndicatorVal(String indicatorVal) {
		this.indicatorVal = indicatorVal;
	}

	public String getMixed() {
		return mixed;
	}

	public void setMixed(String mixed) {
		this.mixed = mixed;
	}

	public String getDefaultPrintTemplate() {
		return defaultPrintTemplate;
	}

	public void setDefaultPrintTemplate(String defaultPrintTemplate) {
		this.defaultPrintTemplate = defaultPrintTemplate;
	}

	public String getChildPackType() {
		return childPackType;
	}

	public void setChildPackType(String childPackType) {
		this.childPackType = childPackType;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public ArrayList getChildren() {
		return children;
	}

	/**
	 * Replaces the list by reference; after setChildren(null), addChildren with a non-null list
	 * throws NullPointerException.
	 */
	public void setChildren(ArrayList children) {
		this.children = children;
	}

	/**
	 * Appends every element of packTypes in order and ignores a null argument. Duplicates are
	 * kept: children [A] plus [A, B] becomes [A, A, B].
	 */
	public void addChildren(ArrayList packTypes) {
		if (packTypes != null) {
			children.addAll(packTypes);
		}
	}

}
