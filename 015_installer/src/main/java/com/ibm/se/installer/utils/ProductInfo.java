/*
 * Plain holder for an offering ID, installation location and version; each field starts null and
 * is read and written only through its getter and setter, with no checks.
 */
package com.ibm.se.installer.utils;

/**
 * Holds product information: offering ID, installation location
 * and version.
 */

public class ProductInfo {
    private String offeringID;
	private String installationLocation;
	private String version;
	
	public String getOfferingID() {
		return offeringID;
	}
	public void setOfferingID(String offeringID) {
		this.offeringID = offeringID;
	}
	public String getInstallationLocation() {
		return installationLocation;
	}
	public void setInstallationLocation(String installationLocation) {
		this.installationLocation = installationLocation;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

}
