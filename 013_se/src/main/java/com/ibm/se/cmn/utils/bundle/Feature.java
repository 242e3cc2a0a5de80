package com.ibm.se.cmn.utils.bundle;

import java.io.Serializable;

/**
 * A feature of an update site: its id, version, label, license text and the URL of its archive.
 * Features sort by id, then version.
 */
public class Feature implements Comparable<Feature>, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String version;

	private final String url;

	private String label;

	private String license;

	public Feature(String id, String version, String url) {
		this.id = id;
		this.version = version;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	/** @return the absolute URL of the feature archive */
	public String getUrl() {
		return url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public int compareTo(Feature other) {
		int c = String.valueOf(id).compareTo(String.valueOf(other.id));
		return c != 0 ? c : String.valueOf(version).compareTo(String.valueOf(other.version));
	}

	public boolean equals(Object o) {
		return o instanceof Feature && compareTo((Feature) o) == 0;
	}

	public int hashCode() {
		return String.valueOf(id).hashCode() * 31 + String.valueOf(version).hashCode();
	}
}
