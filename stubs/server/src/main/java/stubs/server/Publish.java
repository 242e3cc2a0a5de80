package stubs.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQDestination;

/**
 * Drives the running server's message-driven beans: publishes an event document (a file) to a
 * named topic (or, with -queue, a queue) on the server's broker and prints every message that
 * comes back on any other topic, or on the same topic marked outbound, within the wait.
 *
 * Usage: Publish [-queue] &lt;destination&gt; &lt;file&gt; [wait seconds, default 5]
 * Settings: se.host (127.0.0.1), se.jms.port (61616).
 */
public class Publish {

	public static void main(String[] args) throws Exception {
		int i = 0;
		boolean queue = args.length > 0 && args[0].equals("-queue");
		if (queue) {
			i++;
		}
		if (args.length < i + 2) {
			System.err.println("usage: Publish [-queue] <destination> <file> [wait seconds]");
			System.exit(2);
		}
		String name = args[i];
		String text = new String(Files.readAllBytes(Paths.get(args[i + 1])), StandardCharsets.UTF_8);
		long wait = args.length > i + 2 ? Long.parseLong(args[i + 2]) : 5;
		ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory("tcp://" + System.getProperty("se.host", "127.0.0.1") + ":"
				+ System.getProperty("se.jms.port", "61616"));
		Connection con = cf.createConnection();
		try {
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			final Destination target = queue ? session.createQueue(name) : session.createTopic(name);
			MessageConsumer replies = session.createConsumer(session.createTopic(">"));
			con.start();
			session.createProducer(target).send(session.createTextMessage(text));
			System.out.println("sent " + text.length() + " characters to " + target);
			long end = System.currentTimeMillis() + wait * 1000;
			for (long left = wait * 1000; left > 0; left = end - System.currentTimeMillis()) {
				Message m = replies.receive(left);
				if (m == null) {
					break;
				}
				ActiveMQDestination from = (ActiveMQDestination) m.getJMSDestination();
				boolean outbound = m.getObjectProperty("ibmse_outbound") != null;
				if (from.equals(target) && !outbound) {
					continue;
				}
				System.out.println("--- " + from.getPhysicalName() + (outbound ? " (outbound)" : ""));
				System.out.println(m instanceof TextMessage ? ((TextMessage) m).getText() : m.toString());
			}
		} finally {
			con.close();
		}
	}
}
