package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.configschema.beans.IBMRFIDConfigAdmin;
import com.ibm.se.cmn.utils.exception.AlreadyExistsException;
import com.ibm.se.cmn.utils.exception.DoesNotExistException;
import com.ibm.se.cmn.utils.exception.InvalidAssociationException;
import com.ibm.se.cmn.utils.exception.InvalidConfigurationException;
import java.rmi.RemoteException;
import java.util.LinkedList;
import javax.ejb.Remote;

/**
 * Remote view of the configuration import bean (bound at ejb/ServerConfigAdmin): applies an imported configuration document to the configuration store and answers the messages of each step.
 */
@Remote
public interface ServerConfigAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public LinkedList startRFIDConfiguration(IBMRFIDConfigAdmin config) throws AlreadyExistsException, DoesNotExistException, InvalidAssociationException, InvalidConfigurationException, RemoteException;

}
