/*
 * Exercises creating, listing, viewing, updating and deleting output channels of seven types, and
 * event templates that name channels, through the Struts runner. One runner serves the whole
 * class, and each test begins from empty channel, template and controller tables. The session key
 * outputchannel holds the channel list after a list or results request but a single channel after
 * a detail request, so each read follows the request that filled it. Deleting a channel is checked
 * against both the templates and the controllers that refer to it.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.EventService;
import com.ibm.se.aui.web.form.OutputChannel;

/**
 * The output channel and event service screens through the Struts configuration,
 * OutputChannelAction, EventServiceAction, their forms and the output channel, event service,
 * reader and controller beans.
 */
public class OutputChannelActionTest {

	/**
	 * Name of the request parameter whose value, such as New, Create or Delete, picks the
	 * operation.
	 */
	private static final String A = "outputChannelAction";

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	@Before
	public void clear() throws Exception {
		// Clearing all three tables makes each list hold only what the running test created.
		struts.sql("DELETE FROM SAGE.OUTPUTCHANNEL", "DELETE FROM SAGE.EVENTTEMPLATE", "DELETE FROM SAGE.CONTROLLER");
	}

	private static String channels() {
		StringBuffer rows = new StringBuffer();
		// Valid only after a request that leaves the channel list under this key; after a detail
		// request the key holds a single OutputChannel instead.
		for (Object o : (Collection) struts.sessionAttribute("outputchannel")) {
			OutputChannel c = (OutputChannel) o;
			// Each channel becomes id=type, joined by spaces with the trailing one trimmed.
			rows.append(c.getChannelId()).append('=').append(c.getOutputChannelType()).append(' ');
		}
		return rows.toString().trim();
	}

	private static String templates() {
		StringBuffer rows = new StringBuffer();
		// Reads the template list the template screens leave in the session, as name=description
		// pairs.
		for (Object o : (Collection) struts.sessionAttribute("eventtemplate")) {
			EventService e = (EventService) o;
			rows.append(e.getEventTemplateName()).append('=').append(e.getEventTemplateDescription()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void channelsOfEachTypeCreateUpdateDelete() throws Exception {
		// Each row is the channel type, the channel id, then name/value pairs of the fields that
		// type needs.
		String[][] channels = {
			{ "EMailChannelConfig", "mail", "fromAddress", "se@example.com", "recipient", "ops@example.com", "subject", "alert", "jndiSession", "mail/Session" },
			{ "HttpChannelConfig", "web", "url", "http://127.0.0.1:9380/events" },
			{ "JMSChannelConfig", "queue", "connectionFactory", "jms/ibmsensoreventQCF", "queue", "events.q" },
			{ "JMSTopicConfig", "topic", "topicFactory", "jms/ibmsensoreventTCF", "topic", "events" },
			{ "MQChannelConfig", "mq", "qmanager", "QM1", "queue", "EVENTS", "hostname", "127.0.0.1", "port", "1414", "channel", "SYSTEM.DEF.SVRCONN", "uid", "mq", "pwd", "secret" },
			{ "WSNchannelConfig", "wsn", "endpturl", "http://127.0.0.1/wsn", "remotetopic", "events", "remotetopicns", "http://example.com/topics" },
			{ "GWChannelConfig", "gw", "serviceURL", "http://127.0.0.1/gateway" } };
		for (String[] c : channels) {
			assertEquals(c[0], "/web/outputchannel/channel.jsp?type=" + c[0] + "&mode=add", struts.post("OutputChannelAction", A, "New", "outputChannelType", c[0]));
			// Eight fixed entries plus the row's entries after its first two: the Http row of four
			// gives 8 + 2 = 10, which is c.length + 6.
			String[] params = new String[c.length + 6];
			String[] fixed = { A, "Create", "outputChannelType", c[0], "channelId", c[1], "description", c[1] + " channel" };
			System.arraycopy(fixed, 0, params, 0, 8);
			System.arraycopy(c, 2, params, 8, c.length - 2);
			assertEquals(c[0], "/web/outputchannel/results.jsp", struts.post("OutputChannelAction", params));

			assertEquals("/web/outputchannel/channel.jsp?type=" + c[0] + "&mode=detail", struts.post("OutputChannelAction", A, "View Outputchannel Detail", "channelId", c[1], "outputChannelType", c[0]));
			OutputChannel detail = (OutputChannel) struts.sessionAttribute("outputchannel");
			for (int i = 2; i < c.length; i += 2) {
				// Each posted field is checked through its getter, named by capitalising the
				// field, so fromAddress is read with getFromAddress.
				assertEquals(c[0] + " " + c[i], c[i + 1], detail.getClass().getMethod("get" + Character.toUpperCase(c[i].charAt(0)) + c[i].substring(1)).invoke(detail));
			}
		}
		// Refreshes the list under outputchannel, which the last detail request above left holding
		// one channel.
		struts.post("OutputChannelAction", A, "Output Channel Results");
		// Channels come back in id order, not in the order they were created.
		assertEquals("gw=GWChannelConfig mail=EMailChannelConfig mq=MQChannelConfig queue=JMSChannelConfig topic=JMSTopicConfig web=HttpChannelConfig wsn=WSNchannelConfig", channels());

		// The update posts the full field set for the type; the detail read after it shows both
		// changed values.
		struts.post("OutputChannelAction", A, "Update", "outputChannelType", "HttpChannelConfig", "channelId", "web", "description", "moved", "url", "http://127.0.0.1/moved");
		struts.post("OutputChannelAction", A, "View Outputchannel Detail", "channelId", "web", "outputChannelType", "HttpChannelConfig");
		assertEquals("moved http://127.0.0.1/moved", ((OutputChannel) struts.sessionAttribute("outputchannel")).getDescription() + " "
				+ ((OutputChannel) struts.sessionAttribute("outputchannel")).getUrl());

		// a template and a controller send to the web channel; deleting the channel takes it from both
		struts.post("EventServiceAction", "eventServiceAction", "Create Event Template", "eventTemplateName", "T1", "eventTemplateDescription", "d",
				"channelCount", "2", "channel0", "web : Http", "channel1", "mq : MQ");
		// The controller row is written straight to the table, since the test only needs one that
		// refers to channel web.
		struts.sql("INSERT INTO SAGE.CONTROLLER (CONTROLLER_ID, USERNAME, CHANNEL_ID) VALUES ('C1', 'dock', 'web')");
		assertEquals("/web/outputchannel/results.jsp", struts.post("OutputChannelAction", A, "Delete", "outputChannelType", "HttpChannelConfig", "channelId", "web"));
		assertEquals("gw=GWChannelConfig mail=EMailChannelConfig mq=MQChannelConfig queue=JMSChannelConfig topic=JMSTopicConfig wsn=WSNchannelConfig", channels());
		struts.post("EventServiceAction", "eventServiceAction", "Event Template Detail", "eventTemplateName", "T1");
		// The template keeps its other channel; only web is gone from it.
		assertEquals("[mq : MQ]", struts.sessionAttribute("outputchannel2").toString());
		// The controller survives with its channel cleared to NULL rather than being deleted.
		assertEquals("1", struts.query("SELECT COUNT(*) FROM SAGE.CONTROLLER WHERE CHANNEL_ID IS NULL"));
	}

	@Test
	public void eventTemplatesCreateUpdateDelete() throws Exception {
		// A channel is created with Create alone, without New first, so the template screens have
		// one to offer.
		struts.post("OutputChannelAction", A, "Create", "outputChannelType", "JMSTopicConfig", "channelId", "alerts", "topicFactory", "jms/ibmsensoreventTCF", "topic", "alerts");
		assertEquals("/web/eventservice/add.jsp", struts.post("EventServiceAction", "eventServiceAction", "New Event Template"));
		// Channels are offered as id : type label, the same text the template requests post back.
		assertEquals("[alerts : JMS Topic]", struts.sessionAttribute("outputchannel").toString());

		// channelCount says how many channelN parameters are read: 1 here means only channel0.
		assertEquals("/web/eventservice/results.jsp", struts.post("EventServiceAction", "eventServiceAction", "Create Event Template", "eventTemplateName", "Shipped",
				"eventTemplateDescription", "a case shipped", "channelCount", "1", "channel0", "alerts : JMS Topic"));
		// With channelCount 0 the template is stored with no channels.
		struts.post("EventServiceAction", "eventServiceAction", "Create Event Template", "eventTemplateName", "Received", "eventTemplateDescription", "a case came in", "channelCount", "0");
		// Templates are listed by name, so Received comes before Shipped.
		assertEquals("Received=a case came in Shipped=a case shipped", templates());

		assertEquals("/web/eventservice/detail.jsp", struts.post("EventServiceAction", "eventServiceAction", "Event Template Detail", "eventTemplateName", "Received"));
		// outputchannel2 holds the template's own channels, empty for Received, and outputchannel
		// the channels on offer.
		assertEquals("[] [alerts : JMS Topic]", struts.sessionAttribute("outputchannel2") + " " + struts.sessionAttribute("outputchannel"));
		// The update replaces both the description and the channel list.
		struts.post("EventServiceAction", "eventServiceAction", "Update Event Template", "eventTemplateName", "Received", "eventTemplateDescription", "in",
				"channelCount", "1", "channel0", "alerts : JMS Topic");
		struts.post("EventServiceAction", "eventServiceAction", "Event Template Detail", "eventTemplateName", "Received");
		assertEquals("[alerts : JMS Topic] in", struts.sessionAttribute("outputchannel2") + " " + ((EventService) struts.sessionAttribute("eventservice")).getEventTemplateDescription());

		struts.post("EventServiceAction", "eventServiceAction", "Delete Event Template", "eventTemplateName", "Shipped");
		assertEquals("Received=in", templates());

		// A second template named Received goes to the message page, and the message ends with a
		// line break.
		assertEquals("/web/common/message.jsp", struts.post("EventServiceAction", "eventServiceAction", "Create Event Template", "eventTemplateName", "Received",
				"eventTemplateDescription", "again", "channelCount", "0"));
		assertEquals("A record with this name already exists.\n", struts.session.getAttribute("message"));
	}
}
