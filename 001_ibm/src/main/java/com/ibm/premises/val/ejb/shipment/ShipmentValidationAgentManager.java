/*
 * Hands out one shipment validation agent per source id from a process-wide singleton, creating it
 * on first request and returning that same instance afterwards.
 */
package com.ibm.premises.val.ejb.shipment;

import java.util.HashMap;
import java.util.Map;

//
// This class is used to create a singleton instance of a shipment validation agent for a given sourceid
//
public class ShipmentValidationAgentManager
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Systems 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Systems Ltd. 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by"  
			+ " GSA ADP Schedule Contract with Acme Systems Ltd.";
	
	private static final ShipmentValidationAgentManager INSTANCE = new ShipmentValidationAgentManager();
	
	/**
	 * Keyed by source id; HashMap accepts a null key, so a null source id gets its own agent too.
	 */
	private Map<String, ShipmentValidationAgent> agents = new HashMap<String, ShipmentValidationAgent>();
	
	private ShipmentValidationAgentManager()
	{

	}
	
	public static ShipmentValidationAgentManager getInstance()
	{
		return INSTANCE;
	}
	
	public ShipmentValidationAgent getAgent(String sourceid)
	{
		// Locking the map makes lookup and insert one step, so two callers with the same source id
		// get the same agent.
		synchronized (agents)
		{
			ShipmentValidationAgent agent = agents.get(sourceid);
			
			if (agent == null)
			{
				agent = new ShipmentValidationAgent(sourceid);
				agents.put(sourceid, agent);
			}
			
			return agent;
		}
	}
}
