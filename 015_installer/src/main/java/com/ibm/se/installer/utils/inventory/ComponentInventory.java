/*
 * Holds one component entry (name, version and SWGFMIDX value) that
 * InventoryParser.parseComponentTagFiles fills from a .cmptag file. equals and hashCode cover all
 * three fields and treat two nulls as equal, so the parser's HashSet keeps one object per distinct
 * triple. compareTo orders by the "name version" text from toString.
 */
package com.ibm.se.installer.utils.inventory;

import java.io.Serializable;

public class ComponentInventory implements Serializable, Comparable {
	
	private static final long serialVersionUID = 1L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private String componentName;
	private String componentVersion;
	private String swgfmidx;

	/**
	 * Null fields print as "null": name "core" with no version gives "core null".
	 */
	public String toString() {
		return componentName + " " + componentVersion;
	}
	
	public String getComponentName() {
		return componentName;
	}
	
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	
	public String getComponentVersion() {
		return componentVersion;
	}
	
	public void setComponentVersion(String componentVersion) {
		this.componentVersion = componentVersion;
	}
	
	public String getSwgfmidx() {
		return swgfmidx;
	}
	
	public void setSwgfmidx(String swgfmidx) {
		this.swgfmidx = swgfmidx;
	}

	/**
	 * An argument of another type fails the cast and gives false; null passes the cast and is
	 * caught by the null check. For each field, a null on this side makes equals throw
	 * NullPointerException. The catch then accepts only the case where both sides are null, so
	 * null against "1.0" is unequal.
	 */
	public boolean equals(Object o) {

		boolean isComponentName = false;
		boolean isComponentVersion = false;
		boolean isSwgfmidx = false;

		ComponentInventory ci = null;

		try {
			ci = (ComponentInventory)o;
		} catch(Exception e) {
			return false;
		}
		if(ci==null) {
			return false;
		}

		try {
			isComponentName = componentName.equals(ci.getComponentName());
		} catch(Exception e) {
			if(componentName==null && ci.getComponentName()==null) {
				isComponentName = true;
			} else {
				return false;
			}
		}
		
		try {
			isComponentVersion = componentVersion.equals(ci.getComponentVersion());
		} catch(Exception e) {
			if(componentVersion==null && ci.getComponentVersion()==null) {
				isComponentVersion = true;
			} else {
				return false;
			}
		}
		
		try {
			isSwgfmidx = swgfmidx.equals(ci.getSwgfmidx());
		} catch(Exception e) {
			if(swgfmidx==null && ci.getSwgfmidx()==null) {
				isSwgfmidx = true;
			} else {
				return false;
			}
		}

		if(isComponentName && isComponentVersion && isSwgfmidx) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Summing the field hashes, with 0 for null, gives equal objects equal hashes.
	 */
	public int hashCode() {
		int result = 0;
		result += componentName==null?0:componentName.hashCode();
		result += componentVersion==null?0:componentVersion.hashCode();
		result += swgfmidx==null?0:swgfmidx.hashCode();
		return result;
	}

	/**
	 * Only the toString text is compared, so SWGFMIDX plays no part in ordering. An argument of
	 * another type throws ClassCastException.
	 */
	public int compareTo(Object o) {
		ComponentInventory ci = (ComponentInventory)o;
		if(this.toString().compareTo(ci.toString())<0) return -1;
		if(this.toString().compareTo(ci.toString())>0) return 1;
		return 0;
	}
	
}
