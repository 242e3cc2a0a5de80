/*
 * Holds one product entry (id and version) that InventoryParser.parseProductFiles fills from a
 * .product file. equals and hashCode use both fields and treat two nulls as equal, so the parser's
 * HashSet keeps one object per pair. compareTo orders by the "id: version" text.
 */
package com.ibm.se.installer.utils.inventory;

import java.io.Serializable;

public class ProductInventory implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String id;
	private String version;

	public String toString() {
		return id+": "+version;
	}
	
	/**
	 * A foreign type fails the cast and null hits the null check, both giving false. A null field
	 * on this side throws NullPointerException, and the catch counts it as equal only when the
	 * other side is null too.
	 */
	public boolean equals(Object o) {

		boolean isId = false;
		boolean isVersion = false;

		ProductInventory pi = null;

		try {
			pi = (ProductInventory)o;
		} catch(Exception e) {
			return false;
		}
		if(pi==null) {
			return false;
		}

		try {
			isId = id.equals(pi.getId());
		} catch(Exception e) {
			if(id==null && pi.getId()==null) {
				isId = true;
			} else {
				return false;
			}
		}
		
		try {
			isVersion = version.equals(pi.getVersion());
		} catch(Exception e) {
			if(version==null && pi.getVersion()==null) {
				isVersion = true;
			} else {
				return false;
			}
		}

		if(isId && isVersion) {
			return true;
		} else {
			return false;
		}
	}

	public int hashCode() {
		int result = 0;
		result += id==null?0:id.hashCode();
		result += version==null?0:version.hashCode();
		return result;
	}

	/**
	 * Compares only the "id: version" strings, so id "a" with version "2" sorts before "b: 1". A
	 * non-ProductInventory argument throws ClassCastException.
	 */
	public int compareTo(Object o) {
		ProductInventory pi = (ProductInventory)o;
		if(this.toString().compareTo(pi.toString())<0) return -1;
		if(this.toString().compareTo(pi.toString())>0) return 1;
		return 0;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
}
