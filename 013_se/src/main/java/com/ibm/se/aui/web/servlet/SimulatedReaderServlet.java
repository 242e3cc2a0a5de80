package com.ibm.se.aui.web.servlet;

import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.client.wse.server.object.Device;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.xml.XmlUtility;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.sensorevent.model.IPayload;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.IConverter;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet for the simulated reader functionality.
 * 
 */
public class SimulatedReaderServlet extends HttpServlet  {

	
	private static final long serialVersionUID = 1626724964067281590L;

	/** Copyright statement. */
	public static final String COPYRIGHT = 	"Licensed Materials - Property of Example Vendor Ltd. "
		+ "5724-Y62 WebSphere Sensor Events "
		+ "(c) Copyright Example Vendor Ltd. 2006, 2009  All rights reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
	
	// Message selector for Tag Read and Tag Aggregated Read events
	public static final String TAG_READ_MESSAGE_SELECTOR = "ibmse LIKE 'report/asset/observation/tagreport'"
		+ " OR ibmse LIKE 'report/asset/observation/tagreport/aggregation'"
		+ " OR ibmse='RfidInventory/TagReport'"
		+ " OR ibmse='RfidInventory/TagAggregationReport'"
		+ " OR ibmse LIKE '%/report/TagReport'"
		+ " OR ibmse LIKE '%/report/TagAggregationReport'";
	 
	// JMS related
	private static TopicConnectionFactory topicFactory;
	/**
	 * Static, so it is shared by every session. It is set once in init().
	 */
	private static Topic tagReadTopic;	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {
		
	   AdminUILogger.singleton().traceEntry(this, "init");
		
		super.init();

		// Lookup the JMS resources for this webapp
		try {
			// A failed lookup becomes a ServletException, so the servlet never serves requests
			// without the factory and topic the monitor threads need.
			InitialContext ic = new InitialContext();
			topicFactory = (TopicConnectionFactory) ic.lookup("jms/ibmsensoreventTCF");
			tagReadTopic = (Topic) ic.lookup("jms/ibmse");
		}
		
		catch (Exception e) {
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "init", e);
			throw new ServletException(e.getMessage());
		}
		
		AdminUILogger.singleton().traceExit(this, "init");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		 AdminUILogger.singleton().traceEntry(this, "doPost");
		
		doGet(req, resp);
		 
		 AdminUILogger.singleton().traceExit(this, "doPost");
	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest
	 * , javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
		 AdminUILogger.singleton().traceEntry(this, "doGet");
		
		// getSession() creates a session if none exists. The monitor thread is tracked per session
		// under one attribute.
		HttpSession session = req.getSession();

		// Actions are matched case-insensitively.
		String action = req.getParameter("Simulated Reader Action");
		 AdminUILogger.singleton().trace(this, "doGet", new StringBuilder("action=").append(action).toString());

		// This is the thread saved by an earlier start request in this session. It is null until
		// one happens.
		EventMonitorTopicThread tagReportThread = 
			(EventMonitorTopicThread) session.getAttribute("simulatedReaderTagReportTopicThread");
		
		try {
			// Start button requested
			if ("SimulatedReaderStartReaderAction"
					.equalsIgnoreCase(action)) {

				 AdminUILogger.singleton().trace(this, "doGet", "starting a new thread");

				// The timeout comes from the session, not the request. A missing or non-numeric
				// value falls back to 600000 ms, which is ten minutes.
				String timeoutValue = (String) session.getAttribute("SimulatedReaderTimeout");
				
				int timeout = 600000;
				try {
					timeout = Integer.parseInt(timeoutValue);
				} catch (Exception e){
					// use default timeout
					timeout = 600000;
				}

				
				// If the reader or location lookup throws, neither the reader nor a monitor thread
				// is started, and the reply is an empty line.
				String readerId = req
						.getParameter("SimulatedReaderReaderId");
				
				// Get the device location Id
				String locationId = getLocationIdForReader(readerId);

				// Start the reader
				startReader(session, locationId);

				// Kill any monitor thread left from an earlier start
				if (tagReportThread != null)
					tagReportThread.kill();

				// Monitor the topic for tag read events
				tagReportThread = new EventMonitorTopicThread(topicFactory,
						tagReadTopic, timeout, TAG_READ_MESSAGE_SELECTOR);
				// The thread is started before it is stored, so a status request that arrives in
				// between still sees the previous attribute.
				tagReportThread.start();

				session.setAttribute(
						"simulatedReaderTagReportTopicThread",
						tagReportThread);
			}

			// Stop button requested
			else if ("SimulatedReaderStopReaderAction"
					.equalsIgnoreCase(action)) {
				String readerId = req
						.getParameter("SimulatedReaderReaderId");
			
				// Kill the running monitor thread
				if (tagReportThread != null)
					tagReportThread.kill();

				// Get the location Id for the associated reader
				String locationId = getLocationIdForReader(readerId);

				// Stop the reader
				stopReader(session, locationId);
			}

			// Refresh output task executed
			else if ("SimulatedReaderRefreshOutputAction"
					.equalsIgnoreCase(action)) {
				// Each refresh renders every event the thread currently holds. Events are not
				// removed by reading them.
				PrintWriter out = resp.getWriter();
				resp.setContentType("text/plain");
				
				StringBuffer result = new StringBuffer();

				// Get the user preference display type
				boolean isDisplayCompleteMessage = getDisplayCompleteMessageValue(session);

        result.append(processTagReadEvents(tagReportThread, isDisplayCompleteMessage));
        
				out.println(result);
			}

			// Clear output task executed
			else if ("SimulatedReaderClearOutputAction"
					.equalsIgnoreCase(action)) {
				
				// Clearing with no thread in the session is a no-op.
				if (tagReportThread != null)
					tagReportThread.clearEvents();
						
			}

			// request for the status of the monitor thread

			else if ("SimulatedReaderThreadStatusAction"
					.equalsIgnoreCase(action)) {
				
				PrintWriter out = resp.getWriter();
				resp.setContentType("text/plain");
				
				// A session that never started a thread reports STOPPED.
				if (tagReportThread == null)
					out.println("STOPPED");							

				else if (tagReportThread.isRunning())
					out.println("STARTED");
				else 
					out.println("STOPPED");

			}
		}
		
		catch (Exception e) {
			
			// Any failure in the actions above is answered with an empty line rather than an error
			// status.
			PrintWriter out = resp.getWriter();
			resp.setContentType("text/plain");
				
			out.println("");
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, new StringBuilder("action=").append(action).toString(), e);
		}
		
		 AdminUILogger.singleton().traceExit(this, "doGet");
	}

	/*
	 * Process messages returned by the thread monitoring the JMS
	 */
	private StringBuffer processTagReadEvents(EventMonitorTopicThread thread,
			boolean isDisplayCompleteMessage) throws Exception {
		// A null thread or an empty event list yields an empty buffer. The list is re-fetched on
		// every pass through the loop.
		if ((thread != null) && (thread.getEvents().size() != 0)) {
			StringBuffer sb = new StringBuffer();
			
			ISensorEvent event = null;
			String xmlMessage = null;

      for (int i = 0; i < thread.getEvents().size(); i++) {
      	
      	// Sensor Event object, convert according to user prefs
      	Object sensorEvent = thread.getEvents().get(i);
    		// Only ISensorEvent and SensorEvents entries are rendered. Entries of any other type
    		// are skipped without output.
    		if (sensorEvent instanceof ISensorEvent) {
    			
    			event = (ISensorEvent) sensorEvent;

    			// Exceptions in full-message mode are not caught here. They reach doGet, so the
    			// whole refresh returns an empty line.
    			if (isDisplayCompleteMessage) {
    				IConverter converter =
    					WSEResourceLocator.singleton().getEventConverter();

    				// Convert to xml and display
				  xmlMessage = converter.toXMLString(event);
				  // String.valueOf prints "null" if the converter returns null.
				  sb.append(new StringBuilder(String.valueOf(xmlMessage)).append("\n").toString());
				} else {		

    				// In tag-id mode, a failing event is logged and the remaining events are still
    				// rendered.
    				try {
    					IPayload payload = event.getPayload();

    					// Tag Read Payload?
    					if (payload instanceof PassiveRFIDTagReadPayload) {

    						PassiveRFIDTagReadPayload tagReadPayload =
    							(PassiveRFIDTagReadPayload) payload;
    						
    						PassiveRFIDTagRead tagRead =
    							(PassiveRFIDTagRead) tagReadPayload.getTagRead();
    						String tagId = extractTagId(tagRead);
    						if (tagId != null)
    							sb.append(new StringBuilder(tagId).append("\n").toString());
    					}

    					// Aggregated tag Read Payload ?
    					else if (payload instanceof PassiveRFIDAggregatedTagReadPayload) {
    						PassiveRFIDAggregatedTagReadPayload aggTagReadPayload =
    							(PassiveRFIDAggregatedTagReadPayload) payload;
    						
    						// The tag reads are copied into a new list before iterating over them.
    						List tagReads =
    							new ArrayList(aggTagReadPayload.getTagReads());
    						
    						for (int j = 0; j < tagReads.size(); j++) {
    							PassiveRFIDTagRead tagRead =
    								(PassiveRFIDTagRead) tagReads.get(j);
    							String tagId = extractTagId(tagRead);
    							if (tagId != null)
    								sb.append(new StringBuilder(tagId).append("\n").toString());
    						}
    					}

        			} catch (Exception e) {
    					e.printStackTrace();
    					AdminUILogger.singleton().exception(this, "run", e);
    				}
    			}
    		}
    		// SensorEvents class, convert according to user prefs
    		else if (sensorEvent instanceof SensorEvents) {

    			// These are the TAG_READ messages using SDO/MDL. Getting the
    			// Tag Ids is different from using the Sensor Event model
    			SensorEvents sensorEvents = (SensorEvents) sensorEvent;

    			// For SDO events, each subject id is written out as a tag id. Subjects with a null
    			// id are skipped.
    			List<Subject> subjectList = sensorEvents.getAllSensorEventSubject();
    			for (Subject subject:subjectList ) {
    				String tagId = subject.getId();
    				if (tagId != null)
    					sb.append(new StringBuilder(tagId).append("\n").toString());
    			}
    		}
      	
      }
      
      
			return sb;
		} else {
			return new StringBuffer();
		}
	}

	/*
	 * Extract the Tag Id from the Tag Read payload
	 */
	private String extractTagId(PassiveRFIDTagRead tagRead) throws Exception {

		// Returning null makes callers skip this read rather than print it.
		if (tagRead == null)
			return null;

		// A tag that is not an EPCTag throws ClassCastException. The tag-id branch catches it and
		// logs it.
		EPCTag tag = (EPCTag) tagRead.getTag();

		if (tag == null)
			return null;

		String tagId = tag.getTagID();

		return tagId;
	}

	/*
	 * Check the session for user preference related to how to display the tag
	 * read message
	 */
	private boolean getDisplayCompleteMessageValue(HttpSession session) {

		String displayCompleteMessageValue = (String) session
				.getAttribute("SimulatedReaderDisplayCompleteMessage");

		boolean isDisplayCompleteMessage = false;

		try {
			// The result is true only for "true" in any letter case. Null or any other text gives
			// false.
			isDisplayCompleteMessage = new Boolean(displayCompleteMessageValue)
					.booleanValue();
		} catch (Exception e) {
			isDisplayCompleteMessage = false;
		}

		return isDisplayCompleteMessage;
	}

	/*
	 * Process messages returned by the thread monitoring the JMS
	 */
	private StringBuffer processMessages(TagMonitorQueueThread thread,
			boolean isDisplayCompleteMessage) {
		// Messages are XML strings. In tag-id mode, only the values of "tagid" attributes are
		// written, one per line.
		if ((thread != null) && (thread.getMessages().size() != 0)) {
			StringBuffer sb = new StringBuffer();

			String xmlMessage = null;
			String[] tagIds = (String[]) null;
			XmlUtility xmlUtil = null;

			for (int i = 0; i < thread.getMessages().size(); i++) {
				xmlMessage = (String) thread.getMessages().get(i);

				if (!isDisplayCompleteMessage) {

					try {
						xmlUtil = new XmlUtility(xmlMessage);
						tagIds = xmlUtil
								.findAttributeValues("tagid");
					} catch (Exception e) {
						e.printStackTrace();
						// A message that fails to parse contributes no ids, and the remaining
						// messages still go out.
						tagIds = new String[] {};
						AdminUILogger.singleton().exception(this, "run", e);
					}

					for (int t = 0; t < tagIds.length; t++) {
						sb.append(new StringBuilder(String.valueOf(tagIds[t])).append("\n").toString());
					}

				} else {
					sb.append(new StringBuilder(String.valueOf(xmlMessage)).append("\n").toString());
				}
			}

			return sb;
		} else {
			return new StringBuffer();
		}
	}

	/*
	 * Start the simulated reader
	 */
	private void startReader(HttpSession session, String locationId) {

		 AdminUILogger.singleton().traceEntry(this, "startReader");
		try {
			// Start the location
			WSESystemAccess access = WSESystemContext.getWSESystemAccess();
			// A failure to start is logged and rethrown, so the session flag below is not set.
			access.getLocation(locationId).startLocation();
		} 
		
		catch (Exception e) {
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "startReader", e);
			throw new RuntimeException(e);
		}

		// This flag is set only once the location has started.
		session.setAttribute("SimulatedReaderIsRunning",  "true");

		 AdminUILogger.singleton().traceExit(this, "startReader");

	}

	/*
	 * Stop the simulated reader
	 */
	private void stopReader(HttpSession session, String locationId) {

		 AdminUILogger.singleton().traceEntry(this, "stopReader");

		try {
			
			// Stop the location
			WSESystemAccess access = WSESystemContext.getWSESystemAccess();
			// A failure to stop is logged and rethrown, so the session flag below is not set.
			access.getLocation(locationId).stopLocation();
		} 
		
		catch (Exception e) {
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "stopReader", e);
			throw new RuntimeException(e);
		}

		 session.setAttribute("SimulatedReaderIsRunning",	"false");

		 AdminUILogger.singleton().traceExit(this, "stopReader");
	}
	
	/*
	 * Get the location id for the reader
	 */
	private String getLocationIdForReader(String readerId) throws Exception {
		// Get the location Id for the associated reader
		WSESystemAccess access = WSESystemContext.getWSESystemAccess();
		// Exceptions propagate to doGet, which then answers with an empty line.
		Device device = access.getDevice(readerId);
		String locationId = device.getLocationId();
		return locationId;
	}
}
