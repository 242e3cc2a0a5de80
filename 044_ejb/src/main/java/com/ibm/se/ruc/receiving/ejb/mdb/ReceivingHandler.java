/*
 * Takes sensor events arriving on a JMS topic and acts on each one through a new ReceivingAgent,
 * picking the action from the end of the event type. Both sensor event forms follow the same path:
 * read the source id, build the agent, pick the action by type suffix, call the agent, then
 * publish a success reply, or log the exception and publish a failure reply. Messages that are not
 * sensor events are only traced and get no reply. Nothing is kept between messages apart from the
 * logger.
 */
package com.ibm.se.ruc.receiving.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.ReceivingAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Message-Driven Bean implementation class for: ReceivingHandler
 * The message driven bean subscribes to a topic based destination 
 * to receive receiving requests (query, start, receive, stop, add, remove).  
 * This bean creates a ReceivingAgent object and delegates the 
 * work to that object.  
 */
@MessageDriven(
        activationConfig = { 
            @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic" )                     
        }, 
        mappedName = "eis/ReceivingRUCAS"        
        )
public class ReceivingHandler extends AccessorHelper implements MessageListener {
    
    // Bundle name used only to look up the trace text for messages that are not sensor events.
    private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
    RUCLogger logger = (RUCLogger) RUCLogger.singleton();
    
	
    /**
	 * @see AccessorHelper#handleIBMSensorEvent(SensorEvents)
	 */
    protected void handleIBMSensorEvent(SensorEvents event) {
        String methodName = "handleIBMSensorEvent";
        if(logger.isTraceEnabled()) {    
            logger.traceEntry(this, methodName);
        }
        
        // An unreadable source id becomes null rather than aborting, so the agent is still built
        // and a reply can still be published.
        String sourceId;
		try {
			sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
        ReceivingAgent agent = new ReceivingAgent(sourceId);    
        // Declared before the try so the catch can report them; if getEventId throws, the failure
        // reply carries action "receive" and a null event id.
        String eventId = null;
        String actionName = "receive";
        try
        {
          eventId = event.getEventId();
          String eventType = event.getEventType();
          // Types are matched by suffix in this order, so a type such as "order/stop" selects
          // stop; a null type skips every branch and only gets the success reply.
          if ((eventType != null) && (eventType.endsWith("query")))
          {
            actionName = "query";
            agent.publishReceivingResult(event);
          }
          else if ((eventType != null) && (eventType.endsWith("start")))
          {
            actionName = "start";
            // The start is registered first, and then the same event's data goes through
            // receiveEvent like any receive.
            agent.startReceiving(event);
            agent.receiveEvent(event);
          }
          else if ((eventType != null) && (eventType.endsWith("receive")))
          {
            actionName = "receive";
            agent.receiveEvent(event);
          }
          else if ((eventType != null) && (eventType.endsWith("stop")))
          {
            actionName = "stop";
            // The order is reversed for stop: the event's data is received before receiving ends.
            agent.receiveEvent(event);
            agent.stopReceiving(event);
          }
          else if ((eventType != null) && (eventType.endsWith("add")))
          {
            actionName = "add";
            agent.addOrder(event);
          }
          else if ((eventType != null) && (eventType.endsWith("remove")))
          {
            actionName = "remove";
            agent.removeOrder(event);
          }
          else if ((eventType != null) && (agent.getOnGoingOrder() != null))
          {
            // Reached only for a type ending in none of the known suffixes; it is treated as a
            // receive only while the agent reports an ongoing order, otherwise nothing runs but
            // the success reply below still goes out.
            actionName = "receive";
            agent.receiveEvent(event);
          }
          // The first argument is null here; the reply names the action from the branch taken, or
          // the default "receive".
          agent.publishSuccessReply(null, actionName, eventId);
        } catch (Exception e) {
          // Any exception from the agent calls lands here, and actionName still holds the branch
          // reached, e.g. a failing stopReceiving is reported as "stop".
          logger.exception(this, methodName, e);
          agent.publishFailureReply(null, actionName, eventId);
        }
        if(logger.isTraceEnabled()) {    
            logger.traceExit(this, methodName);
        }
    }
    
    /**
	 * @see AccessorHelper#handleIBMSensorEvent(ISensorEvent)
	 */
    protected void handleIBMSensorEvent(ISensorEvent event) {
        String methodName = "handleIBMSensorEvent";
        if(logger.isTraceEnabled()) {    
            logger.traceEntry(this, methodName);
        }
        
        String sourceId;
		try {
			// Same routing as the SensorEvents form, but the source id, event id and type are all
			// read from the event header.
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
        ReceivingAgent agent = new ReceivingAgent(sourceId);    
        String eventId = null;
        String actionName = "receive";
        try
        {
          eventId = event.getHeader().getEventId();
          String eventType = event.getHeader().getEventType();
          if ((eventType != null) && (eventType.endsWith("query")))
          {
            actionName = "query";
            agent.publishReceivingResult(event);
          }
          else if ((eventType != null) && (eventType.endsWith("start")))
          {
            actionName = "start";
            agent.startReceiving(event);
            agent.receiveEvent(event);
          }
          else if ((eventType != null) && (eventType.endsWith("receive")))
          {
            actionName = "receive";
            agent.receiveEvent(event);
          }
          else if ((eventType != null) && (eventType.endsWith("stop")))
          {
            actionName = "stop";
            agent.receiveEvent(event);
            agent.stopReceiving(event);
          }
          else if ((eventType != null) && (eventType.endsWith("add")))
          {
            actionName = "add";
            agent.addOrder(event);
          }
          else if ((eventType != null) && (eventType.endsWith("remove")))
          {
            actionName = "remove";
            agent.removeOrder(event);
          }
          else if ((eventType != null) && (agent.getOnGoingOrder() != null))
          {
            actionName = "receive";
            agent.receiveEvent(event);
          }
          agent.publishSuccessReply(null, actionName, eventId);
        } catch (Exception e) {
          logger.exception(this, methodName, e);
          agent.publishFailureReply(null, actionName, eventId);
        }
        if(logger.isTraceEnabled()) {    
            logger.traceExit(this, methodName);
        }
    }

    /**
     * @see AccessorHelper#handleNonIBMSensorEvent(Message)
     */
	protected void handleNonIBMSensorEvent(Message event) {
		// No reply is published for such messages; when tracing is on, a fixed text from the
		// resource bundle is written.
		if(RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", 
			        WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE"));
		}
	}
    
}
