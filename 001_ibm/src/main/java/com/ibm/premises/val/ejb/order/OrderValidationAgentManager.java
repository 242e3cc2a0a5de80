/*
 * Keeps one OrderValidationAgent for each source id in a single process-wide manager. getAgent
 * looks the id up in a map and, on the first request, creates and stores a new agent. It holds the
 * map's monitor while doing so, so concurrent first calls for the same id get the same agent.
 */
package com.ibm.premises.val.ejb.order;

import java.util.HashMap;
import java.util.Map;

public class OrderValidationAgentManager {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM 5724-Y62" + " " +
        "WebSphere Sensor Events (c) Copyright IBM Corp. 2009 " +
        " All rights reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";

    /**
     * Created when the class is initialized, so getInstance needs no locking.
     */
    private static final OrderValidationAgentManager INSTANCE =
        new OrderValidationAgentManager();
    
    /**
     * A HashMap accepts a null key, so every call with a null source id shares one agent.
     */
    private Map<String, OrderValidationAgent> agents;
    
    private OrderValidationAgentManager() {
        super();
        agents = new HashMap<String, OrderValidationAgent>();
    }
    
    /**
     * Returns the single manager instance.
     */
    public static OrderValidationAgentManager getInstance() {
        return INSTANCE;
    }
    
    public OrderValidationAgent getAgent(final String sourceId) {
        synchronized (agents) {
            // The lookup and the insert both happen under the same lock, so two agents are never
            // created for one id.
            OrderValidationAgent agent = agents.get(sourceId);
            if (agent == null) {
                agent = new OrderValidationAgent(sourceId);
                agents.put(sourceId, agent);
            }
            return agent;
        }
    }
}
