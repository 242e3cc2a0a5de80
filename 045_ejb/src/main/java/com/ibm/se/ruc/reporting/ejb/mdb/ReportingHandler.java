/*
 * Answers reporting requests that arrive on a JMS topic as sensor events, and publishes the query
 * result back as a reply. Both handleIBMSensorEvent overloads follow the same path for their own
 * event model. Each reads the source id and builds a ReportingAgent for it. It then picks a
 * location query when the event type ends in "byloc" and a tag query otherwise, and reads the
 * location or tag plus an optional time window from the event. It then publishes either a success
 * reply holding the result maps or a failure reply. Messages that are not sensor events are only
 * traced.
 */
package com.ibm.se.ruc.reporting.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.agent.ReportingAgent;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.IPayloadMetaData;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.generic.IGenericGroup;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Only the destination type is set in the annotation, so this bean consumes from a topic rather
 * than a queue.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class ReportingHandler extends AccessorHelper implements MessageListener {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events" //$NON-NLS-1$
			+ " (c) Copyright IBM Corp. 2009 " //$NON-NLS-1$
			+ " All rights reserved. US Government Users Restricted Rights -" //$NON-NLS-1$
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with IBM Corp."; //$NON-NLS-1$

	// Bundle that handleNonIBMSensorEvent uses to look up the text of its trace message.
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";

	// Handles the SensorEvents model: it reads attributes through UserDataFacade and stores each
	// result under one key only.
	protected void handleIBMSensorEvent(SensorEvents event) {

		final String methodName = "handleIBMSensorEvent";

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);

		// A source id that cannot be read becomes null rather than aborting, so the agent is still
		// built and a reply can still be published.
		String sourceId;
		try {
			sourceId = event.getSourceId();
		} catch (SensorEventException see) {
			sourceId = null;
		}

		ReportingAgent ruc = new ReportingAgent(sourceId);
		Map[] resultMapArray = (Map[]) null;
		// Defaults to "bytag" so that a failure thrown before the branch is taken is still
		// reported with an action name.
		String actionName = "bytag";
		// Stays null if getEventId throws, in which case the reply goes out without a correlating
		// event id.
		String eventId = null;
		try {
			eventId = event.getEventId();
			String eventType = event.getEventType();
			UserDataFacade ud;
			// Only a suffix match selects the location query: "x/byloc" goes here, while
			// "x/bytag", any other type or a null type takes the tag branch.
			if (eventType != null && eventType.endsWith("byloc")) {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with byloc: calling getLocationTagHistory..."); //$NON-NLS-1$
				actionName = "byloc";
				String loc = null;
				ud = new UserDataFacade(event);
				// The payload readPoint wins; the metadata readPoint is consulted only when the
				// payload value is null or empty, and a value still null becomes "". For example,
				// payload "" with metadata null yields "".
				loc = ud.getPayloadStringAttributeValue("readPoint");

				if (loc == null || loc.length() == 0)
					loc = ud.getMetadataStringAttributeValue("readPoint");

				if (loc == null)
					loc = "";
				// Start and end times are passed through as read, possibly null; no default window
				// is applied here.
				String startTime = ud.getPayloadStringAttributeValue("startTime");
				String endTime = ud.getPayloadStringAttributeValue("endTime");
				resultMapArray = ruc.getLocationTagHistory(loc, startTime, endTime);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger
							.singleton()
							.trace(this, methodName,
									new StringBuilder("Result of getLocationTagHistory between '").append(startTime)
											.append("' and '").append(endTime)
											.append("' returned this count of events: ")
											.append(resultMapArray.length).toString()); //$NON-NLS-1$
			} else {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with bytag: calling getTagLocationHistory..."); //$NON-NLS-1$
				actionName = "bytag";
				// A missing EPC becomes "", so the agent is always called with a non-null tag.
				String tag = AbstractRUCAgent.getSingleEPCFromPayload(event);
				if (tag == null)
					tag = "";
				ud = new UserDataFacade(event);
				String startTime = ud.getPayloadStringAttributeValue("startTime");
				String endTime = ud.getPayloadStringAttributeValue("endTime");
				resultMapArray = ruc.getTagLocationHistory(tag, startTime, endTime);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger
							.singleton()
							.trace(this, methodName,
									new StringBuilder("Result of getTagLocationHistory between '").append(startTime)
											.append("' and '").append(endTime)
											.append("' returned this count of events: ")
											.append(resultMapArray.length).toString()); //$NON-NLS-1$
			}
		} catch (SensorEventException se) {
			// Either exception discards any partial result, which turns the outcome into a failure
			// reply below.
			resultMapArray = (Map[]) null;
			RUCLogger.singleton().exception(this, methodName, se);
		} catch (ReusableComponentException rce) {
			resultMapArray = (Map[]) null;
			RUCLogger.singleton().exception(this, methodName, rce);
		}

		// A null array means the lookup failed, while an empty array is still a success; in the
		// empty case mapToPublish stays null and is published as such.
		if (resultMapArray != null) {
			Map<String, Map> mapToPublish = null;
			if (resultMapArray.length > 0) {
				mapToPublish = new HashMap<String, Map>();
				for (int i = 0; i < resultMapArray.length; i++) {
					// Keys are numbered by array position: three results become RUCMDBRESULT0,
					// RUCMDBRESULT1 and RUCMDBRESULT2.
					mapToPublish.put(new StringBuilder("RUCMDBRESULT").append(i).toString(), resultMapArray[i]);
					if (RUCLogger.singleton().isTraceEnabled())
						RUCLogger
								.singleton()
								.trace(this, methodName,
										new StringBuilder(
												"Adding result Map to mapToPublish with key: ")
												.append("RUCMDBRESULT").append(i).append(" and also under key ")
												.append("com.ibm.premises.reusable.reporting.result").append(i)
												.toString()); //$NON-NLS-1$
				}
			}
			// The action name tells the receiver which query was run; the event id ties the reply
			// to its request.
			ruc.publishSuccessReply(mapToPublish, actionName, eventId);
		} else {
			// No result data is sent with a failure; only the action and event id identify it.
			ruc.publishFailureReply(null, actionName, eventId);
		}

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	// Handles the ISensorEvent model: it reads attributes from the payload group named by the
	// event type, falls back to the payload metadata for the location, and stores each result
	// under two keys.
	protected void handleIBMSensorEvent(ISensorEvent event) {

		final String methodName = "handleIBMSensorEvent";

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceEntry(this, methodName);

		String sourceId;
		try {
			// The same null fallback as the other overload, reached through the event header.
			sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException see) {
			sourceId = null;
		}

		ReportingAgent ruc = new ReportingAgent(sourceId);
		Map[] resultMapArray = (Map[]) null;
		String actionName = "bytag";
		String eventId = null;
		try {
			eventId = event.getHeader().getEventId();
			String eventType = event.getHeader().getEventType();
			if (eventType != null && eventType.endsWith("byloc")) {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with byloc: calling getLocationTagHistory..."); //$NON-NLS-1$
				actionName = "byloc";
				String loc = null;
				IPayload isepayload = event.getPayload();
				// The group is looked up by the full event type string; if it is absent, the
				// location, start time and end time all start as null.
				IGenericGroup group = isepayload.getGroup(eventType);
				loc = group != null ? group.getStringAttributeValue("readPoint") : null;

				// The location falls back to the metadata readPoint whenever the group is missing
				// or yields null or an empty value.
				if (loc == null || loc.length() == 0) {
					IPayloadMetaData isepmd = event.getPayloadMetaData();
					loc = isepmd.getStringAttributeValue("readPoint");
				}
				if (loc == null)
					loc = "";
				// Without a group both bounds are null, and the query runs with no time window.
				String startTime = group != null ? group.getStringAttributeValue("startTime") : null;
				String endTime = group != null ? group.getStringAttributeValue("endTime") : null;
				resultMapArray = ruc.getLocationTagHistory(loc, startTime, endTime);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger
							.singleton()
							.trace(this, methodName,
									new StringBuilder("Result of getLocationTagHistory between '").append(startTime)
											.append("' and '").append(endTime)
											.append("' returned this count of events: ")
											.append(resultMapArray.length).toString()); //$NON-NLS-1$
			} else {
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger.singleton().trace(this, methodName, "eventType ends with bytag: calling getTagLocationHistory..."); //$NON-NLS-1$
				actionName = "bytag";
				// Unlike the location branch, the tag comes from the whole event, not from the
				// group.
				String tag = AbstractRUCAgent.getSingleEPCFromPayload(event);
				if (tag == null)
					tag = "";
				IPayload isepayload = event.getPayload();
				IGenericGroup group = isepayload.getGroup(eventType);
				String startTime = group != null ? group.getStringAttributeValue("startTime") : null;
				String endTime = group != null ? group.getStringAttributeValue("endTime") : null;
				resultMapArray = ruc.getTagLocationHistory(tag, startTime, endTime);
				if (RUCLogger.singleton().isTraceEnabled())
					RUCLogger
							.singleton()
							.trace(this, methodName,
									new StringBuilder("Result of getTagLocationHistory between '").append(startTime)
											.append("' and '").append(endTime)
											.append("' returned this count of events: ")
											.append(resultMapArray.length).toString()); //$NON-NLS-1$
			}
		} catch (SensorEventException se) {
			resultMapArray = (Map[]) null;
			RUCLogger.singleton().exception(this, methodName, se);
		} catch (ReusableComponentException rce) {
			resultMapArray = (Map[]) null;
			RUCLogger.singleton().exception(this, methodName, rce);
		}

		if (resultMapArray != null) {
			Map<String, Map> mapToPublish = null;
			if (resultMapArray.length > 0) {
				mapToPublish = new HashMap<String, Map>();
				for (int i = 0; i < resultMapArray.length; i++) {
					// Each result map is stored twice, under the long reporting key and under the
					// RUCMDBRESULT key, so two results give four entries that share the same two
					// maps.
					final String key = "com.ibm.premises.reusable.reporting.result" + i;
					mapToPublish.put(key, resultMapArray[i]);
					mapToPublish.put(new StringBuilder("RUCMDBRESULT").append(i).toString(), resultMapArray[i]);
					if (RUCLogger.singleton().isTraceEnabled())
						RUCLogger
								.singleton()
								.trace(this, methodName,
										new StringBuilder(
												"Adding result Map to mapToPublish with key: ")
												.append("RUCMDBRESULT").append(i).append(" and also under key ")
												.append("com.ibm.premises.reusable.reporting.result").append(i)
												.toString()); //$NON-NLS-1$
				}
			}
			// A null map is published here when the query succeeded but found nothing.
			ruc.publishSuccessReply(mapToPublish, actionName, eventId);
		} else {
			ruc.publishFailureReply(null, actionName, eventId);
		}

		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().traceExit(this, methodName);
	}

	// Nothing is published for these messages; the only effect is a trace line, and only when
	// tracing is enabled.
	protected void handleNonIBMSensorEvent(Message message) {
		if (RUCLogger.singleton().isTraceEnabled())
			RUCLogger.singleton().trace(
					this,
					"handleNonIBMSensorEvent",
					WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME)
							.getString("com.ibm.se.ruc.MDB.NON.ISE")); //$NON-NLS-1$
	}
}
