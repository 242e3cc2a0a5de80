/*
 * Declares the remote operations on configuration groups: listing them by abstract class, reading,
 * creating, updating and deleting one, and listing the devices, locations and controllers that
 * name a group.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.dto.ObjectClassDTO;
import java.rmi.RemoteException;
import java.util.Collection;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Remote;

/**
 * Remote view of the object class bean (bound at ejb/ObjectClassAdmin): configuration groups of devices, controllers and locations, with their metadata and agents.
 */
@Remote
public interface ObjectClassAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllObjectClass(String abstractObjClassName) throws RemoteException;

	public ObjectClassDTO getObjectClass(String name) throws ObjectNotFoundException, RemoteException;

	/**
	 * Only create declares DuplicateKeyException; update and delete report every failure,
	 * not-found included, as RemoteException.
	 */
	public void createObjectClass(ObjectClassDTO objectClass) throws DuplicateKeyException, RemoteException;

	public void updateObjectClass(ObjectClassDTO objectClass) throws RemoteException;

	public void deleteObjectClass(String name) throws RemoteException;

	/**
	 * Declares no not-found exception; the implementing bean returns null for an unknown group
	 * here.
	 */
	public String getCategoryNameForObjectClass(String name) throws RemoteException;

	public Collection getDevices(String name) throws RemoteException;

	public Collection getLocations(String name) throws RemoteException;

	public Collection getControllers(String name) throws RemoteException;

}
