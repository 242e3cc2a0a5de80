/*
 * Enriches sensor events that arrive on a JMS topic and republishes them on a topic under "ibmse".
 * onMessage hands each message to the inherited agent handling, and onIBMSensorEvent does the work
 * on a SensorEvents batch. It reads its switches from agent properties and serializes the batch to
 * XML. It runs that XML through zone and then asset augmentation, then parses it back. It rewrites
 * the event types and source ids on the parsed copy and publishes it. Any failure is printed and
 * swallowed, so that batch is simply not published.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemAccessException;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.exception.SensorEventRuntimeException;
import com.ibm.se.cmn.utils.exception.WSEException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;

import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.NamingException;

/**
 * Augments information to incoming Sensor Events:
 * 	- Zone Information to Sensor Event
 * 	- Asset Information (Contents Information to Sensor Event) 
 * 	- Device and location names as source ids
 *
 * The augmented event is republished on an "ibmse/..." topic.
 */
@MessageDriven(
		activationConfig={ 
				@ActivationConfigProperty(
						propertyName="destinationType", 
						propertyValue="javax.jms.Topic")
				})
		public class RTLSEventAugmentationTaskAgent  
				    extends IBMSEAbstractTaskAgent 
						  implements MessageListener {
	
	// Name given to the base agent in the constructor; the property keys below are read through
	// getAgentProperty on each event.
	public static final String AGENT_NAME = "RTLSAugmentationTaskAgent";			
	public static final String PROP_ZONE_AUGMENTATION = "zone.augmentation";
	public static final String PROP_ASSET_AUGMENTATION = "asset.augmentation";
	public static final String PROP_PUBLISH_TOPIC = "publish.topic";
	public static final String IBMSE_TOPIC_PREFIX = "ibmse";
    public static final String AUGMENTAED = "augmented";
    public static final String NOT_AUGMENTAED = "not_augmented";
    public static final String ASEET_CACHE_REFRESH_INTERVAL = "asset.cache.refresh.interval";
	public static final String ENRICH_LOCATION = "enrich.location";

    
    
	/**
	 * C'tor
	 */
	public RTLSEventAugmentationTaskAgent() {
		super();
		setAgentname(AGENT_NAME);
	}
	
	/**
	 * MessageListener onMessage; delegates handling to the base agent.
	 */
    @Override
    public void onMessage(Message inMessage) {
		super.onMessage(inMessage);
    }
    
    /**
     * Handles event augmentation and republishes the augmented event.
     */
    protected void onIBMSensorEvent(SensorEvents sensorEvents)  throws SensorEventRuntimeException 
    {
        
        String methodName = "onIBMSensorEvent";
        WseLogger logger = RuntimeLogger.singleton();
        if(logger.isTraceEnabled())
            logger.traceEntry(this, methodName);

        
        try
        {
        	
        	WSESystemAccess wseAccess = WSESystemContext.getWSESystemAccess();

            String sAugmentEventWithZone = getAgentProperty(PROP_ZONE_AUGMENTATION,"true");
            // Only the exact lowercase string "true" enables a switch, so "TRUE" or "yes" turns it
            // off; an unset property defaults to "true".
            boolean augmentEventWithZone = "true".equals(sAugmentEventWithZone);
            String sAugmentEventWithAsset = getAgentProperty(PROP_ASSET_AUGMENTATION,"true");
            boolean augmentEventWithAsset = "true".equals(sAugmentEventWithAsset);
            String s_enrich_loc = getAgentProperty(ENRICH_LOCATION,"true");
            boolean enrich_loc = "true".equals(s_enrich_loc);
        	// A non-numeric value makes the Long constructor throw NumberFormatException, which
        	// the final catch absorbs, so nothing is published.
        	long refreshInterval = new Long(getAgentProperty(ASEET_CACHE_REFRESH_INTERVAL,"3600000"));
        	boolean newPublishTopic = false;
        	String publishEventType = null;
        	String newTopicName = null;

        	// Update the event with the original event id. 
        	sensorEvents.setOriginatingEventId(sensorEvents.getEventId());
            // The originating id is set before serializing so that the XML, and every copy derived
            // from it, carries it.
            String augEvent = sensorEvents.toXML();
        	
            if (augmentEventWithZone)
            {
                //Augment RTLSEvent with Zone Info
                if(logger.isTraceEnabled())
                    logger.trace(this, methodName,"Augmentation with Zone Info .."+sAugmentEventWithZone);
	           	// Each augmentation call takes XML and returns XML, so asset augmentation below
	           	// works on the zone-augmented text.
	           	augEvent = wseAccess.getWSESystemCommandAccess().getRTLSEventWithZoneDetails(augEvent);
            }
            
            if (augmentEventWithAsset)
            {
	            //Augment RTLSEvent with Asset Info
                if(logger.isTraceEnabled())
                    logger.trace(this, methodName,"Augmentation with Asset Info .."+sAugmentEventWithAsset);
	           	augEvent = wseAccess.getWSESystemCommandAccess().getRTLSEventWithAssetDetails(augEvent, refreshInterval);	           		
            }
            
            // From here on only this parsed copy is changed and published; the incoming
            // sensorEvents object keeps its original type and source id.
            SensorEvents zoneAugmentedEvent = SensorEvents.create(augEvent);
            publishEventType = getAgentProperty(PROP_PUBLISH_TOPIC, "NULL");           
            // A publish.topic other than "NULL" (any case) replaces the type outright, e.g.
            // "tracking" gives type "tracking" and topic "ibmse/tracking".
            if(!publishEventType.equalsIgnoreCase("NULL")){
            	newPublishTopic = true;
            	zoneAugmentedEvent.setEventType(publishEventType);
            	newTopicName = IBMSE_TOPIC_PREFIX + "/" + publishEventType;
            } else {
            	// Location enrichment alone also counts as augmented, e.g. type "rtls/move"
            	// becomes "rtls/move/augmented" on topic "ibmse/rtls/move/augmented".
            	if(augmentEventWithZone || augmentEventWithAsset || enrich_loc){
                	zoneAugmentedEvent.setEventType(zoneAugmentedEvent.getEventType() + "/" 
                                                           + AUGMENTAED);
                	newTopicName = IBMSE_TOPIC_PREFIX + "/" + zoneAugmentedEvent.getEventType();
            	} else {
                	// The original type is kept so the topic can be built from it, e.g.
                	// "ibmse/rtls/move/not_augmented".
                	String eventType = zoneAugmentedEvent.getEventType();
                	zoneAugmentedEvent.setEventType(eventType + "/" 
                                                           + NOT_AUGMENTAED);
                	newTopicName = IBMSE_TOPIC_PREFIX + "/" + eventType + "/" + NOT_AUGMENTAED;
            	}
        	}

        	// With every switch off, the inner events keep their original types even though the
        	// outer type gained the not_augmented suffix.
        	if(augmentEventWithZone || augmentEventWithAsset || enrich_loc){
	            List<SensorEvent> sensorEventList = zoneAugmentedEvent.getSensorEventList(); 
	            for(SensorEvent se : sensorEventList){
	            	if(newPublishTopic){
	            		se.setEventType(publishEventType);
	            	} else {
	                	se.setEventType(se.getEventType() + "/" + AUGMENTAED);		            		
	            	}
	            	
	            	// loc enrichment
	            	if (enrich_loc) {
	            		try {
			            	// A WSEException from the device lookup leaves the source id unchanged
			            	// and is only traced, so one unknown device does not stop the batch.
			            	String deviceName = wseAccess.getDevice(se.getSourceId()).getUserName();		            	
			            	if (deviceName != null)
			            		se.setSourceId(deviceName);
	            		} catch(WSEException wex) {
	            			logger.trace(this, methodName,"device not found with device id  :"+se.getSourceId());
	            		}
	            	}
	            }
        	}
        	
        	// location source
        	if (enrich_loc) {
        		// The outer source id is kept as the fallback and replaced only when the location
        		// lookup returns a non-null user name.
        		String locationName = zoneAugmentedEvent.getSourceId();
        		try {
	        		String userName = wseAccess.getLocation(zoneAugmentedEvent.getSourceId()).getUserName();
	        		if (userName != null)
	        			locationName = userName;
        		} catch (WSEException we ){
        			logger.trace(this, methodName,"Location name not found with source id  :"+zoneAugmentedEvent.getSourceId());
        		}
            	zoneAugmentedEvent.setSourceId(locationName);
        		
        	}
        	
            if(logger.isTraceEnabled()){
                logger.trace(this, methodName,"event :"+zoneAugmentedEvent.toXML());
                logger.trace(this, methodName,"newTopicName :"+newTopicName);
            }
        	// The event is serialized again here so that the published XML reflects every type and
        	// source id change made above.
        	SIBusPublisher.getInstance().publishSDO(zoneAugmentedEvent.getEventType(), newTopicName, zoneAugmentedEvent.toXML());
 
        } catch (WSESystemAccessException e) {
            // Like the catches below, this only prints the error; the listener returns normally
            // and the event is dropped without being published.
            e.printStackTrace();
        } catch (SensorEventException e) {
            e.printStackTrace();
        } catch (NamingException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }        

        if(logger.isTraceEnabled())
            logger.traceExit(this, methodName);
        
        
    }
}
