/*
 * Declares the remote operations for edge controllers: listing ids and user names, and reading,
 * creating, updating and deleting a controller whose fields travel as an untyped details map. It
 * also reads and writes a controller's metadata, which goes in as a CategoryDTO. Every method
 * declares RemoteException, so callers must handle server and transport failures.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.dto.CategoryDTO;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Remote;

/**
 * Remote view of the controller bean (bound at ejb/ControllerAdmin): edge controllers, their details maps, metadata and output channel.
 */
@Remote
public interface ControllerAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllControllerIds() throws RemoteException;

	public Map getControllerUserNames() throws RemoteException;

	public Map getControllerDetails(String controllerId) throws RemoteException;

	public String getControllerConfigGroup(String controllerId) throws RemoteException;

	/**
	 * Only create declares DuplicateKeyException, which lets a caller tell an existing controller
	 * apart from other failures.
	 */
	public void createController(Map details) throws DuplicateKeyException, RemoteException;

	public void updateController(Map details) throws RemoteException;

	public void deleteController(String controllerId) throws RemoteException;

	/**
	 * Both metadata reads take a controller id, and in signature they differ only in return type:
	 * HashMap here, Map below.
	 */
	public HashMap getMetaData(String controllerId) throws RemoteException;

	public Map getMetaDataDTO(String controllerId) throws RemoteException;

	public void createControllerMetaData(String controllerId, CategoryDTO metadata) throws RemoteException;

	public void updateControllerMetaData(String controllerId, CategoryDTO metadata) throws RemoteException;

	public void removeChannelReferences(String channelId) throws RemoteException;

}
