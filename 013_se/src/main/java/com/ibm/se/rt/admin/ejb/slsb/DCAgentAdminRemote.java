/*
 * Declares the agent registry operations that DCAgentAdminBean serves. An unknown agent name on
 * update or delete arrives as a RemoteException wrapping ObjectNotFoundException, whereas
 * getAgentInfo answers null and addNewAgent answers false.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import java.rmi.RemoteException;
import java.util.Collection;
import javax.ejb.Remote;

/**
 * Remote view of the agent bean (bound at ejb/DCAgentAdmin): the edge agents with their PIDs and properties.
 */
@Remote
public interface DCAgentAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Collection findAgents() throws RemoteException;

	public Collection findAgentTypes() throws RemoteException;

	public Collection findAgentsByType(String agentType) throws RemoteException;

	public DCAgentDTO getAgentInfo(String agentName) throws RemoteException;

	public boolean addNewAgent(DCAgentDTO agent) throws RemoteException;

	/**
	 * updateAgent rewrites the PID and property rows and keeps the stored status; updateAnAgent
	 * sets type, description and status on the existing PID rows only.
	 */
	public void updateAgent(DCAgentDTO agent) throws RemoteException;

	public void updateAnAgent(DCAgentDTO agent) throws RemoteException;

	public void updateAgentDescription(String agentName, String description) throws RemoteException;

	public void deleteAgent(String agentName) throws RemoteException;

	public void deleteAgent(String agentName, String pid) throws RemoteException;

}
