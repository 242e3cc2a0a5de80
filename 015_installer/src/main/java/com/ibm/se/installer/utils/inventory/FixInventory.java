/*
 * Holds one fix entry (type, id, name, version and SWGFMIDX value) that
 * InventoryParser.parseFixTagFiles fills from a .fxtag file. equals and hashCode cover all five
 * fields and treat two nulls as equal, so identical tag files collapse to one element in the
 * parser's HashSet. compareTo sorts by the toString text, which starts with type and then id.
 */
package com.ibm.se.installer.utils.inventory;

import java.io.Serializable;

public class FixInventory implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String type;
	private String fixName;
	private String fixVersion;
	private String fixId;
	private String swgfmidx;

	/**
	 * With type "t", id "F1", name "n" and version "2" this gives "t: F1: n 2". Null fields appear
	 * as "null".
	 */
	public String toString() {
		return type+": "+fixId+": "+fixName+" "+fixVersion;
	}

	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getFixName() {
		return fixName;
	}
	
	public void setFixName(String fixName) {
		this.fixName = fixName;
	}
	
	public String getFixVersion() {
		return fixVersion;
	}
	
	public void setFixVersion(String fixVersion) {
		this.fixVersion = fixVersion;
	}
	
	public String getFixId() {
		return fixId;
	}
	
	public void setFixId(String fixId) {
		this.fixId = fixId;
	}
	
	public String getSwgfmidx() {
		return swgfmidx;
	}
	
	public void setSwgfmidx(String swgfmidx) {
		this.swgfmidx = swgfmidx;
	}

	/**
	 * A foreign type fails the cast and a null argument hits the null check; both give false. Each
	 * field compare throws NullPointerException when this side is null, and the catch counts only
	 * null-on-both-sides as a match. Any mismatch returns false at once, in the order id, name,
	 * version, SWGFMIDX, type.
	 */
	public boolean equals(Object o) {

		boolean isFixId = false;
		boolean isFixName = false;
		boolean isFixVersion = false;
		boolean isSwgfmidx = false;
		boolean isType = false;
		
		FixInventory fi = null;

		try {
			fi = (FixInventory)o;
		} catch(Exception e) {
			return false;
		}
		if(fi==null) {
			return false;
		}

		try {
			isFixId = fixId.equals(fi.getFixId());
		} catch(Exception e) {
			if(fixId==null && fi.getFixId()==null) {
				isFixId = true;
			} else {
				return false;
			}
		}
		
		try {
			isFixName = fixName.equals(fi.getFixName());
		} catch(Exception e) {
			if(fixName==null && fi.getFixName()==null) {
				isFixName = true;
			} else {
				return false;
			}
		}
		
		try {
			isFixVersion = fixVersion.equals(fi.getFixVersion());
		} catch(Exception e) {
			if(fixVersion==null && fi.getFixVersion()==null) {
				isFixVersion = true;
			} else {
				return false;
			}
		}
		
		try {
			isSwgfmidx = swgfmidx.equals(fi.getSwgfmidx());
		} catch(Exception e) {
			if(swgfmidx==null && fi.getSwgfmidx()==null) {
				isSwgfmidx = true;
			} else {
				return false;
			}
		}
		
		try {
			isType = type.equals(fi.getType());
		} catch(Exception e) {
			if(type==null && fi.getType()==null) {
				isType = true;
			} else {
				return false;
			}
		}

		if(isFixId && isFixName && isFixVersion && isSwgfmidx && isType) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Summing the five hashes, with 0 for null, keeps equal objects at equal hash codes.
	 */
	public int hashCode() {
		int result = 0;
		result += fixId==null?0:fixId.hashCode();
		result += fixName==null?0:fixName.hashCode();
		result += fixVersion==null?0:fixVersion.hashCode();
		result += swgfmidx==null?0:swgfmidx.hashCode();
		result += type==null?0:type.hashCode();
		return result;
	}

	/**
	 * Ordering uses type, id, name and version as one string, so SWGFMIDX does not affect it. A
	 * non-FixInventory argument throws ClassCastException.
	 */
	public int compareTo(Object o) {
		FixInventory fi = (FixInventory)o;
		if(this.toString().compareTo(fi.toString())<0) return -1;
		if(this.toString().compareTo(fi.toString())>0) return 1;
		return 0;
	}

}
