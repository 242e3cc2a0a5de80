/*
 * Holds one agent PID property as a serializable bean of text values. Each setter stores its
 * argument unchanged, with no parsing or checks.
 */
package com.ibm.se.cmn.utils.dto;

import java.io.Serializable;

/**
 * One property of an agent PID. Required and included are kept as the text flags the pages and tables hold.
 */
public class AgentPropDTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String propname;
	private String propvalue;
	/**
	 * The value type and cardinality are free text; nothing here ties propvalue to what they name.
	 */
	private String propvaluetype;
	private String propcardinality;
	private String propdescription;

	public String getPropname() {
		return propname;
	}

	public void setPropname(String propname) {
		this.propname = propname;
	}

	public String getPropvalue() {
		return propvalue;
	}

	public void setPropvalue(String propvalue) {
		this.propvalue = propvalue;
	}

	public String getPropvaluetype() {
		return propvaluetype;
	}

	public void setPropvaluetype(String propvaluetype) {
		this.propvaluetype = propvaluetype;
	}

	public String getPropcardinality() {
		return propcardinality;
	}

	public void setPropcardinality(String propcardinality) {
		this.propcardinality = propcardinality;
	}

	public String getPropdescription() {
		return propdescription;
	}

	public void setPropdescription(String propdescription) {
		this.propdescription = propdescription;
	}

	/**
	 * The flags are read through isProprequired and isPropincluded and written through
	 * setPropisrequired and setPropisincluded. These names differ, so callers must use each method
	 * by its exact name.
	 */
	private String proprequired;

	private String propincluded;

	/**
	 * Returns the stored text, not a boolean, and null until the flag is set, so a caller
	 * comparing it must allow for null.
	 */
	public String isProprequired() {
		return proprequired;
	}

	public void setPropisrequired(String required) {
		this.proprequired = required;
	}

	public String isPropincluded() {
		return propincluded;
	}

	public void setPropisincluded(String included) {
		this.propincluded = included;
	}

}
