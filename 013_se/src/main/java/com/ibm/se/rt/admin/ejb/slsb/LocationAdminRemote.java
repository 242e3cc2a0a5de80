/*
 * Declares the remote operations on locations, DC locations, their metadata and contacts for
 * clients that reach the bean through this interface. Every method can throw RemoteException. The
 * two create methods also declare DuplicateKeyException, so a client can tell an existing key
 * apart from other failures. Locations and contacts go in and out as untyped Map and Collection
 * values, so callers and the implementing bean must agree on the keys and element types used.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.dto.CategoryDTO;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Remote;

/**
 * Remote view of the location bean (bound at ejb/LocationAdmin): locations with their address, contact, devices and metadata, and the contacts.
 */
@Remote
public interface LocationAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllLocationIds() throws RemoteException;

	public Collection getAllDCLocationIds() throws RemoteException;

	public Collection getAllLocationsList() throws RemoteException;

	public Collection getAllDeviceLocationsList() throws RemoteException;

	public Map getLocationUserNames() throws RemoteException;

	/**
	 * Returns a TreeMap, so the client receives the entries sorted by key; getDCLocationTree below
	 * does the same.
	 */
	public TreeMap getLocationTree(String locationId) throws RemoteException;

	public TreeMap getDCLocationTree(String locationId) throws RemoteException;

	public Map getLocationDetails(String locationId) throws RemoteException;

	public String getLocationConfigGroup(String locationId) throws RemoteException;

	public boolean isLocationDC(String locationId) throws RemoteException;

	/**
	 * Unlike updateLocation, this declares the checked DuplicateKeyException, so every client that
	 * creates a location must handle it; createContact follows the same pattern.
	 */
	public void createLocation(Map details) throws DuplicateKeyException, RemoteException;

	public void updateLocation(Map details) throws RemoteException;

	public void deleteLocation(String locationId) throws RemoteException;

	public Map getMetaDataDTO(String locationId) throws RemoteException;

	public void createLocationMetaData(String locationId, CategoryDTO metadata) throws RemoteException;

	public void updateLocationMetaData(String locationId, CategoryDTO metadata) throws RemoteException;

	public Collection getAllContacts() throws RemoteException;

	public Map getContactDetail(String contactName) throws RemoteException;

	public void createContact(Map details) throws DuplicateKeyException, RemoteException;

	public void updateContact(Map details) throws RemoteException;

	public void deleteContact(String contactName) throws RemoteException;

}
