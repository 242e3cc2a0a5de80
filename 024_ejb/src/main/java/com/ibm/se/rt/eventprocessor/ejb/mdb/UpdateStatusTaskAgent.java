/*
 * Keeps device status current from sensor events received on a JMS topic. A batch of events is
 * folded into the shared cache map named "Status Cache Map": ON and OFF statuses become UP and
 * DOWN, each source ID maps to its latest status, and the whole map is stored back once the batch
 * is done. A single event has its status read from the payload and passed as is to the remote
 * StatusAdmin bean. onMessage hands each JMS message to the inherited task agent.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.se.cmn.utils.cache.CacheMgr;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.admin.ejb.slsb.StatusAdminRemote;
import com.ibm.se.rt.utils.cache.TopologyUtility;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Process messages to update the RFID device status in cache
 */

@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })

public class UpdateStatusTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor " +
                                            "5724-Y62 " +
                                            "WebSphere Sensor Events " +
                                            "(c) Copyright Example Vendor " +
                                            "2008, 2009  All rights reserved. " +
                                            "US Government Users Restricted Rights - " +
                                            "Use, duplication or disclosure restricted " +
                                            "by GSA ADP Schedule Contract with Example Vendor.";   //$NON-NLS-1$
    
    
    // Overrides only to call the inherited handler with the same message; no status logic of this
    // class runs here.
    @Override
	public void onMessage(Message aMessage) {
		super.onMessage(aMessage);		
	}
    
    // Reads the cache map, applies the events in list order and then stores the map back, so a
    // later event for the same source ID overwrites an earlier one's status. Failures are logged
    // and not rethrown, so the caller sees a normal return.
    public void onIBMSensorEvent(SensorEvents seArr) 
    {
    	final String    methodName    = "onIBMSensorEvent";
    	final WseLogger logger        = RuntimeLogger.singleton();
        if (logger.isTraceEnabled()) logger.traceEntry(this, methodName);

        try{
	    	String status   = null;
		    // A new CacheMgr is made on each call, and the map fetched from it is both updated and
		    // written back in this method.
		    CacheMgr cacheMgr =  new CacheMgr();
		    Map<String,Object> statusMap =(Map<String,Object>) cacheMgr.getMap("Status Cache Map");
		  
		    if ( logger.isTraceEnabled())
		    	logger.trace(this, methodName, new StringBuilder("statusMap   :")
		                .append(statusMap)
		                .toString());	        
	        List<SensorEvent> SensorEventList = seArr.getSensorEventList();
	        Iterator it = SensorEventList.iterator();

	        while (it.hasNext()) {
		       SensorEvent sensorevent = (SensorEvent)it.next();		
	           
	           Condition condition = sensorevent.getCondition();	         
	           String eventType = sensorevent.getEventType();
	           String sourceID  = sensorevent.getSourceId();
	           // status is set again from each event's condition, so no value carries over from
	           // the previous iteration.
	           status = condition.getStatus();
	           // The object type of the source decides below whether its status is stored.
	           int objectType =  com.ibm.se.rt.utils.cache.TopologyUtility.singleton().getObjType((String)sourceID);
	           if ( logger.isTraceEnabled()) {
	        	   logger.trace(this, methodName, new StringBuilder("sourceID   :")
		                .append(sourceID)
		                .toString());
	        	   logger.trace(this, methodName, new StringBuilder("objectType   :")
		                .append(objectType)
		                .toString());	
	        	   logger.trace(this, methodName, new StringBuilder("eventType   :")
		                .append(eventType)
		                .toString());	
	           }
	           
	           // The match ignores case, so "on", "On" and "ON" all become "UP"; any status other
	           // than ON or OFF is stored as it arrived.
	           if ("ON".equalsIgnoreCase(status)){
	        	   if ( logger.isTraceEnabled())
	        		   logger.trace(this, methodName, new StringBuilder("status is ON and converting to UP   :")
		                .append(status)
		                .toString());	        	     
	        	   
		           status  = "UP";
		           if ( logger.isTraceEnabled())
		        	   logger.trace(this, methodName, new StringBuilder("status :")
			                .append(status)
			                .toString());		        	   
	           }
	           else if ("OFF".equalsIgnoreCase(status)){
	        	   if ( logger.isTraceEnabled())
	        		   logger.trace(this, methodName, new StringBuilder("status is OFF and converting to DOWN   :")
		                .append(status)
		                .toString());
	        	   
		           status  = "DOWN"; 
		           if ( logger.isTraceEnabled())
		        	   logger.trace(this, methodName, new StringBuilder("status :")
			                .append(status)
			                .toString());
	           }	       
	        
	           // A null status leaves the map as it is for that source. For object type 2 only
	           // event types ending in "activation" update it, and endsWith also matches
	           // "deactivation". An object type 2 event of type "heartbeat" with status ON is
	           // skipped, while the same event for object type 5 stores UP.
	           if (status != null) {
	        	   if (objectType == 2  && eventType.endsWith("activation"))  // type 2 objects only take the status of activation events
	        		   statusMap.put(sourceID, status);
	        	   else if (objectType != 2) // all other types take every status
	        		   statusMap.put(sourceID, status);
	        	      	        	   
	        	   
	        	if ( logger.isTraceEnabled()) {
		        	   logger.trace(this, methodName, new StringBuilder("sourceID :")
			                .append(sourceID)
			                .toString());
		               logger.trace(this, methodName, new StringBuilder("status   :")
			                .append(status)
			                .toString());
	        	}
	           }
		   }	     
	        // Stored under the same name it was read from, and only after the loop finishes; an
	        // exception inside the loop skips this call.
	        cacheMgr.setPremisesCache("Status Cache Map", statusMap, -1); 
        }catch (SensorEventException se){
        	logger.error(this, methodName, se.toString());
        	logger.exception(this, methodName, se);
        } catch (Exception e) {
	      	logger.error(this, methodName, e.toString());
	      	logger.exception(this, methodName, e);
	    } finally {
	        // Inside finally, so the trace exit is written even after an exception.
	        if ( logger.isTraceEnabled())
	        	logger.traceExit(this, methodName);
	    }
    }
    
    // Name of the payload attribute that carries the status.
    private static final String ATTR_VALUE       = "value";
    // The status is read from the payload group named after the event type: for event type "x" it
    // reads attribute "value" of group "x". Any exception is traced under the name "onMessage" and
    // printed, not rethrown.
    public void onIBMSensorEvent(ISensorEvent ibmse) {
    	String status   = null;
        String targetID = null;        
        String eventType = null;
    	try {
    		targetID = ibmse.getHeader().getSourceId();   
    		eventType = ibmse.getHeader().getEventType();
            IPayload payload = ibmse.getPayload();

            status = payload.getGroup(eventType).getStringAttributeValue(ATTR_VALUE);
            
            // The remote StatusAdmin interface is looked up again on every call.
            StatusAdminRemote statusAdmin = (StatusAdminRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/StatusAdmin", StatusAdminRemote.class);
            // Unlike the batch path, the status is sent exactly as read, with no ON/OFF mapping.
            statusAdmin.setStatus(targetID, status);
    	} catch(Exception ex) {
    		RuntimeLogger.singleton().trace(this, "onMessage", ex.getMessage());
    		ex.printStackTrace();
    	}
    }

}
