/*
 * Struts form bean: request parameters are copied in through the setters of matching names, and
 * the action and views read them back through the getters. Every scalar field is a plain String,
 * so flags such as isAddressable stay as submitted text. The Collection and Map fields are raw
 * types that take whatever elements the caller sets.
 */
package com.ibm.se.aui.web.form;

import org.apache.struts.action.ActionForm;
import java.util.Collection;
import java.util.Map;

/**
 * The location pages: the submitted action, the location with its address, contact, controller, devices and readers, and what the details page lists.
 */
public class DCLocation extends ActionForm {
	/**
	 * License notice kept as a string constant; the NON-NLS markers tell string externalization
	 * tools not to translate these literals.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * ActionForm is Serializable; a fixed id keeps stored instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Names the operation the page submitted; the form stores it without interpreting it.
	 */
	private String locationAction;
	private String locId;
	private String userName;
	private String locAlias;
	private String desc;
	/**
	 * Held as String rather than boolean, so it is null until set and any conversion is up to the
	 * code reading it.
	 */
	private String isAddressable;
	private String isInSelfTestMode;
	private String locationType;
	private String parentLoc;
	private String controller;
	/**
	 * Address and contact fields are independent Strings; nothing here requires them together or
	 * checks their format.
	 */
	private String addressStreet1;
	private String addressStreet2;
	private String addressCity;
	private String addressState;
	private String addressZip;
	private String contactName;
	private String contactPhone;
	private String contactEmail;
	private String contactPager;
	private String contactMobile;
	/**
	 * Arrays collect every value of a repeated parameter, such as several selected devices or
	 * readers; the getters return the array itself, so a caller's changes show up in the form.
	 */
	private String[] deviceIds;
	private String[] readerIds;
	/**
	 * Raw Collection fields carry no element type; the code that fills them and the code that
	 * reads them must agree on what goes in and cast on the way out.
	 */
	private Collection contactAll;
	private Collection contactLocations;
	private Collection containedLocations;
	private Collection readers;
	private Collection antennas;
	/**
	 * Raw Map, so key and value types are likewise left to the code that fills it.
	 */
	private Map locationMetaData;

	/**
	 * Like every accessor here, a plain get and set with no copying, trimming or validation.
	 */
	public String getLocationAction() {
		return locationAction;
	}

	public void setLocationAction(String locationAction) {
		this.locationAction = locationAction;
	}

	public String getLocId() {
		return locId;
	}

	public void setLocId(String locId) {
		this.locId = locId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLocAlias() {
		return locAlias;
	}

	public void setLocAlias(String locAlias) {
		this.locAlias = locAlias;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIsAddressable() {
		return isAddressable;
	}

	public void setIsAddressable(String isAddressable) {
		this.isAddressable = isAddressable;
	}

	public String getIsInSelfTestMode() {
		return isInSelfTestMode;
	}

	public void setIsInSelfTestMode(String isInSelfTestMode) {
		this.isInSelfTestMode = isInSelfTestMode;
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public String getParentLoc() {
		return parentLoc;
	}

	public void setParentLoc(String parentLoc) {
		this.parentLoc = parentLoc;
	}

	public String getController() {
		return controller;
	}

	public void setController(String controller) {
		this.controller = controller;
	}

	public String getAddressStreet1() {
		return addressStreet1;
	}

	public void setAddressStreet1(String addressStreet1) {
		this.addressStreet1 = addressStreet1;
	}

	public String getAddressStreet2() {
		return addressStreet2;
	}

	public void setAddressStreet2(String addressStreet2) {
		this.addressStreet2 = addressStreet2;
	}

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressState() {
		return addressState;
	}

	public void setAddressState(String addressState) {
		this.addressState = addressState;
	}

	public String getAddressZip() {
		return addressZip;
	}

	public void setAddressZip(String addressZip) {
		this.addressZip = addressZip;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactPager() {
		return contactPager;
	}

	public void setContactPager(String contactPager) {
		this.contactPager = contactPager;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String[] getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String[] deviceIds) {
		this.deviceIds = deviceIds;
	}

	public String[] getReaderIds() {
		return readerIds;
	}

	public void setReaderIds(String[] readerIds) {
		this.readerIds = readerIds;
	}

	public Collection getContactAll() {
		return contactAll;
	}

	public void setContactAll(Collection contactAll) {
		this.contactAll = contactAll;
	}

	public Collection getContactLocations() {
		return contactLocations;
	}

	public void setContactLocations(Collection contactLocations) {
		this.contactLocations = contactLocations;
	}

	public Collection getContainedLocations() {
		return containedLocations;
	}

	public void setContainedLocations(Collection containedLocations) {
		this.containedLocations = containedLocations;
	}

	public Collection getReaders() {
		return readers;
	}

	public void setReaders(Collection readers) {
		this.readers = readers;
	}

	public Collection getAntennas() {
		return antennas;
	}

	public void setAntennas(Collection antennas) {
		this.antennas = antennas;
	}

	public Map getLocationMetaData() {
		return locationMetaData;
	}

	public void setLocationMetaData(Map locationMetaData) {
		this.locationMetaData = locationMetaData;
	}

}
