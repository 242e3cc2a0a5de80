package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.sdo.UpdateSiteSDO;
import java.rmi.RemoteException;
import java.util.Collection;
import javax.ejb.Remote;

/**
 * Remote view of the update site bean (bound at ejb/UpdateSiteAdmin): the update sites edge bundles are loaded from.
 */
@Remote
public interface UpdateSiteAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection findAll() throws RemoteException;

	public UpdateSiteSDO findByPrimaryKey(String id) throws RemoteException;

	public void createUpdateSite(UpdateSiteSDO site) throws RemoteException;

	public void updateUpdateSite(UpdateSiteSDO site) throws RemoteException;

	public void deleteUpdateSite(String id) throws RemoteException;

}
