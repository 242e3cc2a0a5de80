/*
 * Receives messages from the JMS topic mapped as eis/SearchRUCAS and turns each sensor event into
 * one search action plus a reply. The two handleIBMSensorEvent overloads serve the two event
 * models and follow one path: read the source id, build a fresh SearchAgent for it, pick the
 * action from the end of the event type, run it, then publish a success or failure reply tagged
 * with that action and the event id. Messages that are not sensor events are only traced.
 */
package com.ibm.se.ruc.search.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.SearchAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

@MessageDriven(
		activationConfig = {@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") }, 
		mappedName= "eis/SearchRUCAS")

public class SearchHandler extends AccessorHelper implements MessageListener {
	
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
	
	/**
	 * Logger framework to use for diagnostic trace.
	 */
	private RUCLogger logger = (RUCLogger) RUCLogger.singleton();

	/**
	 * Constructor
	 */
	public SearchHandler() {
	}
	
    /* (non-Javadoc)
     * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleIBMSensorEvent(SensorEvents)
	 */
	protected void handleIBMSensorEvent(SensorEvents event) {
        String methodName = "handleIBMSensorEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        // A source id that cannot be read becomes null, and the agent is still built with it, so
        // the event is handled rather than dropped.
        String sourceId = null;
        try {
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		// A new agent for each event, so nothing carries over from one message to the next.
		SearchAgent agent =  new SearchAgent(sourceId);

        String eventId = null;
        // Starts as search so that a failure before the type is known, such as getEventId
        // throwing, is replied to as a search.
        String actionName = "search";
        
		try {
			eventId = event.getEventId();
			String eventType = event.getEventType();
			
			// Matching is by suffix: a type ending in start, stop, search or query picks that
			// action, and since no string ends in two of these, the branch order does not change
			// the result.
			if ((eventType != null) && (eventType.endsWith("start"))) {
				actionName = "start" ;
				agent.startSearching(event);				
			} else if ((eventType != null) && (eventType.endsWith("stop"))) {
				actionName = "stop" ;
				agent.stopSearching(event);				
			} else if ((eventType != null) && (eventType.endsWith("search"))) {
				actionName = "search" ;
				agent.searchEvent(event);				
			}  else if ((eventType != null) && (eventType.endsWith("query"))) {
				actionName = "query" ;
				agent.publishSearchReports(event);				
			} else if ((eventType != null) && (agent.getOngoingSearchReport() != null)) {
				actionName = "search" ;
				agent.searchEvent(event); // default only if not recognized and it matches ongoing
			}
			
			// Reached even when no branch matched, so a null type, or an unmatched type with no
			// ongoing report, still gets a success reply labelled search.
			agent.publishSuccessReply(null, actionName, eventId);
		} catch (Exception e) {
    		// catch exception and move on
    		logger.exception(this, methodName, e);
			// The reply carries the action of the branch that failed and the event id, which is
			// null if reading it threw.
			agent.publishFailureReply(null, actionName, eventId);
		}

		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleIBMSensorEvent(ISensorEvent)
	 */
	protected void handleIBMSensorEvent(ISensorEvent event) {
        String methodName = "handleIBMSensorEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        String sourceId = null;
        try {
			// Same flow as the SensorEvents overload, but the source id, event id and type are
			// read from the event header.
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		SearchAgent agent =  new SearchAgent(sourceId);

        String eventId = null;
        String actionName = "search";
        
		try {
			eventId = event.getHeader().getEventId();
			String eventType = event.getHeader().getEventType();
			
			if ((eventType != null) && (eventType.endsWith("start"))) {
				actionName = "start" ;
				agent.startSearching(event);				
			} else if ((eventType != null) && (eventType.endsWith("stop"))) {
				actionName = "stop" ;
				agent.stopSearching(event);				
			} else if ((eventType != null) && (eventType.endsWith("search"))) {
				actionName = "search" ;
				agent.searchEvent(event);				
			}  else if ((eventType != null) && (eventType.endsWith("query"))) {
				actionName = "query" ;
				agent.publishSearchReports(event);				
			} else if ((eventType != null) && (agent.getOngoingSearchReport() != null)) {
				actionName = "search" ;
				agent.searchEvent(event); // default only if not recognized and it matches ongoing
			}
			
			agent.publishSuccessReply(null, actionName, eventId);
		} catch (Exception e) {
    		// catch exception and move on
    		logger.exception(this, methodName, e);
			agent.publishFailureReply(null, actionName, eventId);
		}

		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
    }
	
    /* (non-Javadoc)
	 * @see com.ibm.se.rt.utils.service.component.accessor.AccessorHelper#handleNonIBMSensorEvent(javax.jms.Message)
	 */
	protected void handleNonIBMSensorEvent(Message msg) {
		// The message is only traced, using a text from the bundle named above; no agent is built
		// and no reply is published.
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(this,
                    "handleNonIBMSensorEvent",
                    WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE"));//$NON-NLS-1$
		}
		return;
	} 
}
