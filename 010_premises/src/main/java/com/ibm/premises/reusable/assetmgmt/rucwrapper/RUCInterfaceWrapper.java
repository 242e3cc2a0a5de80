/*
 * Looks up the remote asset management session bean once, when constructed, and hands it out
 * through getInterface for the AssetManager, AssetTypeManager and AssetTypes constructors. Any
 * lookup failure is logged with its message and turned into a plain AssetMgmtException.
 */
package com.ibm.premises.reusable.assetmgmt.rucwrapper;

import com.ibm.premises.reusable.assetmgmt.exceptions.AssetMgmtException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;

import java.rmi.RemoteException;

import javax.naming.NamingException;

/**
 * This class establishes a connection with the RUC SLSB.
 */

public class RUCInterfaceWrapper{
	static final String cpr = "Licensed Materials - Property of IBM 5724-Y62 " +
			"WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
			" All rights reserved. US Government Users Restricted " +
			"Rights - Use, duplication or disclosure restricted by " +
			"GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * The remote interface to the RUC SLSB.
	 */
	private AssetManagementRemote assetMgmt = null;
	
	/**
	 * Creates a new instance of RUCInterfaceWrapper.
	 * 
	 * @throws AssetMgmtException Thrown if any problems occur.
	 */
	public RUCInterfaceWrapper() throws AssetMgmtException {
		String method = "RUCInterfaceWrapper";
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, method);
		}
		try {
			// The field initializer has already set this to null, so the lookup runs on every
			// construction.
			if (this.assetMgmt == null) {
				assetMgmt = (AssetManagementRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/ruc/AssetManagement", AssetManagementRemote.class);
			}
		} catch (NamingException namEx) {
			// Only the message is logged; the thrown AssetMgmtException carries no cause, so the
			// stack trace of the lookup failure is lost.
			RUCLogger.singleton().exception(this, method, namEx.getMessage());
			throw new AssetMgmtException();
		} catch (RemoteException remEx) {
			RUCLogger.singleton().exception(this, method, remEx.getMessage());
			throw new AssetMgmtException();
		} catch (Exception e) {
			// This also catches a ClassCastException from the cast above, if the located object is
			// not an AssetManagementRemote.
			RUCLogger.singleton().exception(this, method, e.getMessage());
			throw new AssetMgmtException();
		}		
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, method);
		}
	}
	
	/**
	 * Returns the remote interface to the RUC SLSB.
	 */
	public AssetManagementRemote getInterface() {
		return this.assetMgmt;
	}
}
