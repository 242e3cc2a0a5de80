package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

public class ServerStartTest {

	@Test
	public void startsBrokerDatabaseAndJetty() throws Exception {
		Properties settings = ServerStart.settings();
		settings.setProperty("se.http.port", "0");
		settings.setProperty("se.jms.port", "0");
		settings.setProperty("se.db.url", "jdbc:h2:mem:startTest;MODE=DB2;DB_CLOSE_DELAY=-1");
		ServerStart start = ServerStart.start(settings);
		try {
			javax.jms.Connection con = ((ActiveMQConnectionFactory) new InitialContext().lookup("jms/ibmsensoreventTCF")).createConnection();
			Session session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Topic topic = session.createTopic("ibmse/test");
			MessageConsumer consumer = session.createConsumer(topic);
			con.start();
			session.createProducer(topic).send(session.createTextMessage("<ping/>"));
			assertEquals("<ping/>", ((TextMessage) consumer.receive(5000)).getText());
			con.close();

			Connection db = ((DataSource) new InitialContext().lookup("jdbc/ibmse")).getConnection();
			ResultSet rs = db.createStatement().executeQuery("VALUES 1");
			assertTrue(rs.next());
			db.close();

			HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + start.getHttpPort() + "/").openConnection();
			assertNotNull(http.getHeaderField(0));
			assertTrue(http.getResponseCode() > 0);

			// the Admin UI asks for a user of the realm; the default admin user signs in
			URL admin = new URL("http://127.0.0.1:" + start.getHttpPort() + "/aui/");
			assertEquals(401, ((HttpURLConnection) admin.openConnection()).getResponseCode());
			http = (HttpURLConnection) admin.openConnection();
			http.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("admin:admin".getBytes("UTF-8")));
			assertEquals(200, http.getResponseCode());
		} finally {
			start.stop();
		}
	}
}
