package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import javax.ejb.Remote;

/**
 * Remote view of the reader bean (bound at ejb/ReaderAdmin): the reader devices, their details and types.
 */
@Remote
public interface ReaderAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection getAllReaderIds() throws RemoteException;

	public Map getReaderUserNames() throws RemoteException;

	public Map getReaderDetails(String readerId) throws RemoteException;

	public Map getReaderTypeDetails(String readerType) throws RemoteException;

	public void removeChannelReferences(String channelId) throws RemoteException;

}
