package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import java.rmi.RemoteException;
import javax.ejb.Remote;

/**
 * Remote view of the device and location agent bean (bound at ejb/DCDeviceLocationAgentAdmin): the agent settings of device and location configuration groups.
 */
@Remote
public interface DCDeviceLocationAgentAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public void updateWithCascade(DCAgentDTO agent) throws RemoteException;

	public void deleteAgentInstanceClass(String agentName) throws RemoteException;

}
