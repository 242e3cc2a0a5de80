package com.ibm.se.aui.web.servlet;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServlet;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/**
 * Calls a servlet of the module as the container does, in a session, and listens on the broker.
 */
class ServletCalls {

	static <T extends HttpServlet> T init(T servlet) throws Exception {
		servlet.init(new MockServletConfig());
		return servlet;
	}

	/** @return the response to a POST of the parameters (name, value, name, value ...) */
	static MockHttpServletResponse post(HttpServlet servlet, MockHttpSession session, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/aui/servlet");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	static String text(HttpServlet servlet, MockHttpSession session, String... params) throws Exception {
		return post(servlet, session, params).getContentAsString();
	}

	/** A started connection of the server's broker; close it when done. */
	static Connection connection() throws Exception {
		Connection con = ((ConnectionFactory) new InitialContext().lookup("jms/ibmsensoreventTCF")).createConnection();
		con.start();
		return con;
	}

	static MessageConsumer consumer(Connection con, boolean queue, String name) throws Exception {
		Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		return session.createConsumer(queue ? session.createQueue(name) : session.createTopic(name));
	}

	static Message receive(MessageConsumer consumer) throws Exception {
		Message m = consumer.receive(5000);
		if (m == null) {
			throw new AssertionError("nothing received");
		}
		return m;
	}

	/** Waits up to 5 s for the servlet's answer to start with the text. */
	static String await(String expected, HttpServlet servlet, MockHttpSession session, String... params) throws Exception {
		String text = text(servlet, session, params);
		for (long end = System.currentTimeMillis() + 5000; !text.startsWith(expected) && System.currentTimeMillis() < end; text = text(servlet, session, params)) {
			Thread.sleep(100);
		}
		return text;
	}
}
