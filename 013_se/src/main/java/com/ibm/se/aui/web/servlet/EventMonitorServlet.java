/*
 * Serves the event monitor page, doing the work named by the action request parameter. One action
 * builds a sensor event from form fields and sends it to a topic, queue or gateway endpoint; other
 * actions start, stop, poll and clear a per-session listener thread that collects events from a
 * JMS topic. init must succeed first, because it looks up the topic connection factory and topic
 * through JNDI and keeps them in static fields that each start action passes to a new
 * EventMonitorTopicThread. The thread is kept in the HTTP session, so later requests from that
 * session find it there. Helper actions answer in plain text with a new event id, a random pallet
 * id or a formatted date.
 */
package com.ibm.se.aui.web.servlet;

import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.gw.ws.proxy.EventPublishPortProxy;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.rt.utils.publisher.WMQPublisher;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;
import com.ibm.sensorevent.model.converter.IConverter;
import com.ibm.sensorevent.model.generic.GenericUtils;
import com.ibm.sensorevent.model.payload.AlertDebugPayload;
import com.ibm.sensorevent.model.payload.AlertErrorPayload;
import com.ibm.sensorevent.model.payload.AlertInfoPayload;
import com.ibm.sensorevent.model.payload.AlertWarningPayload;
import com.ibm.sensorevent.model.payload.ApplicationPingPayload;
import com.ibm.sensorevent.model.payload.ApplicationPongPayload;
import com.ibm.sensorevent.model.payload.EPCTag;
import com.ibm.sensorevent.model.payload.HeartbeatPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagRead;
import com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload;
import com.ibm.sensorevent.model.payload.PortalCommandPayload;
import com.ibm.sensorevent.model.payload.PortalReportPayload;
import com.ibm.sensorevent.model.payload.ReloadPayload;
import com.ibm.sensorevent.model.payload.RestartPayload;
import com.ibm.sensorevent.model.payload.TagReadFeedbackPayload;
import com.ibm.sensorevent.uuid.UUID;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** 
 * Event Monitor servlet handles input from the JSP/HTML form that listens to topic.
 * 
 * This servlet handles the actions of 
 * 	1.	starting topic listener
 * 	2.	stopping topic listener
 * 	3.	refreshing the events received as ISensorEvent object
 *  4.	emptying the events received
 *  5.	convert millis to ISO8601 date
 *  6.	create a PalletId
 *  7.	create a EventId
 *  8. 	topic listener thread status
 *  9. 	publish event
 * 
 */
public class EventMonitorServlet extends HttpServlet implements Servlet {

	private static final long serialVersionUID = -5503891924362340149L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright IBM Corp. 2007, 2009  All rights reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// payload class names
	private static final String ALERT_DEBUG = "com.ibm.sensorevent.model.payload.AlertDebugPayload";
	/**
	 * Each constant is compared as a string with the publishPayloadClass parameter in doGet to
	 * choose which event factory and payload type to build; the values are only used as strings
	 * here.
	 */
	private static final String ALERT_INFO = "com.ibm.sensorevent.model.payload.AlertInfoPayload";
	private static final String ALERT_WARNING = "com.ibm.sensorevent.model.payload.AlertWarningPayload";
	private static final String ALERT_ERROR = "com.ibm.sensorevent.model.payload.AlertErrorPayload";
	private static final String APPL_PING = "com.ibm.sensorevent.model.payload.ApplicationPingPayload";
	private static final String APPL_PONG = "com.ibm.sensorevent.model.payload.ApplicationPongPayload";
	private static final String HEARTBEAT = "com.ibm.sensorevent.model.payload.HeartbeatPayload";
	private static final String AGG_TAG_READ = "com.ibm.sensorevent.model.payload.PassiveRFIDAggregatedTagReadPayload";
	private static final String TAG_READ = "com.ibm.sensorevent.model.payload.PassiveRFIDTagReadPayload";
	private static final String PORTAL_COMMAND = "com.ibm.sensorevent.model.payload.PortalCommandPayload";
	private static final String PORTAL_REPORT = "com.ibm.sensorevent.model.payload.PortalReportPayload";
	private static final String RELOAD = "com.ibm.sensorevent.model.payload.ReloadPayload";
	private static final String RESTART = "com.ibm.sensorevent.model.payload.RestartPayload";
	private static final String TAG_READ_FEEDBACK = "com.ibm.sensorevent.model.payload.TagReadFeedbackPayload";

	/**
	 * Shared by all requests and sessions, set in init and handed to every listener thread created
	 * by the start action; both stay null if init fails.
	 */
	private static TopicConnectionFactory topicFactory;
	private static Topic topic;

	/**
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException {
		AdminUILogger.singleton().traceEntry(this, "init");

		super.init();

		try {
			// Both JNDI lookups must succeed; if either fails, init throws ServletException, and
			// the container then does not put the servlet into service.
			InitialContext ic = new InitialContext();
			topicFactory = (TopicConnectionFactory) ic
					.lookup("jms/ibmsensoreventTCF");
			topic = (Topic) ic.lookup("jms/ibmse");
		} catch (Exception e) {
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "init", e);
			// Only the message is carried into the ServletException, so the full stack trace
			// appears only in the printed and logged output above.
			throw new ServletException(e.getMessage());
		}

		AdminUILogger.singleton().traceExit(this, "init");
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		AdminUILogger.singleton().traceEntry(this, "doGet");
		// getSession() creates a session when none exists, so even a first request has somewhere
		// to look for and store the listener thread.
		HttpSession session = request.getSession();

		String action = request.getParameter("action");
		AdminUILogger.singleton().trace(this, "doGet", "action=" + action);

		// Null until a start action has run in this session; the branches that use the thread
		// check for null first, and publish does not use it at all.
		EventMonitorTopicThread topicHandlerThread = (EventMonitorTopicThread) session
				.getAttribute("eventMonitorAttrTopicThread");

		try {
			// Fetched before the action is chosen because the publish and refresh branches both
			// render events as XML; if this lookup fails, the outer catch answers every action
			// with an empty line.
			IConverter converter = WSEResourceLocator.singleton().getEventConverter();

			// The publish action is matched with case, while every other action below is matched
			// ignoring case.
			if ("eventMonitorActionPublish".equals(action)) {
				String payloadClass = request.getParameter("publishPayloadClass");
				String destination = request.getParameter("publishDestination");
				String eventType = request.getParameter("publishEventType");

				// Each branch builds an event of the chosen payload type for the given event type;
				// the simple payloads take the single publishValue field, while the two tag-read
				// branches assemble tag reads from numbered form fields.
				ISensorEvent ise = null;
				if (ALERT_DEBUG.equals(payloadClass)) {
					ise = IBMSensorEvent.getAlertDebugInstance(eventType);
					String value = request.getParameter("publishValue");
					AlertDebugPayload payload = (AlertDebugPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (ALERT_INFO.equals(payloadClass)) {
					ise = IBMSensorEvent.getAlertInfoInstance(eventType);
					String value = request.getParameter("publishValue");
					AlertInfoPayload payload = (AlertInfoPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (ALERT_WARNING.equals(payloadClass)) {
					ise = IBMSensorEvent.getAlertWarningInstance(eventType);
					String value = request.getParameter("publishValue");
					AlertWarningPayload payload = (AlertWarningPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (ALERT_ERROR.equals(payloadClass)) {
					ise = IBMSensorEvent.getAlertErrorInstance(eventType);
					String value = request.getParameter("publishValue");
					AlertErrorPayload payload = (AlertErrorPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (APPL_PING.equals(payloadClass)) {
					ise = IBMSensorEvent.getApplicationPingInstance(eventType);
					String value = request.getParameter("publishValue");
					ApplicationPingPayload payload = (ApplicationPingPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (APPL_PONG.equals(payloadClass)) {
					ise = IBMSensorEvent.getApplicationPongInstance(eventType);
					String value = request.getParameter("publishValue");
					ApplicationPongPayload payload = (ApplicationPongPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (HEARTBEAT.equals(payloadClass)) {
					ise = IBMSensorEvent.getHeartbeatInstance(eventType);
					String value = request.getParameter("publishValue");
					HeartbeatPayload payload = (HeartbeatPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (AGG_TAG_READ.equals(payloadClass)) {
					ise = IBMSensorEvent.getAggregatedTagReadInstance(eventType);
					// Marks the payload metadata as aggregated; the single tag-read branch below
					// does not set this attribute.
					ise.getPayloadMetaData().addStringAttribute("aggregation", "true");
					PassiveRFIDAggregatedTagReadPayload payload = (PassiveRFIDAggregatedTagReadPayload) ise
							.getPayload();

					String publishTagRead1ReaderId = request
							.getParameter("publishTagRead1ReaderId");
					String publishTagRead1Discovered = request
							.getParameter("publishTagRead1Discovered");
					String publishTagRead1Antenna = request
							.getParameter("publishTagRead1Antenna");
					String publishTagRead1Count = request
							.getParameter("publishTagRead1Count");
					String publishTagRead1TagId = request
							.getParameter("publishTagRead1TagId");
					String publishTagRead1TagUserDataName = request
							.getParameter("publishTagRead1TagUserDataName");
					String publishTagRead1TagUserDataValue = request
							.getParameter("publishTagRead1TagUserDataValue");

					String publishTagRead2ReaderId = request
							.getParameter("publishTagRead2ReaderId");
					String publishTagRead2Discovered = request
							.getParameter("publishTagRead2Discovered");
					String publishTagRead2Antenna = request
							.getParameter("publishTagRead2Antenna");
					String publishTagRead2Count = request
							.getParameter("publishTagRead2Count");
					String publishTagRead2TagId = request
							.getParameter("publishTagRead2TagId");
					String publishTagRead2TagUserDataName = request
							.getParameter("publishTagRead2TagUserDataName");
					String publishTagRead2TagUserDataValue = request
							.getParameter("publishTagRead2TagUserDataValue");

					// Builds read 1: an EPC tag with the form's tag id and one user-data pair only
					// when a name was entered. Antenna, count and discovered are parsed as
					// numbers, so a non-numeric field throws NumberFormatException and the outer
					// catch answers with an empty line without publishing.
					EPCTag tag1 = (EPCTag) EPCTag.getInstance();
					tag1.setTagID(publishTagRead1TagId);
					if (publishTagRead1TagUserDataName.length() > 0)
						tag1.addTagUserData(publishTagRead1TagUserDataName,
								publishTagRead1TagUserDataValue);
					PassiveRFIDTagRead tagread1 = (PassiveRFIDTagRead) PassiveRFIDTagRead
							.getInstance();
					tagread1.setAntenna(Integer.parseInt(publishTagRead1Antenna));
					tagread1.setCount(Integer.parseInt(publishTagRead1Count));
					tagread1.setReaderID(publishTagRead1ReaderId);
					tagread1.setDiscovered(Long
							.parseLong(publishTagRead1Discovered));
					tagread1.addTag(tag1);

					// Read 2 is built the same way from the publishTagRead2 fields; both reads are
					// added to the one aggregated payload, read 1 first.
					EPCTag tag2 = (EPCTag) EPCTag.getInstance();
					tag2.setTagID(publishTagRead2TagId);
					if (publishTagRead2TagUserDataName.length() > 0)
						tag2.addTagUserData(publishTagRead2TagUserDataName,
								publishTagRead2TagUserDataValue);
					PassiveRFIDTagRead tagread2 = (PassiveRFIDTagRead) PassiveRFIDTagRead
							.getInstance();
					tagread2.setAntenna(Integer.parseInt(publishTagRead2Antenna));
					tagread2.setCount(Integer.parseInt(publishTagRead2Count));
					tagread2.setReaderID(publishTagRead2ReaderId);
					tagread2.setDiscovered(Long
							.parseLong(publishTagRead2Discovered));
					tagread2.addTag(tag2);

					payload.addTagRead(tagread1);
					payload.addTagRead(tagread2);
				}
				else if (TAG_READ.equals(payloadClass)) {
					// A plain tag read uses only the publishTagRead1 fields, giving one read with
					// one tag.
					ise = IBMSensorEvent.getTagReadInstance(eventType);
					PassiveRFIDTagReadPayload payload = (PassiveRFIDTagReadPayload) ise
							.getPayload();

					String publishTagRead1ReaderId = request
							.getParameter("publishTagRead1ReaderId");
					String publishTagRead1Discovered = request
							.getParameter("publishTagRead1Discovered");
					String publishTagRead1Antenna = request
							.getParameter("publishTagRead1Antenna");
					String publishTagRead1Count = request
							.getParameter("publishTagRead1Count");
					String publishTagRead1TagId = request
							.getParameter("publishTagRead1TagId");
					String publishTagRead1TagUserDataName = request
							.getParameter("publishTagRead1TagUserDataName");
					String publishTagRead1TagUserDataValue = request
							.getParameter("publishTagRead1TagUserDataValue");

					EPCTag tag = (EPCTag) EPCTag.getInstance();
					tag.setTagID(publishTagRead1TagId);
					if (publishTagRead1TagUserDataName.length() > 0)
						tag.addTagUserData(publishTagRead1TagUserDataName,
								publishTagRead1TagUserDataValue);
					PassiveRFIDTagRead tagread = (PassiveRFIDTagRead) PassiveRFIDTagRead
							.getInstance();
					tagread.setAntenna(Integer.parseInt(publishTagRead1Antenna));
					tagread.setCount(Integer.parseInt(publishTagRead1Count));
					tagread.setReaderID(publishTagRead1ReaderId);
					tagread.setDiscovered(Long
							.parseLong(publishTagRead1Discovered));
					tagread.addTag(tag);

					payload.addTagRead(tagread);
				}
				else if (PORTAL_COMMAND.equals(payloadClass)) {
					ise = IBMSensorEvent.getPortalCommandInstance(eventType);
					String value = request.getParameter("publishValue");
					PortalCommandPayload payload = (PortalCommandPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (PORTAL_REPORT.equals(payloadClass)) {
					ise = IBMSensorEvent.getPortalReportInstance(eventType);
					String value = request.getParameter("publishValue");
					PortalReportPayload payload = (PortalReportPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (RELOAD.equals(payloadClass)) {
					ise = IBMSensorEvent.getReloadInstance(eventType);
					String value = request.getParameter("publishValue");
					ReloadPayload payload = (ReloadPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (RESTART.equals(payloadClass)) {
					ise = IBMSensorEvent.getRestartInstance(eventType);
					String value = request.getParameter("publishValue");
					RestartPayload payload = (RestartPayload) ise.getPayload();
					payload.setValue(value);
				}
				else if (TAG_READ_FEEDBACK.equals(payloadClass)) {
					ise = IBMSensorEvent.getTagReadFeedbackInstance(eventType);
					String value = request.getParameter("publishValue");
					TagReadFeedbackPayload payload = (TagReadFeedbackPayload) ise
							.getPayload();
					payload.setValue(value);
				}

				// fill the headers
				ise.getHeader().setEventId(request.getParameter("publishEventId"));
				ise.getHeader().setPriority(Short.parseShort(request.getParameter("publishPriority")));
				ise.getHeader().setDateTime(Long.parseLong(request.getParameter("publishDTS")));

				String publishSourceId = request.getParameter("publishSourceId");
				// An empty source id is replaced by this host's IP address; the resulting source
				// id also forms the middle segment of the topic name built below.
				if (publishSourceId.length() == 0) {
					String ipAddress = InetAddress.getLocalHost().getHostAddress();

					ise.getHeader().setSourceId(ipAddress);
				}
				else {
					ise.getHeader().setSourceId(publishSourceId);
				}

				String publishTargetId = request.getParameter("publishTargetId");
				// The target id goes into the header only when non-empty, but it is used as given
				// to build the data capture topic for the DC output queue destinations.
				if (publishTargetId.length() > 0)
					ise.getHeader().setTargetId(publishTargetId);
				ise.getHeader().setAssetId(request.getParameter("publishAssetId"));
				ise.getHeader().setGeoLocation(request.getParameter("publishGeoLocation"));
				ise.getHeader().setOriginatingEventId(request.getParameter("publishOriginatingEventId"));

				// build the topic name from the source id and event type
				final String WSESourceName = "ibmse/~/";
				// Produces ibmse/<sourceId>/<eventType>; for example source S1 and event type T
				// give ibmse/S1/T. This local variable hides the static JMS topic field for the
				// rest of the publish branch; the start branch still uses the field.
				String topic = WSESourceName.replace("~", ise.getHeader()
						.getSourceId());
				topic += eventType;

				AdminUILogger.singleton().trace(
						this,
						"executeAction",
						"publishing: eventType=" + eventType);
				AdminUILogger.singleton().trace(this, "executeAction",
						"publishing: topic=" + topic);
				AdminUILogger.singleton().trace(this, "executeAction",
						"publishing: ISensorEvent=" + ise);
				AdminUILogger.singleton().trace(this, "executeAction",
						"publishing: destination=" + destination);

				// The destination prefix chooses the message form: Object destinations send the
				// event object itself, String destinations send the XML text produced by the
				// converter.
				if ("Object.ibmsensorevent".equals(destination)) {
					// publish to topic
					SIBusPublisher.getInstance().publish(eventType, topic, ise);
				} else if ("Object.WSE.IN.Q".equals(destination)) {
					// publish to WSE input queue
					WMQPublisher.getInstance().publish(eventType, "IBM.WSE.QM", "WSE.IN.Q", ise);
				} else if ("Object.DC.OUT.Q".equals(destination)) {
					// publish to DC output q
					Map props = new HashMap();
					// The target property is the target id plus a fixed suffix, so target R1 gives
					// R1/dccontroller/generic/event/to/datacapture; this publish overload takes no
					// event type.
					String dcInputTopic = publishTargetId
								+ "/dccontroller/generic/event/to/datacapture";
					props.put("target", dcInputTopic);
					WMQPublisher.getInstance().publish("IBM.WSE.QM", "DC.OUT.Q", ise, props);
				} else if ("Object.ENTERPRISE.IN.Q".equals(destination)) {
					// publish to enterprise input queue
					WMQPublisher.getInstance().publish(eventType, "IBM.WSE.QM", "ENTERPRISE.IN.Q", ise);
				} else if ("Object.ENTERPRISE.OUT.Q".equals(destination)) {
					// publish to enterprise output  queue
					WMQPublisher.getInstance().publish(eventType, "IBM.WSE.QM", "ENTERPRISE.OUT.Q", ise);
					
				} else if ("String.WSE.IN.Q".equals(destination)) {
					// publish to WSE input queue
					String xml = converter.toXMLString(ise);
					// Same queue manager and queue as the Object.WSE.IN.Q case, but the body is
					// the XML string instead of the event object.
					WMQPublisher.getInstance().publish(eventType, "IBM.WSE.QM", "WSE.IN.Q", xml);
				} else if ("String.DC.OUT.Q".equals(destination)) {
					// publish to DC output q
					Map props = new HashMap();
					String dcInputTopic = publishTargetId
								+ "/dccontroller/generic/event/to/datacapture";
					props.put("target", dcInputTopic);
					String xml = converter.toXMLString(ise);
					WMQPublisher.getInstance().publish("IBM.WSE.QM", "DC.OUT.Q", xml, props);	
				} else if ("String.ENTERPRISE.IN.Q".equals(destination)) {
					// publish to enterprise input queue
					String xml = converter.toXMLString(ise);
					WMQPublisher.getInstance().publish(eventType, "IBM.WSE.QM", "ENTERPRISE.IN.Q", xml);
	            } else if ("String.ENTERPRISE.OUT.Q".equals(destination)) {
					// publish to enterprise output q					
	                String xml = converter.toXMLString(ise);
					WMQPublisher.getInstance().publish(eventType, "IBM.WSE.QM", "ENTERPRISE.OUT.Q", xml);					

				} else if ("String.wse.in.bus.q ".equals(destination)) {
					// publish to WSE IN BUS Q									
					String xml = converter.toXMLString(ise);
					// The bus queue destinations all send XML through the SIBus publisher's
					// queuePublish, passing ibmsensorevent as the first argument and no extra
					// properties.
					SIBusPublisher.getInstance().queuePublish("ibmsensorevent", "wse.in.bus.q", xml, null);
				} else if ("String.dc.out.bus.q ".equals(destination)) {
					// publish to DC output q
					String xml = converter.toXMLString(ise);
					SIBusPublisher.getInstance().queuePublish("ibmsensorevent", "dc.out.bus.q", xml, null);
				} else if ("String.enterprise.in.bus.q ".equals(destination)) {
					// publish to enterprise inputqueue
					String xml = converter.toXMLString(ise);
					SIBusPublisher.getInstance().queuePublish("ibmsensorevent", "enterprise.in.bus.q", xml, null);
	            } else if ("String.enterprise.out.bus.q ".equals(destination)) {
					// publish to enterprise ouput q
					String xml = converter.toXMLString(ise);
					SIBusPublisher.getInstance().queuePublish("ibmsensorevent", "enterprise.out.bus.q", xml, null);
				} else if(destination.equalsIgnoreCase("String.GatewayWebService")) {
					// get the XML representation of the Event
				    String xml = converter.toXMLString(ise);
				
				    // call the gateway 
				    EventPublishPortProxy service = new EventPublishPortProxy();
				    // A new gateway web service proxy is created for each request and given the
				    // XML string.
				    service.publish(xml);
				} else if(destination.equalsIgnoreCase("String.GatewayServlet")) {
					// get the XML representation of the Event
				    String xml = converter.toXMLString(ise);
				    // Posts to the gateway servlet on the same local address and port this request
				    // arrived on.
				    URL url = new URL("http", request.getLocalAddr(),
				    		request.getLocalPort(), "/ibmse/gateway/eventpublish");
				    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				    connection.setRequestMethod("POST");
				    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				    connection.setUseCaches (false);
				    connection.setDoInput(true);
				    connection.setDoOutput(true);
				    connection.connect();
				    	    
					//Send request
					StringBuffer data = new StringBuffer();
			     	// The body is a single form field, eventxml; UTF-8 URL encoding turns spaces
			     	// into plus signs and escapes markup, so <a b> becomes %3Ca+b%3E.
			     	data.append("eventxml=").append(URLEncoder.encode(xml,"UTF-8"));					
					try {
					DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
					try {
						// The encoded body holds only ASCII characters, so writeBytes, which
						// writes the low byte of each char, sends it unchanged.
						dos.writeBytes(data.toString());
						dos.flush();
					} finally {
						dos.close();
					}
					
					// open and close the response stream to complete the request
						InputStream is = connection.getInputStream();
						// getInputStream throws IOException when the gateway answers with an error
						// status, and that exception reaches the outer catch.
						is.close();
					} finally {
						// disconnect runs whether writing or reading succeeded or failed,
						// releasing the connection before any exception moves on.
						connection.disconnect();
					}
				} else {
					// ignore		
					AdminUILogger.singleton().trace(
							this,
							"executeAction",
							"unexpected destination: " + destination);					
				}
			}
			else if ("eventMonitorActionStart".equalsIgnoreCase(action)) {
				// The previous listener is killed before a new one is made, so a second start does
				// not leave the old thread collecting events after its session reference is
				// replaced.
				if (topicHandlerThread != null) {
					topicHandlerThread.kill();
				}

				AdminUILogger.singleton()
						.trace(this, "doGet", "starting a new thread");

				// The timeout comes from a session attribute, not the request; when it is missing
				// or not a number, for example null or 10min, parseInt throws and the 600000 ms
				// default is kept.
				String timeoutValue = (String) session.getAttribute("eventMonitorTimeout");
				int timeout = 600000; // default value is 10 minutes
				try {
					timeout = Integer.parseInt(timeoutValue);
				} catch (Exception e) {
					timeout = 600000;
				}

				// The new thread gets the static factory and topic from init and replaces the old
				// thread in the session, so later refresh, clear, stop and status actions reach
				// it.
				topicHandlerThread = new EventMonitorTopicThread(topicFactory,
						topic, timeout);
				topicHandlerThread.start();

				session.setAttribute("eventMonitorAttrTopicThread",
						topicHandlerThread);
			}
			else if ("eventMonitorActionStop".equalsIgnoreCase(action)) {
				// Stop only kills the thread and leaves it in the session, so later refresh and
				// status requests still read from that thread.
				if (topicHandlerThread != null) {
					topicHandlerThread.kill();
				}
			}
			else if ("eventMonitorActionRefreshOutput".equalsIgnoreCase(action)) {
				// Each collected event becomes one output line: sensor events are rendered as XML,
				// other objects use toString, and CR and LF are stripped so no event spans lines.
				PrintWriter out = response.getWriter();
				response.setContentType("text/plain");

				if ((topicHandlerThread != null)
						&& (topicHandlerThread.getEvents() != null)) {
					StringBuffer result = new StringBuffer();
					Object event = null;
					ISensorEvent ise = null;
					String xml = null;

					// The list and its size are read on every pass rather than copied once.
					for (int i = 0; i < topicHandlerThread.getEvents().size(); i++) {
						event = topicHandlerThread.getEvents().get(i);

						try {
							if (event instanceof ISensorEvent) {
								ise = (ISensorEvent) event;
								xml = converter.toXMLString(ise);
								result.append(removeNewLine(xml) + "\n");
							}
							else {
								result.append(removeNewLine(event.toString())
										+ "\n");
							}
						} catch (Exception e) {
							// If XML rendering fails, the toString form is used instead, so one
							// bad event does not stop the remaining events from being listed.
							result.append(removeNewLine(event.toString()) + "\n");
						}
					}
					out.println(result);
				}
				else {
					// An empty line is returned when no thread exists in the session or it has no
					// event list.
					out.println("");
				}
			}
			else if ("eventMonitorActionClearOutput".equalsIgnoreCase(action)) {
				// Clearing without a thread does nothing and writes no response body.
				if (topicHandlerThread != null) {
					topicHandlerThread.clearEvents();
				}
			}
			else if ("eventMonitorActionThreadStatus"
					.equalsIgnoreCase(action)) {
				PrintWriter out = response.getWriter();
				response.setContentType("text/plain");
				// The status is started only when a thread exists and reports running; a null
				// thread and a stopped thread both give eventMonitorStatusStopped.
				String status = "eventMonitorStatusStopped";

				if (topicHandlerThread == null) {
					status = "eventMonitorStatusStopped";
				} else if (topicHandlerThread.isRunning()) {
					status = "eventMonitorStatusStarted";
				} else {
					status = "eventMonitorStatusStopped";
				}

				out.println(status);
			}
			else if ("eventMonitorActionCreateEventId"
					.equalsIgnoreCase(action)) {
				PrintWriter out = response.getWriter();
				response.setContentType("text/plain");

				// A fresh id is generated on each call and returned as the whole response body.
				String eventId = UUID.createEventUUID();

				out.println(eventId);
			}
			else if ("eventMonitorActionCreatePalletId"
					.equalsIgnoreCase(action)) {
				// Adds a random offset from 0 to 4999 to a fixed 24-digit hex base and answers in
				// lowercase hex; the base ends in eight zeros, so an offset of 4999, which is
				// 0x1387, gives an id ending in 00001387.
				Random rnd = new Random();
				String pallet = "3074257bf4625f8000000000";
				BigInteger palletId = new BigInteger(pallet, 16);
				palletId = palletId.add(BigInteger.valueOf(rnd.nextInt(5000)));

				PrintWriter out = response.getWriter();
				response.setContentType("text/plain");

				out.println(palletId.toString(16));
			}
			else if ("eventMonitorActionConvertISO8601Date".equalsIgnoreCase(action)) {

				String ms = request.getParameter("millis");

				String result = "";
				// A missing, empty or non-numeric millis parameter yields an empty line instead of
				// an error.
				if ((ms != null) && (ms.length() > 0)) {
					try {
						result = GenericUtils.formatISO8601Date(Long.parseLong(ms));
					} catch (Exception e) {
						result = "";
					}
				}

				PrintWriter out = response.getWriter();
				response.setContentType("text/plain");

				out.println(result);
			}
		} catch (Exception e) {
			// Any failure in any action, such as a bad number, a failed lookup or a publish error,
			// is answered with an empty text line and logged; no error status is set, so the page
			// sees only an empty response.
			PrintWriter out = response.getWriter();
			response.setContentType("text/plain");

			out.println("");
			e.printStackTrace();
			AdminUILogger.singleton().exception(this, "action=" + action, e);
		}

		AdminUILogger.singleton().traceExit(this, "doGet");
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// POST is handled exactly like GET, so the form may use either method with the same
		// parameters.
		doGet(request, response);
	}

	/*
	 * remove all carriage returns and line feeds from a string
	 */
	private String removeNewLine(String s) {
		// A null string passes through unchanged; otherwise every CR and LF is removed, so a\r\nb
		// becomes ab. replaceAll takes regular expressions, and these two patterns match only
		// those single characters.
		if (s == null) {
			return s;
		}

		String result = s.replaceAll("\r", "");
		result = result.replaceAll("\n", "");
		return result;
	}
}
