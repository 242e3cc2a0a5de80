package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;

/**
 * <p>Form Bean class to represent the behavior of the Update Site
 * ActionForm.</p>
 */
public class UpdateSite extends ActionForm {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/** Copyright marker */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor " +
		"5724-Y62 " + 
		"Tag Monitoring Server " +
		"(c) Copyright Sample Vendor 2007, 2009  " +
		"All rights reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Sample Vendor";
	
	/** the action of creating,updating or removing */
	private String action;
	
	/** the Id of the update site */
	private String updateSiteId;
	
	/** the name of the update site */
	private String updateSiteName;
	
	/** the url of the update site */
	private String updateSiteUrl;
	
	/** the ids of all update sites */
	private String[] updateSites;
	
    /**
     * @return the action of create,update or remove
     */
	public String getAction() {
		// Every field starts null. This form does not override validate, so Struts applies no
		// checks to the id, name or url.
		return action;
	}

    /** 
     * Sets the new value of the action property
     * @param action the action to set
     */
	public void setAction(String action) {
		this.action = action;
	}

	 /**
     * @return the id of the update site
     */
	public String getUpdateSiteId() {
		return updateSiteId;
	}

	/**
     * Sets the id of the update site
     * @param id the id to set
     */
	public void setUpdateSiteId(String id) {
		// The parameter is named id but it sets updateSiteId, which matches the updateSiteId
		// request property.
		this.updateSiteId = id;
	}

	/**
	 * @return the updateSiteName
	 */
	public String getUpdateSiteName() {
		return updateSiteName;
	}

	/**
	 * @param updateSiteName the updateSiteName to set
	 */
	public void setUpdateSiteName(String updateSiteName) {
		this.updateSiteName = updateSiteName;
	}

	/**
	 * @return the updateSites
	 */
	public String[] getUpdateSites() {
		// Returns the stored array itself, so changes a caller makes to its elements change this
		// form.
		return updateSites;
	}

	/**
	 * @param updateSites the updateSites to set
	 */
	public void setUpdateSites(String[] updateSites) {
		// Keeps the caller's array reference rather than copying it. The array may be null when no
		// sites are submitted.
		this.updateSites = updateSites;
	}

	/**
	 * @return the updateSiteUrl
	 */
	public String getUpdateSiteUrl() {
		return updateSiteUrl;
	}

	/**
	 * @param updateSiteUrl the updateSiteUrl to set
	 */
	public void setUpdateSiteUrl(String updateSiteUrl) {
		this.updateSiteUrl = updateSiteUrl;
	}
	
	
}
