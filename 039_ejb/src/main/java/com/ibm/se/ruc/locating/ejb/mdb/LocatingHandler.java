package com.ibm.se.ruc.locating.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.agent.LocatingAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/************************************************************************
 * The Locating reusable component retrieves locating information for the passed EPC.
 * The component publishes results of this query in a sensor event package.
 *
 * This class is a Message-driven EJB which listens for the incoming messages.
 *  
 ***********************************************************************/

@MessageDriven(activationConfig = {
		@ActivationConfigProperty(propertyName = "destinationType",
				propertyValue = "javax.jms.Topic")
})
public class LocatingHandler extends AccessorHelper implements MessageListener {

	/*
	 * Copyright Defintion
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright IBM Corp. 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted"
			+ " by GSA ADP Schedule Contract with IBM Corp.";

    // This bundle is used only for the trace message in handleNonIBMSensorEvent, and only when
    // tracing is on.
    private static final String RESOURCE_BUNDLE_NAME =
        "com.ibm.se.cmn.utils.resources.WseResourcesBundle";


	/************************************************************************
     *
	 * handleIBMSensorEvent(SensorEvents sensorEvent) by overwriting it, each listener can 
	 * control the payload to extract and operate to be executed by its related agent.
	 * 
	 * By default, it calls the related agent class to apply the operation to be defined inside 
	 * the agent class to the extracted payload from the sensor event package. The result then can
	 * be validated and/or mapped by another method defined in the agent then prepared to be 
	 * returned to the caller by publishing a sensor event package at the end of the execution.
	 * 
     *  				
     ************************************************************************/
    
	protected void handleIBMSensorEvent(SensorEvents sensorEvent) {

		final String methodName = "handleIBMSensorEvent";
    	if ( RUCLogger.singleton().isTraceEnabled() ) {
    		RUCLogger.singleton().traceEntry(this, methodName);
    	}

    	String sourceId = null;
    	
    	//get the source id from the received sensor event
    	try
		{
			// If the source id cannot be read, it is left null and processing continues, so the
			// agent is built with a null id instead of the event being dropped.
			sourceId = sensorEvent.getSourceId();
		} catch (SensorEventException e1)
		{
			sourceId = null;
		}
		
		// The agent is created before the lookup so that a failure reply can still be published
		// through it when reading the EPC or locating throws.
		LocatingAgent ruc = new LocatingAgent(sourceId);
        
        //initialize the request and response structures
        Map resultMap = null;
        // This stays null if getEventId throws, so the failure reply then carries no event id.
        String eventId = null;
        
        
        /*************************************************************************
         * 
         * Step1: get EPC from the received sensor event
         * 
         *************************************************************************/
        try {
        	//extract the eventId for request tracking
			eventId = sensorEvent.getEventId();
			
			//instead of getting the whole map from the payload, assume the caller is delivery
			// a single EPC
			String epc = AbstractRUCAgent.getSingleEPCFromPayload(sensorEvent);
			
			//if no value was set in the payload, set it to empty String value
			if (epc == null){
				// A missing EPC is still sent to locate as an empty string, so the caller gets the
				// agent's reply for "" rather than a failure from this method.
				epc = "";
			}
			
			resultMap = ruc.locate(epc);
			
		} catch (SensorEventException e) {
			// Both caught exceptions become a null result, which selects the failure reply. A null
			// returned by locate itself takes the same path.
			resultMap = null;
			RUCLogger.singleton().exception(this, methodName, e);
		} catch (ReusableComponentException e) {
			resultMap = null;
			RUCLogger.singleton().exception(this, methodName, e);
		}
        
        /*************************************************************************
         * 
         * Step3: Handling the Result
         * 
         *************************************************************************/
        
        if (resultMap != null) {
        	
        	Map<String, Map> mapToPublish=new HashMap<String, Map>();
        	// Only the RUCMDBRESULT key is set here; the ISensorEvent overload also publishes the
        	// result under a second key.
        	mapToPublish.put("RUCMDBRESULT", resultMap);

        	//publish out
			ruc.publishSuccessReply(mapToPublish, "locate", eventId);
			
        } else {
        	//publish fail
			ruc.publishFailureReply(null, "locate", eventId);
        }

        // This is reached after both success and failure replies, but an unchecked exception
        // thrown by the agent skips it.
        if ( RUCLogger.singleton().isTraceEnabled() ) {
        	RUCLogger.singleton().traceExit(this, methodName);
        }


    }

    
	/**
     * @param sensorEvent  the received sensor event
     */
    protected void handleIBMSensorEvent(ISensorEvent sensorEvent) {
        
        final String methodName = "handleIBMSensorEvent";
        if ( RUCLogger.singleton().isTraceEnabled() ) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }

        String sourceId = null;
        
        //get the source id from the received sensor event
        try
        {
            // Same recovery as the SensorEvents overload: an unreadable header gives a null source
            // id, and handling goes on.
            sourceId = sensorEvent.getHeader().getSourceId();
        } catch (SensorEventException e1)
        {
            sourceId = null;
        }
        
        LocatingAgent ruc = new LocatingAgent(sourceId);
        
        //initialize the request and response structures
        Map resultMap = null;
        String eventId = null;
        
        
        /*************************************************************************
         * 
         * Step1: get EPC from the received sensor event
         * 
         *************************************************************************/
        try {
        	//extract the eventId for request tracking
        	eventId = sensorEvent.getHeader().getEventId();
        	
        	//instead of getting the whole map from the payload, assume the caller is delivery
        	// a single EPC
        	String epc = AbstractRUCAgent.getSingleEPCFromPayload(sensorEvent);
        	//if no value was set in the payload, set it to empty String value
        	if (epc == null){
        		epc = "";
        	}

        	// As above, any SensorEventException or ReusableComponentException thrown from here on
        	// ends in a failure reply, not a thrown error.
        	resultMap = ruc.locate(epc);
        	
        } catch (SensorEventException e) {
        	resultMap = null;
        	RUCLogger.singleton().exception(this, methodName, e);
        } catch (ReusableComponentException e) {
        	resultMap = null;
        	RUCLogger.singleton().exception(this, methodName, e);
        }
        
        /*************************************************************************
         * 
         * Step3: Handling the Result
         * 
         *************************************************************************/
        
        if (resultMap != null) {
            
            Map<String, Map> mapToPublish=new HashMap<String, Map>();
            // One map instance is stored under both keys, so consumers reading either key see the
            // same entries.
            mapToPublish.put("com.ibm.premises.reusable.locating.result", resultMap);
            //also put the map under the RUCMDBRESULT key
            mapToPublish.put("RUCMDBRESULT", resultMap);

        	//publish out
			ruc.publishSuccessReply(mapToPublish, "locate", eventId);
			
        } else {
        	//publish fail
			ruc.publishFailureReply(null, "locate", eventId);
        }

        if ( RUCLogger.singleton().isTraceEnabled() ) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * Handler to accept other types of messages on which to act
     * 
     * @param message  the message to process
     */
	protected void handleNonIBMSensorEvent(Message message) {
		// Non-sensor-event messages are otherwise ignored; the resource bundle is looked up only
		// when tracing is enabled.
		if ( RUCLogger.singleton().isTraceEnabled() ) {
            RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", 
            		WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
                    getString("com.ibm.se.ruc.MDB.NON.ISE"));
        }
	}


}
