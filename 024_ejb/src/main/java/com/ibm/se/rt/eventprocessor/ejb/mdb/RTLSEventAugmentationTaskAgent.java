/*
 * Enriches a batch of sensor events with zone and asset details, can swap device and location ids
 * for their user names, retags the event type and publishes the result on a topic built from that
 * type. Agent properties are read on every call. zone.augmentation, asset.augmentation and
 * enrich.location default to "true", and publish.topic defaults to the "NULL" marker. The event
 * travels as XML through the zone call and then the asset call, and is parsed back into
 * SensorEvents for retagging and publishing. Every exception is caught and printed, and nothing is
 * published when one occurs.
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

import java.util.Iterator;
import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.NamingException;

/**
 * 
 * Implementation of the RTLSEventAugmentation ejb bean.
 * 
 *
 */


@MessageDriven(
	      activationConfig = {
	    	@ActivationConfigProperty(
	              propertyName = "destinationType",
	              propertyValue = "javax.jms.Topic"
	      )
	   	})

public class RTLSEventAugmentationTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener{

	// Agent name and property keys read through getAgentProperty, plus the prefix and suffixes
	// used to build topic names and event types.
	public static final String AGENT_NAME = "RTLSAugmentationTaskAgent";
	public static final String PROP_ZONE_AUGMENTATION = "zone.augmentation";
	public static final String PROP_ASSET_AUGMENTATION = "asset.augmentation";
	public static final String PROP_PUBLISH_TOPIC = "publish.topic";
	public static final String IBMSE_TOPIC_PREFIX = "ibmse";
	public static final String AUGMENTAED = "augmented";
	public static final String NOT_AUGMENTAED = "not_augmented";	
	public static final String ASEET_CACHE_REFRESH_INTERVAL = "asset.cache.refresh.interval"; 
	public static final String ENRICH_LOCATION  = "enrich.location";
	
	// The constructor registers AGENT_NAME as this agent's name through the inherited
	// setAgentname.
	public RTLSEventAugmentationTaskAgent(){
		setAgentname(AGENT_NAME);
	}
	
	// Hands the JMS message to the base task agent.
	public void onMessage(Message message) {
		super.onMessage(message);
	}

	/**
	 * Event Augmentation based on the following parameters.
	 * 
	 * zone.augmentation
	 * asset.augmentation
	 * publish.topic
	 * 
	 */
	protected void onIBMSensorEvent(SensorEvents sensorEvents)throws SensorEventRuntimeException {
		
		String methodName="onIBMSensorEvent";
		WseLogger logger = RuntimeLogger.singleton();
		
		if (logger.isTraceEnabled()) logger.traceEntry(this,methodName);
		
		String augEvent = null;
		String publishTopicName = null;
		
		try{
			
			WSESystemAccess wseAccess = WSESystemContext.getWSESystemAccess();
		
			String sAugmentEventWithZone = getAgentProperty(PROP_ZONE_AUGMENTATION, "true");
			// Only the exact lowercase "true" enables a step, so "TRUE" or "yes" disables it.
			boolean augmentEventWithZone = "true".equals(sAugmentEventWithZone);
				
			String sAugmentEventWithAsset = getAgentProperty(PROP_ASSET_AUGMENTATION, "true");
			boolean augmentEventWithAsset = "true".equals(sAugmentEventWithAsset);
			
			String s_enrich_loc = getAgentProperty(ENRICH_LOCATION, "true");
			boolean enrich_loc  = "true".equals(s_enrich_loc);
			
			// A non-numeric property value makes the Long constructor throw NumberFormatException,
			// which reaches the generic catch, so that batch is not published.
			long refreshInterval = new Long(getAgentProperty(ASEET_CACHE_REFRESH_INTERVAL, "3600000"));
		
			boolean newPublishTopic = false;
			String publishEventType = null;
			String newTopicName = null;
			
			/**
			 * The original RTLS Eventid should be there in the performance information. So that the original event id should associated with the performance information
			 * and this event should be considered as performance event and process. Update the original event id with the current event id before 
			 * calling the RTLS Event Augment
			 */
			sensorEvents.setOriginatingEventId(sensorEvents.getEventId());
			
			if (augmentEventWithZone){
				
				if (logger.isTraceEnabled()) logger.trace(this,methodName,"Augmemtation with Zone Info .." + sAugmentEventWithZone);
				// The zone step always starts from the XML of the incoming batch.
				augEvent = wseAccess.getWSESystemCommandAccess().getRTLSEventWithZoneDetails(sensorEvents.toXML());
			
			}
			
			if (augmentEventWithAsset){
				
				if (logger.isTraceEnabled()) logger.trace(this,methodName,"Augmemtation with Asset Info .." + sAugmentEventWithAsset);
				// The asset step works on the zone result when there is one, so with both steps
				// on, the asset details are added to the zone-augmented XML.
				augEvent = wseAccess.getWSESystemCommandAccess().getRTLSEventWithAssetDetails(augEvent != null ? augEvent : sensorEvents.toXML(), refreshInterval);
			
			}else if (augEvent == null){
				augEvent = sensorEvents.toXML();
			}
			
			// Later retagging and enrichment apply to this reparsed copy, not to the sensorEvents
			// argument.
			SensorEvents zoneAugmentedEvent = SensorEvents.create(augEvent);
		
			
			// Location enrichment alone also selects this branch. With all three flags false, only
			// the topic gains "/not_augmented" and the event type stays as it was.
			if (augmentEventWithZone || augmentEventWithAsset || enrich_loc){
					
				publishEventType = getAgentProperty(PROP_PUBLISH_TOPIC,"NULL");
				
				// The "NULL" marker is compared without regard to case. With publish.topic
				// "alerts" the type becomes "alerts" and the topic "ibmse/alerts". Left unset,
				// type "rtls/report/location" becomes "rtls/report/location/augmented".
				if (!publishEventType.equalsIgnoreCase("NULL"))newPublishTopic = true;
								
				if (newPublishTopic){
					zoneAugmentedEvent.setEventType(publishEventType);
				}else{
					zoneAugmentedEvent.setEventType(zoneAugmentedEvent.getEventType() +"/"+ AUGMENTAED);
				}
				
				List<SensorEvent> sensorEventList = zoneAugmentedEvent.getSensorEventList();
				
				// Each child event is retagged by the same rule as the batch, so their types
				// match.
				for (Iterator sensorEventItr = sensorEventList.iterator(); sensorEventItr.hasNext();) {
					
					SensorEvent se = (SensorEvent)sensorEventItr.next();
					
					if (newPublishTopic){
						se.setEventType(publishEventType);
					}else{
						se.setEventType(se.getEventType() +"/"+ AUGMENTAED);
					}
					
					if(enrich_loc){
						try{
							// Looks up the device by the child's source id and replaces the id
							// with the device's user name when that name is non-null. On
							// WSEException the id is kept and a trace line is written.
							String deviceName = wseAccess.getDevice(se.getSourceId()).getUserName();
							if (deviceName != null){
								se.setSourceId(deviceName);
							}
						}catch(WSEException wseE){
							
							logger.trace(this, methodName,"device not found with device id  :"+se.getSourceId());
							
						}
							
					}
				}
				
				if (newPublishTopic){
					newTopicName = IBMSE_TOPIC_PREFIX + "/" + publishEventType;
				}else{
					// The type already carries the "/augmented" suffix here, so the topic is
					// "ibmse/" followed by the new type.
					newTopicName = IBMSE_TOPIC_PREFIX +"/" + zoneAugmentedEvent.getEventType() ;
				}
				
			}else{
			
				newTopicName = IBMSE_TOPIC_PREFIX +"/" + zoneAugmentedEvent.getEventType() + "/" + NOT_AUGMENTAED;
			
			}
				
			// Renames the batch source id after the topic is chosen, so the location name never
			// affects the topic. A failed lookup leaves the original id in place.
			if(enrich_loc){
				
				String locationName = zoneAugmentedEvent.getSourceId();
				try{
						String userName = wseAccess.getLocation(zoneAugmentedEvent.getSourceId()).getUserName();
						if (userName != null){
							locationName = userName;
						}
				}catch(WSEException wseL){
					
					logger.trace(this, methodName,"Location name not found with source id  :"+zoneAugmentedEvent.getSourceId());
				}
				zoneAugmentedEvent.setSourceId(locationName);
				
			}
			
			if (logger.isTraceEnabled()){
				logger.trace(this, methodName, "event :"+zoneAugmentedEvent.toXML());
				logger.trace(this, methodName, "newTopicName :"+newTopicName);
			}
				
			// Publishes with the final event type, the topic built above and the batch XML.
			SIBusPublisher.getInstance().publishSDO(zoneAugmentedEvent.getEventType(),newTopicName,zoneAugmentedEvent.toXML());
			
						
		}catch(WSESystemAccessException sysEx){
			sysEx.printStackTrace();
		}catch(SensorEventException sensorEx){
			sensorEx.printStackTrace();
		}catch(NamingException ne){
			ne.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		if (logger.isTraceEnabled()) logger.traceExit(this,methodName);
		
	}
}
