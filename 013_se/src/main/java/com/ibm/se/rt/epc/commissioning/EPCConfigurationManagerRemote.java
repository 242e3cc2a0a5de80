package com.ibm.se.rt.epc.commissioning;

import com.ibm.se.cmn.utils.dto.EPCCompanyPrefixIndexDTO;
import com.ibm.se.cmn.utils.dto.EPCSerialNumberDTO;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import javax.ejb.Remote;

/**
 * Remote view of the EPC configuration manager (bound at ejb/EPCConfigurationManager): the company prefix index table of the 64-bit encodings, the serial number ranges of unserialized EPC id URIs, and the input types, encodings and filter values the pack types choose from. Failures come as RemoteExceptions whose message names the cause (javax.ejb.ObjectNotFoundException, javax.ejb.DuplicateKeyException, com.ibm.se.cmn.utils.exceptions.SerialRangeException).
 */
@Remote
public interface EPCConfigurationManagerRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Map getCompanyPrefixIndexMap() throws RemoteException;

	public EPCCompanyPrefixIndexDTO getCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException;

	public void createCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException;

	public void updateCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException;

	public void deleteCompanyPrefixIndexConfig(EPCCompanyPrefixIndexDTO dto) throws RemoteException;

	public void refreshCompanyPrefixIndexConfig() throws RemoteException;

	public Collection getAllSerialNumberConfig() throws RemoteException;

	public EPCSerialNumberDTO getSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException;

	public void createSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException;

	public void updateSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException;

	public void deleteSerialNumberConfig(EPCSerialNumberDTO dto) throws RemoteException;

	public String[] getInputTypeNames() throws RemoteException;

	public Map getInputEncodingMap() throws RemoteException;

	public Map getEncodingFilterValueMap() throws RemoteException;

}
