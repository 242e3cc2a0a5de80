/*
 * Names the shipment validation agent and its default report URI, and inherits the error codes,
 * such as ShipmentAlreadyExistsError, that the agent reads through this interface.
 */
package com.ibm.premises.val.ejb.shipment;

public interface Constants extends com.ibm.rfid.epcg.ale.client.validate.shipment.Constants, com.ibm.premises.val.ejb.Constants
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Systems 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Systems Ltd. 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by"  
			+ " GSA ADP Schedule Contract with Acme Systems Ltd.";
	
	public static final String AgentName = "ShipmentValidationAgent";
	
	/**
	 * Used as the ALE subscription target when the agent has no notificationUri property.
	 */
	public static final String DefaultNotificationUri = "http://localhost:9080/ibmval_ruc_facade_web/ShipmentValidationServlet";
}
