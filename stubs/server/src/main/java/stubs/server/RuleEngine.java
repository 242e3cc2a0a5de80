package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * Stand-in for the business rule engine the suite sends events to (an outside server, not
 * rebuilt): it takes the documents published on its topic and records each, as it came, in its
 * folder as &lt;n&gt;.xml (1, 2 ...).
 */
public class RuleEngine {

	private final Connection connection;

	private final File folder;

	private int received;

	public RuleEngine(ConnectionFactory factory, String topic, File folder) throws JMSException {
		this.folder = folder;
		folder.mkdirs();
		File[] old = folder.listFiles();
		received = old == null ? 0 : old.length;
		connection = factory.createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(session.createTopic(topic)).setMessageListener(message -> {
			try {
				String text = message instanceof TextMessage ? ((TextMessage) message).getText() : String.valueOf(message);
				synchronized (this) {
					Files.write(new File(folder, ++received + ".xml").toPath(), text.getBytes(StandardCharsets.UTF_8));
				}
			} catch (JMSException | IOException e) {
				e.printStackTrace();
			}
		});
		connection.start();
	}

	public File getFolder() {
		return folder;
	}

	public void stop() {
		try {
			connection.close();
		} catch (JMSException e) {
			// broker already down
		}
	}
}
