/*
 * Declares the remote operations for reading edge controller configuration: the agents configured
 * per controller id or per device location group, the PIDs of each kind of agent, and the property
 * maps for an agent and PID. It also declares lookups of instance names and metadata for
 * locations, controllers and objects. Each method declares RemoteException, so callers must handle
 * a failed remote call on every lookup.
 */
package com.ibm.se.rt.admin.ejb.slsb;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.ejb.Remote;

/**
 * Remote view of the edge configuration bean (bound at ejb/EdgeConfigAdmin): the agents, PIDs and properties an edge controller is configured with. A property comes as {value, type, cardinality}.
 */
@Remote
public interface EdgeConfigAdminRemote {
	/**
	 * Fields of an interface are implicitly public, static and final, so these modifiers restate
	 * what the language already gives.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Controller agents are keyed by controller id, while the device location variants below take
	 * a group name instead.
	 */
	public ArrayList findAllControllerAgentsForId(String controllerId) throws RemoteException;

	public ArrayList findAllDeviceLocationAgentsForId(String groupName) throws RemoteException;

	public ArrayList findPIDsForControllerAgent(String agentName, String controllerId) throws RemoteException;

	public ArrayList findPIDsForDeviceLocationAgent(String agentName, String groupName) throws RemoteException;

	/**
	 * Unlike the controller and location variants, communication agents are looked up by agent
	 * name alone, with no id or group.
	 */
	public ArrayList findPIDsForCommunicationAgent(String agentName) throws RemoteException;

	/**
	 * The TreeMap result keeps the properties ordered by their keys.
	 */
	public TreeMap findPropsByControllerAgentAndPidAndId(String agentName, String pid, String controllerId) throws RemoteException;

	public TreeMap findPropsByDeviceLocationAgentAndPidAndId(String agentName, String pid, String groupName) throws RemoteException;

	public TreeMap findCommunicationAgentProp(String agentName, String pid) throws RemoteException;

	public HashMap findDeviceInstanceNameForLocation(String locationId) throws RemoteException;

	public String findLocationInstanceNameForLocation(String locationId) throws RemoteException;

	public String isFactoryPid(String agentName, String pid) throws RemoteException;

	public Map getControllerInstanceMetadata(String controllerId) throws RemoteException;

	public Map getLocationInstanceMetadata(String locationId) throws RemoteException;

	public HashMap getEntityCategoryMetadata(String objectId) throws RemoteException;

	public HashMap getObjectMetadata(String objectId) throws RemoteException;

}
