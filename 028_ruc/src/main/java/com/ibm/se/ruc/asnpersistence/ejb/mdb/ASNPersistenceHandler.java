/*
 * Receives sensor events from a JMS topic and turns each one into a single call on a new
 * ASNPersistenceAgent, chosen by the suffix of the event type, then publishes a success or failure
 * reply through that same agent. The two handleIBMSensorEvent overloads read the same values from
 * two event models: the event id, the event type, and the ASN_ID, TAG and isValidToPersist payload
 * values. After that they run identical dispatch and reply logic. Each reply carries the action
 * name and the event id, and non-IBM messages are only traced.
 */
package com.ibm.se.ruc.asnpersistence.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.ASNPersistenceAgent;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Message-Driven Bean implementation class for: ASNPersistenceMDBean
 * 
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class ASNPersistenceHandler extends AccessorHelper implements
		MessageListener {

	// Used here only to record caught exceptions when trace is enabled; ordinary trace messages go
	// through trace().
	private RUCLogger logger = (RUCLogger) RUCLogger.singleton();

	protected void handleIBMSensorEvent(SensorEvents event) {
		String methodName = "handleIBMSensorEvent";

		trace(methodName,"ASNPersistenceMDBean was called to handle a SensorEvents");
		
		// Default action name: the reply keeps "persist" when the event type matches no branch, or
		// when a failure happens before any branch is reached.
		String rucActionName = "persist";
		String sourceId = null;
		// A SensorEventException while reading the source id is swallowed, leaving sourceId null,
		// and processing continues.
		try {
			sourceId = event.getSourceId(); 
		} catch (SensorEventException e1) {
			sourceId = null; 
		}
		// One agent per event does both the ASN work and the reply publishing, so it is created
		// before the try block to be reachable from the catch.
		ASNPersistenceAgent ruc = new ASNPersistenceAgent();
		
		// Declared outside the try so the failure reply can still carry it; it stays null if
		// getEventId itself threw.
		String eventId = null;
		try{
			eventId = event.getEventId();
			String eventType = event.getEventType();
		    UserDataFacade ud = new UserDataFacade(event); 
		    String asnId = ud.getPayloadStringAttributeValue("ASN_ID"); //$NON-NLS-1$
		    String tag = ud.getPayloadStringAttributeValue("TAG"); //$NON-NLS-1$
		    // A missing isValidToPersist value defaults to false here, whereas the ISensorEvent
		    // overload passes no default.
		    boolean isValid = ud.getPayloadBooleanAttributeValue("isValidToPersist",false); //$NON-NLS-1$
		    String result = null;
			// Matching is by suffix, so a type such as "asn.persist" lands here.
			// "persistprocessed" does not end in "persist", so this first branch does not capture
			// it. Only this branch produces a result value.
			if (eventType!=null&&eventType.endsWith("persist")){
	            rucActionName = "persist";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method persistASN");
				result = ruc.persistASN(asnId);
			}else if (eventType!=null&&eventType.endsWith("persistprocessed")) {
	            rucActionName = "persistprocessed";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method persistProcessedASN");
				ruc.persistProcessedASN(asnId);
			} else if (eventType!=null&&eventType.endsWith("add")){
	            rucActionName = "add";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method handleTagStatus");
				ruc.addTagStatus(asnId,tag,isValid);
			} else if (eventType!=null&&eventType.endsWith("stop")){
			    rucActionName = "stop";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method persistASN");
				ruc.stopTagStatus(asnId,isValid);
			} else {
				// Unknown types call no agent method, yet still fall through to a success reply
				// under the default action name.
				trace(methodName,"ASNPersistenceMDBean got unknown eventType!");
			}
			// Empty unless persistASN returned a non-null value, which is stored under
			// RUCMDBRESULT.
			Map<String,String>resultMap = new HashMap<String,String>();
			if(result!=null){
			    resultMap.put("RUCMDBRESULT",result);
			}
            trace(methodName,"ASNPersistenceMDBean is publishing a success reply with result map: "+resultMap);
	        ruc.publishSuccessReply(resultMap,rucActionName,eventId);

		}catch(Exception e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
            trace(methodName,"ASNPersistenceMDBean is publishing a failure reply with null result map");
	        ruc.publishFailureReply(new HashMap<String,String>(),rucActionName,eventId);
		}

	}	

	// Same dispatch and reply as the SensorEvents overload, but the attributes come from the
	// payload group named after the event type, and no source id is read. If the payload has no
	// such group, the first attribute read throws and the catch publishes a failure reply.
	protected void handleIBMSensorEvent(ISensorEvent event) {
		String methodName = "handleIBMSensorEvent";

		trace(methodName,"ASNPersistenceMDBean was called to handle an ISensorEvent");

		IPayload isepayload= null;		
		String rucActionName = "persist";
		ASNPersistenceAgent ruc = new ASNPersistenceAgent();
		
		String eventId = null;
		try{
			eventId = event.getHeader().getEventId();
			String eventType = event.getHeader().getEventType();
		    isepayload = event.getPayload();
	        IGenericGroup payloadGroup = isepayload.getGroup(eventType);
		    String asnId = payloadGroup.getStringAttributeValue("ASN_ID");
		    String tag = payloadGroup.getStringAttributeValue("TAG"); //$NON-NLS-1$
		    // Read with no default value, unlike the SensorEvents overload, which falls back to
		    // false.
		    boolean isValid = payloadGroup.getBooleanAttributeValue("isValidToPersist"); //$NON-NLS-1$
		    String result = null;
			if (eventType!=null&&eventType.endsWith("persist")){
	            rucActionName = "persist";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method persistASN");
				result = ruc.persistASN(asnId);
			}else if (eventType!=null&&eventType.endsWith("persistprocessed")) {
	            rucActionName = "persistprocessed";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method persistProcessedASN");
				ruc.persistProcessedASN(asnId);
			} else if (eventType!=null&&eventType.endsWith("add")){
	            rucActionName = "add";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method handleTagStatus");
				ruc.addTagStatus(asnId,tag,isValid);
			} else if (eventType!=null&&eventType.endsWith("stop")){
			    rucActionName = "stop";
                trace(methodName,"ASNPersistenceMDBean is calling ASNPersistence RUC method persistASN");
				ruc.stopTagStatus(asnId,isValid);
			} else {
				trace(methodName,"ASNPersistenceMDBean got unknown eventType!");
			}
			Map<String,String>resultMap = new HashMap<String,String>();
			if(result!=null){
			    resultMap.put("RUCMDBRESULT",result);
			}
            trace(methodName,"ASNPersistenceMDBean is publishing a success reply with result map: "+resultMap);
	        ruc.publishSuccessReply(resultMap,rucActionName,eventId);

		}catch(Exception e){
			if(logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}
            trace(methodName,"ASNPersistenceMDBean is publishing a failure reply with null result map");
	        ruc.publishFailureReply(new HashMap<String,String>(),rucActionName,eventId);
		}

	}	

	// Only traces the message: no agent is created and no reply is published for these messages.
	protected void handleNonIBMSensorEvent(Message message) {
		String methodName = "handleNonIBMSensorEvent";

		trace(methodName,"ASNPersistenceMDBean was called to handle a non-IBMSensorEvent");
			
	}

    // Fetches the logger singleton on every call instead of reading the logger field; both come
    // from RUCLogger.singleton().
    private void trace(String methodName, String msg) {
        RUCLogger.singleton().trace(this, methodName, msg);
    }
}
