/*
 * Receives messages from a JMS topic and turns each sensor event into one asset-management action,
 * carried out by an AssetManagementAgent: a property update, a tag unassignment or a tag
 * assignment. The two handleIBMSensorEvent overloads follow the same path for the two event
 * models. Each reads the source id as the user name, builds the agent, picks the action from the
 * suffix of the event type and reads the asset id and other values from the payload. It then
 * parses the asset id to an int, calls the agent, and publishes a reply whose map holds the
 * agent's boolean result. Each of the three caught exception types instead produces a failure
 * reply carrying whatever action and event id were known at that point, and messages that are not
 * sensor events are only traced.
 */
package com.ibm.se.ruc.assetmgmt.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.agent.AssetManagementAgent;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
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
 * Binds the bean to a topic, so it receives messages published to it rather than taking them from
 * a queue; no destination name is given in this class.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })

/**************************************************************************************************
 * AssetManagementHandler is an implementation of the AccessorHelper abstract class
 * designed to create the proper agent to interact with the RUC managers.
 * For this implementation we are using the AssetManagementAgent which will receive
 * sensor events to perform the appropriate action in the backend system (RUC MDB database)
 *  
 * ****************************************************************************************************
 * 
 */
public class AssetManagementHandler extends AccessorHelper implements MessageListener {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	// Used only by handleNonIBMSensorEvent, to look up the text of its trace message.
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

	/**************************************************************************************************
	 * handleIBMSensorEvent is implemented in this subclass and used by AccessorHelper.
	 * It takes an incoming sensor event, creates an AssetManagement agent, processes
	 * the incoming event, and performs the corresponding action in the back end system.
	 * 
	 * @param sensorEvent
	 *            the sensor event to handle
	 * ****************************************************************************************************
	 */
        
    protected void handleIBMSensorEvent(SensorEvents sensorEvent) {
        	//Sets constant for method name
        	final String METHOD_NAME = "handleIBMSensorEvent";
        	// Entry Trace
        	if (RUCLogger.singleton().isTraceEnabled()) {
        		RUCLogger.singleton().traceEntry(this, METHOD_NAME);
        	}
        	
                // If the source id cannot be read, userName stays null and the agent is still
                // created, so the event is processed and replies can still be published.
                String userName = null;
        	try {
        	   userName = sensorEvent.getSourceId();
        	   } catch (SensorEventException sensorEventException) { //Catches exception
            		userName = null; 	      
        	   }
    	   
    	   
        // The agent is created before the main try block so that every catch block below can use
        // it to publish a failure reply.
        AssetManagementAgent agent = new AssetManagementAgent(userName); 
        // Only the success paths fill this map, with the single key RUCMDBRESULT; failure replies
        // pass null instead of a map.
        Map<String, String> dataMap = new HashMap<String, String>();

        // Declared outside the try so the catch blocks can report them. If getEventId throws, both
        // are null in the failure reply. If getEventType throws, the reply has the event id but a
        // null action.
        String eventId = null;
        String action = null;
    	try {
            eventId = sensorEvent.getEventId();
            String eventType = sensorEvent.getEventType();
            // The action is chosen by suffix, not exact match. A type ending in "updateproperty"
            // selects the update and one ending in "unassign" selects unassignment. Every other
            // type, including a null type or one such as "reassign", falls through to assign.
            if (eventType != null && eventType.endsWith("updateproperty")) {
                action = "updateproperty";
                if (RUCLogger.singleton().isTraceEnabled()) {
                	RUCLogger.singleton().trace(this, METHOD_NAME, "action=" + action);
                }
                // The facade reads named string attributes from the event payload: assetId,
                // propertyName and propertyValue.
                UserDataFacade ud = new UserDataFacade(sensorEvent);
                String ucid = ud.getPayloadStringAttributeValue("assetId");
                String prop = ud.getPayloadStringAttributeValue("propertyName");
                String value = ud.getPayloadStringAttributeValue("propertyValue");
                if (RUCLogger.singleton().isTraceEnabled()) {
                	RUCLogger.singleton().trace(this, METHOD_NAME, "Calling updateProperty for assetId '" + ucid + "' setting property '" + prop + "' to value '" + value + "'");
                }

                // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
                // assetId, for example "A12"; the catch below answers it with a failure reply.
                // "42" becomes 42.
                int assetId = Integer.parseInt(ucid);
                // A false result from the agent is not treated as an error. It still goes out
                // through publishSuccessReply, with RUCMDBRESULT set to "false".
                boolean success = agent.updateAssetProperty(assetId, prop, value);
                // Boolean.toString yields exactly "true" or "false", which is the only value the
                // reply map carries.
                dataMap.put("RUCMDBRESULT", new Boolean(success).toString());
                agent.publishSuccessReply(dataMap, action, eventId);
            } else if (eventType != null && eventType.endsWith("unassign")) {
                action = "unassign";
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(this, METHOD_NAME, "action=" + action);
                }
                UserDataFacade ud = new UserDataFacade(sensorEvent);
                String pickedSN = ud.getPayloadStringAttributeValue("assetId");
                // The tag id comes from a static helper on AbstractRUCAgent rather than from a
                // named payload attribute like the asset id.
                String pickedEPC = AbstractRUCAgent.getSingleEPCFromPayload(sensorEvent);

                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(this, METHOD_NAME, "Calling unassignTag for assetId '" + pickedSN + "' and tagId '" + pickedEPC + "'");
                }

                // Same parse rule as the update branch: a non-numeric assetId jumps to the
                // NumberFormatException handler, and the failure reply then carries action
                // "unassign".
                int assetId = Integer.parseInt(pickedSN);
                boolean success = agent.unassignTag(assetId, pickedEPC);
                dataMap.put("RUCMDBRESULT", new Boolean(success).toString());
                agent.publishSuccessReply(dataMap, action, eventId);
            } else {
                // Default branch: any event type not matched above is handled as a tag assignment.
                action = "assign";
                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(this, METHOD_NAME, "action=" + action);
                }
                UserDataFacade ud = new UserDataFacade(sensorEvent);
                String pickedSN = ud.getPayloadStringAttributeValue("assetId");
                String pickedEPC = AbstractRUCAgent.getSingleEPCFromPayload(sensorEvent);

                if (RUCLogger.singleton().isTraceEnabled()) {
                    RUCLogger.singleton().trace(this, METHOD_NAME, "Calling assignTag for assetId '" + pickedSN + "' and tagId '" + pickedEPC + "'");
                }

                int assetId = Integer.parseInt(pickedSN);
                boolean success = agent.assignTag(assetId, pickedEPC);
                dataMap.put("RUCMDBRESULT", new Boolean(success).toString());
                agent.publishSuccessReply(dataMap, action, eventId);
            }

        } catch (SensorEventException sensorEventException) { //Catches exception
        	// Each handler logs the exception and publishes a failure reply with no data map. The
        	// action and eventId values are whatever was set before the exception, so either may
        	// be null.
        	RUCLogger.singleton().exception(this, METHOD_NAME,sensorEventException); //Invokes the exception to be sent to logger
        	agent.publishFailureReply(null, action, eventId);
	} catch (ReusableComponentException reusableComponentException) { // Catches an exception
			RUCLogger.singleton().exception(this, METHOD_NAME, reusableComponentException); // Invokes the exception to be sent to logger
			agent.publishFailureReply(null, action, eventId);
		} catch (NumberFormatException numberFormatException) { // An asset id that is no number
			RUCLogger.singleton().exception(this, METHOD_NAME, numberFormatException);
			agent.publishFailureReply(null, action, eventId);
		}

		// Reached after normal completion or after any of the three handled exceptions; an
		// exception of any other type leaves the method before this trace.
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, METHOD_NAME);
		}
	}
    

    	// Same flow as the SensorEvents overload, for the ISensorEvent model. Here the source id,
    	// event id and event type come from the event header. Payload attributes are read from the
    	// payload group whose name equals the full event type string.
    	protected void handleIBMSensorEvent(ISensorEvent sensorEvent) {
		// Sets constant for method name
		final String METHOD_NAME = "handleIBMSensorEvent";
		// Entry Trace
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceEntry(this, METHOD_NAME);
		}

		String userName = null;
        	try {
        	   // As in the other overload, a failure to read the source id leaves userName null
        	   // rather than stopping the event.
        	   userName = sensorEvent.getHeader().getSourceId();
        	   } catch (SensorEventException sensorEventException) { //Catches exception
            		userName = null; 	      
        	   }
        	   
		AssetManagementAgent agent = new AssetManagementAgent(userName);
		Map<String, String> dataMap = new HashMap<String, String>();

		String eventId = null;
		String action = null;

		try {
			eventId = sensorEvent.getHeader().getEventId();
			String eventType = sensorEvent.getHeader().getEventType();
			if (eventType != null && eventType.endsWith("updateproperty")) {
				action = "updateproperty";
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(this, METHOD_NAME, "action=" + action);
				}
				
                IPayload isepayload = sensorEvent.getPayload();
                // The group is looked up by the whole event type, so the attributes are found only
                // when the payload group is named exactly as the event type, for example a type
                // ending in "updateproperty" and a group of that same name.
                IGenericGroup group = isepayload.getGroup(eventType);
                String ucid = group.getStringAttributeValue("assetId");
                String prop = group.getStringAttributeValue("propertyName");
                String value = group.getStringAttributeValue("propertyValue");
                if (RUCLogger.singleton().isTraceEnabled()) {
                	RUCLogger.singleton().trace(this, METHOD_NAME, "Calling updateProperty for assetId '" + ucid + "' setting property '" + prop + "' to value '" + value + "'");
                }

                // Integer.parseInt turns "42" into 42. A null, empty or non-numeric value throws
                // NumberFormatException, which is handled below with a failure reply for
                // "updateproperty".
                int assetId = Integer.parseInt(ucid);
                boolean success = agent.updateAssetProperty(assetId, prop, value);
                dataMap.put("RUCMDBRESULT", new Boolean(success).toString());
                agent.publishSuccessReply(dataMap, action, eventId);
				
			} else if (eventType != null && eventType.endsWith("unassign")) {
				action = "unassign";
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(this, METHOD_NAME, "action=" + action);
				}
                IPayload isepayload = sensorEvent.getPayload();
                IGenericGroup group = isepayload.getGroup(eventType);
                String pickedSN = group.getStringAttributeValue("assetId");
                // The same static helper as in the other overload, here given the ISensorEvent,
                // supplies the single tag id.
                String pickedEPC = AbstractRUCAgent.getSingleEPCFromPayload(sensorEvent);

				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(this, METHOD_NAME, "Calling unassignTag for assetId '" + pickedSN + "' and tagId '" + pickedEPC + "'");
				}

                int assetId = Integer.parseInt(pickedSN);
                boolean success = agent.unassignTag(assetId, pickedEPC);
                dataMap.put("RUCMDBRESULT", new Boolean(success).toString());
				agent.publishSuccessReply(dataMap, action, eventId);
			} else {
				// As in the other overload, every unmatched event type, including a null one, is
				// treated as an assignment.
				action = "assign";
				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(this, METHOD_NAME, "action=" + action);
				}
                IPayload isepayload = sensorEvent.getPayload();
                IGenericGroup group = isepayload.getGroup(eventType);
                String pickedSN = group.getStringAttributeValue("assetId");
                String pickedEPC = AbstractRUCAgent.getSingleEPCFromPayload(sensorEvent);

				if (RUCLogger.singleton().isTraceEnabled()) {
					RUCLogger.singleton().trace(this, METHOD_NAME, "Calling assignTag for assetId '" + pickedSN + "' and tagId '" + pickedEPC + "'");
				}

                int assetId = Integer.parseInt(pickedSN);
                // A false result from assignTag still leads to publishSuccessReply, with
                // RUCMDBRESULT set to "false".
                boolean success = agent.assignTag(assetId, pickedEPC);
                dataMap.put("RUCMDBRESULT", new Boolean(success).toString());
				agent.publishSuccessReply(dataMap, action, eventId);
			}

		} catch (SensorEventException sensorEventException) { // Catches exception
			// The failure reply carries only the action and event id known when the exception
			// occurred, and no data map.
			RUCLogger.singleton().exception(this, METHOD_NAME, sensorEventException); // Invokes the exception to be sent to logger
			agent.publishFailureReply(null, action, eventId);
		} catch (ReusableComponentException reusableComponentException) { // Catches an exception
			RUCLogger.singleton().exception(this, METHOD_NAME, reusableComponentException); // Invokes the exception to be sent to logger
			agent.publishFailureReply(null, action, eventId);
		} catch (NumberFormatException numberFormatException) { // An asset id that is no number
			RUCLogger.singleton().exception(this, METHOD_NAME, numberFormatException);
			agent.publishFailureReply(null, action, eventId);
		}

		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().traceExit(this, METHOD_NAME);
		}
	}
    
    
    // A message that is not a sensor event gets no processing and no reply. The resource bundle
    // lookup for the trace text happens only when tracing is enabled.
    protected void handleNonIBMSensorEvent(Message message) {
    	
        	// Traces that a non-ISE message was received
        	if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent",WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString("com.ibm.se.ruc.MDB.NON.ISE"));
		}

	}

}
