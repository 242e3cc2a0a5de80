package com.ibm.se.rt.profile.packtype.slsb;

import com.ibm.se.cmn.utils.dto.PackTypeDTO;
import com.ibm.se.cmn.utils.dto.ProfileDTO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Remote;

/**
 * Remote view of the supply chain profile manager (bound at ejb/ProfilePackTypeManager): profiles and the pack types of each profile. A pack type id is the profile name followed by the pack type name.
 */
@Remote
public interface ProfilePackTypeManagerRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public ArrayList getAllProfileNames() throws RemoteException;

	public ProfileDTO getSCProfile(String profileName) throws RemoteException;

	public void createSCProfile(ProfileDTO profile) throws DuplicateKeyException, RemoteException;

	public void updateSCProfile(ProfileDTO profile) throws RemoteException;

	public void deleteSCProfile(String profileName) throws RemoteException;

	public ArrayList getAllPackTypeNames(String profileName) throws RemoteException;

	public HashMap getAllPackTypeNamesMap(String profileName) throws RemoteException;

	public PackTypeDTO getSCPackType(String profileName, String packTypeName) throws RemoteException;

	public void createSCPackType(PackTypeDTO packType) throws DuplicateKeyException, RemoteException;

	public void updateSCPacktype(PackTypeDTO packType) throws RemoteException;

	public void deleteSCPacktype(String profileName, String packTypeName) throws RemoteException;

}
