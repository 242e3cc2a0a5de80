/*
 * Gathers the client validate-order constants and the base agent constants into one interface, so
 * the agent can reach names such as OrderDoesNotExistError through it. It also adds the agent's
 * name and its default notification URI.
 */
package com.ibm.premises.val.ejb.order;

public interface Constants extends 
    com.ibm.rfid.epcg.ale.client.validate.order.Constants, 
    com.ibm.premises.val.ejb.Constants {
    
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM 5724-Y62" + " " +             
        "WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
        " All rights reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    /**
     * Passed to the AbstractRUCAgent constructor by every OrderValidationAgent, whatever its
     * source id.
     */
    public static final String AgentName = "OrderValidationAgent"; 
    
    /**
     * Subscription target used by execute(AddOrderCommand) when the notificationUri property gives
     * no other value.
     */
    public static final String DefaultNotificationUri = 
        "http://localhost:9080/ibmval_ruc_facade_web/OrderValidationServlet";
}
