package com.ibm.se.cmn.utils.packtype.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * What the pack type pages show: the profile, the pack type being edited, the pack type names of the profile (the candidate children), each pack type id with its child ids, the print templates, the input types and the encodings of each input type with the filter values of each encoding.
 */
public class InitPackTypeConfigTO implements Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String profileName;
	private InitPackTypeTO packtype;
	private ArrayList packTypes = new ArrayList();
	private HashMap packtypeandchildrenbyID = new HashMap();
	private Collection alDefaultPrintTemplates;
	private ArrayList inputTypeInfo;
	private HashMap inputEncodingMap;
	private HashMap encodingfiltervaluesMap;

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public InitPackTypeTO getPacktype() {
		return packtype;
	}

	public void setPacktype(InitPackTypeTO packtype) {
		this.packtype = packtype;
	}

	public ArrayList getPackTypes() {
		return packTypes;
	}

	public void setPackTypes(ArrayList packTypes) {
		this.packTypes = packTypes;
	}

	public HashMap getPacktypeandchildrenbyID() {
		return packtypeandchildrenbyID;
	}

	public void setPacktypeandchildrenbyID(HashMap packtypeandchildrenbyID) {
		this.packtypeandchildrenbyID = packtypeandchildrenbyID;
	}

	public Collection getAlDefaultPrintTemplates() {
		return alDefaultPrintTemplates;
	}

	public void setAlDefaultPrintTemplates(Collection alDefaultPrintTemplates) {
		this.alDefaultPrintTemplates = alDefaultPrintTemplates;
	}

	public ArrayList getInputTypeInfo() {
		return inputTypeInfo;
	}

	public void setInputTypeInfo(ArrayList inputTypeInfo) {
		this.inputTypeInfo = inputTypeInfo;
	}

	public HashMap getInputEncodingMap() {
		return inputEncodingMap;
	}

	public void setInputEncodingMap(HashMap inputEncodingMap) {
		this.inputEncodingMap = inputEncodingMap;
	}

	public HashMap getEncodingfiltervaluesMap() {
		return encodingfiltervaluesMap;
	}

	public void setEncodingfiltervaluesMap(HashMap encodingfiltervaluesMap) {
		this.encodingfiltervaluesMap = encodingfiltervaluesMap;
	}

	public String toString() {
		return "profile " + profileName + ", pack type " + (packtype == null ? null : packtype.getPackName()) + ", pack types " + packTypes; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

}
