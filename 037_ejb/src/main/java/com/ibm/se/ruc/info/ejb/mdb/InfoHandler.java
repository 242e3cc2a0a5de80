package com.ibm.se.ruc.info.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.InfoAgent;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * JMS message listener which acts on sensor events for the INFO reusable component.
 * 
 * <p>Info events are passed to the {@link InfoAgent} and the results are published as a success reply;
 * master data events are answered with the master data found for the given field and key.
 * Failures are published as a failure reply.</p>
 */
@MessageDriven(activationConfig=@ActivationConfigProperty(propertyName="destinationType",propertyValue="javax.jms.Topic"))
public class InfoHandler extends AccessorHelper implements MessageListener 
{
	/**
	 * IBM copyright notice.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp." ;
	
	/**
	 * Resource bundle name
	 */
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle" ;
	
	/**
	 * Handle specific behavior of this reusable component when processing an IBM Sensor Event.
	 *
	 * <p>Used to respond to sensor events in the context of the INFO reusable component.</p>
	 * 
	 * @param event the IBM sensor event.
	 */
	@Override
	protected void handleIBMSensorEvent(SensorEvents event)
	{
	    // When trace is enabled, each entry trace is paired with the exit trace at the end, but
	    // only if one of the two caught exception types (or no exception) occurs.
	    final String methodName = "handleIBMSensorEvent" ;
	    if (RUCLogger.singleton().isTraceEnabled())
	    {
	        RUCLogger.singleton().traceEntry(this, methodName) ;
	    }	    
        // A source id that cannot be read does not stop processing; the agent is then created with
        // a null id.
        String agentId = null ;
	    try
        {
             agentId = event.getSourceId() ;
        }
        catch (SensorEventException e1)
        {
             agentId = null ;
        }
        InfoAgent ruc = new InfoAgent(agentId) ;
	    String eventId = null ;
		Map[] resultMapArray = (Map[])null ;
		Map<String, Map<String,Object>> mapToPublish = null ;
        // The action name defaults to "info" and is switched before the master data lookup, so a
        // failure reply names the branch that failed.
        String rucAction = "info" ;
		try
		{
		    // If the event id cannot be read, the failure reply is published with a null event id.
		    eventId = event.getEventId() ;
		    // Check for a getmasterdata event type and if this is the case, just send simple masterdata request
            String userModel = event.getEventType() ;
            // Any event type ending in "getmasterdata" takes this branch; a null event type falls
            // through to the info path.
            if (userModel != null && userModel.endsWith("getmasterdata"))
            {
                rucAction = "getmasterdata" ;
		        UserDataFacade ud = new UserDataFacade(event) ;
		        String masterDataField = ud.getPayloadStringAttributeValue("masterDataField") ;
                String masterDataKey = ud.getPayloadStringAttributeValue("masterDataKey") ;		        
		        if (RUCLogger.singleton().isTraceEnabled()) RUCLogger.singleton().trace(this, methodName, "Calling getMasterData with field '"+masterDataField+"' and key '"+masterDataKey+"'") ;
                Map<String, Object> mdResult = ruc.getMasterData(masterDataField, masterDataKey) ;
                Map<String, Map<String,Object>> result = new HashMap<String, Map<String,Object>>() ;
                // The single master data result goes under the plain key, with no index suffix.
                result.put("RUCMDBRESULT", mdResult) ;
                ruc.publishSuccessReply(result, "getmasterdata", eventId) ;
            }
            else
            { 
    		    resultMapArray = ruc.getInfo(event) ;
    		    // A null result from getInfo gets a failure reply, as on the ISensorEvent path.
    		    if (resultMapArray == null)
    		    {
    		        ruc.publishFailureReply(null, rucAction, eventId) ;
    		    }
    		    else
    	        {
    		        mapToPublish = new HashMap<String, Map<String,Object>>() ; 
    		        // An empty array still publishes a success reply with an empty map.
    		        if (resultMapArray.length > 0)
    	            {
    		            for (int i=0; i<resultMapArray.length; i++)
    	                {
    		                // Keys are numbered by array position, so three results give
    		                // RUCMDBRESULT0, RUCMDBRESULT1 and RUCMDBRESULT2.
    		                mapToPublish.put("RUCMDBRESULT"+i, resultMapArray[i]) ;
    		                if (RUCLogger.singleton().isTraceEnabled()) RUCLogger.singleton().trace(this, methodName, "Adding result Map to mapToPublish with key: RUCMDBRESULT"+i) ;
    	                }
    	            }
    		        ruc.publishSuccessReply(mapToPublish, "info", eventId) ;
    	        }
            }		    
		}
		catch (SensorEventException e)
		{
		    RUCLogger.singleton().exception(this, methodName, e) ;
		    ruc.publishFailureReply(null, rucAction, eventId) ;
		}
		catch (ReusableComponentException e)
    	{
		    RUCLogger.singleton().exception(this, methodName, e) ;
		    ruc.publishFailureReply(null, rucAction, eventId) ;
    	}
		if (RUCLogger.singleton().isTraceEnabled())
		{
		    RUCLogger.singleton().traceExit(this, methodName) ;
		}
	}

	/**
	 * Handle specific behavior of this reusable component when processing an IBM Sensor Event.
	 *
	 * <p>Used to respond to sensor events in the context of the INFO reusable component.</p>
	 * 
	 * @param event the IBM sensor event.
	 */
	@Override
	protected void handleIBMSensorEvent(ISensorEvent event)
	{
	    final String methodName = "handleIBMSensorEvent" ;
	    if (RUCLogger.singleton().isTraceEnabled())
	    {
	        RUCLogger.singleton().traceEntry(this, methodName) ;
	    }
	    String agentId = null ;
        try
        {
             agentId = event.getHeader().getSourceId() ;
        }
        catch (SensorEventException e1)
        {
             agentId = null ;
        }
        InfoAgent ruc = new InfoAgent(agentId) ;
		// Exactly one reply is sent after the try block, and it is success only when getInfo
		// returned a non-null array. A null result therefore gets a failure reply here.
		boolean success = false ;
		Map[] resultMapArray = (Map[])null ;
		Map<String, Map<String,Object>> mapToPublish = null ;
		String eventId = null ;		
		try
		{
		    eventId = event.getHeader().getEventId() ;
	        resultMapArray = ruc.getInfo(event) ;
	        if (resultMapArray != null)
	        {
	            mapToPublish = new HashMap<String, Map<String,Object>>() ; 
	            if (resultMapArray.length > 0)
	            {
	                for (int i=0; i<resultMapArray.length; i++)
	                {
	                    // Each result map goes in under two keys, so two results give four entries
	                    // that share two map objects.
	                    mapToPublish.put("com.ibm.premises.reusable.info.result"+i, resultMapArray[i]) ;
	                    mapToPublish.put("RUCMDBRESULT"+i, resultMapArray[i]) ;
	                    if (RUCLogger.singleton().isTraceEnabled()) RUCLogger.singleton().trace(this, methodName, "Adding result Map to mapToPublish with key: RUCMDBRESULT"+i+" and also under key com.ibm.premises.reusable.info.result"+i) ;
	                }	                
	            }
	            success = true ;
	        }
		}
		catch (SensorEventException e)
		{
		    RUCLogger.singleton().exception(this, methodName, e) ;
			success = false ;
		}
    	catch (ReusableComponentException e)
    	{
    	    RUCLogger.singleton().exception(this, methodName, e) ;
    		success = false ;
    	}
		if (success)
	    {
		    ruc.publishSuccessReply(mapToPublish, "info", eventId) ;
	    }
    	else
    	{
    	    // The failure reply always names the "info" action, because this overload has no
    	    // master data branch.
    	    ruc.publishFailureReply(null, "info", eventId) ;
    	}
		if (RUCLogger.singleton().isTraceEnabled())
		{
		    RUCLogger.singleton().traceExit(this, methodName) ;
		}
	}
	
	/**
	 * Message does not contain a {@link SensorEvents} object.
	 * 
	 * <p>There is no handling for a non SensorEvent, so the message is only traced and otherwise ignored.</p>
	 * 
	 * @param message the JMS message.
	 */
	@Override
	protected void handleNonIBMSensorEvent(Message message)
	{
        // A message that is not a sensor event gets no reply; at most it is traced.
        if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE")) ;
        }		
	}	
}
