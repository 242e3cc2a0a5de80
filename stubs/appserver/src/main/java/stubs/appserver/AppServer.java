package stubs.appserver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.ConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;
import org.h2.tools.RunScript;

import stubs.jndi.MemoryContext;

/**
 * Stand-in for the application server (not rebuilt): in one JVM it binds the resources the suite
 * looks up in JNDI, runs an embedded ActiveMQ broker, opens H2 in DB2 mode as jdbc/ibmse with every
 * schema script the deployed modules ship (META-INF/se-schema.sql), and deploys every EJB module on
 * the class path from its META-INF/ejb-jar.xml and META-INF/ibm-ejb-jar-bnd.xml; remote clients call
 * the session beans through RemoteAccess.
 *
 * Settings (system properties or the Properties handed to start):
 * se.db.url (default an in-memory database), se.jms.port (a TCP connector on 127.0.0.1 when set),
 * se.bind.&lt;jndi name&gt;=&lt;class&gt; (an object of that class bound at that name, e.g. a stand-in
 * for an outside server; made with its (String) constructor, given the name, when it has one).
 */
public class AppServer {

	public static final String DEFAULT_DB_URL = "jdbc:h2:mem:ibmse;MODE=DB2;DB_CLOSE_DELAY=-1";

	public static final String BROKER_URL = "vm://ibmse?create=false";

	private static AppServer current;

	private final Properties settings;

	private BrokerService broker;

	private Db2DataSource dataSource;

	private EjbContainer container;

	private RemoteAccess remote;

	private final List<String> report = new ArrayList<String>();

	private AppServer(Properties settings) {
		this.settings = settings;
	}

	/** Starts with the JVM's system properties as settings. */
	public static synchronized AppServer start() throws Exception {
		return start(System.getProperties());
	}

	public static synchronized AppServer start(Properties settings) throws Exception {
		if (current != null) {
			current.stop();
		}
		AppServer server = new AppServer(settings);
		current = server;
		server.doStart();
		return server;
	}

	public static AppServer current() {
		return current;
	}

	public String setting(String key, String defaultValue) {
		return settings.getProperty(key, defaultValue);
	}

	private void doStart() throws Exception {
		// java: names are the server's own, ahead of any other handler of that scheme on the class path (a web container's)
		System.setProperty(javax.naming.Context.URL_PKG_PREFIXES, "stubs.jndi");
		MemoryContext.clear();
		InitialContext ic = new InitialContext();

		broker = new BrokerService();
		broker.setBrokerName("ibmse");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setAdvisorySupport(false);
		String jmsPort = setting("se.jms.port", null);
		if (jmsPort != null && jmsPort.length() > 0) {
			broker.addConnector("tcp://" + setting("se.host", "127.0.0.1") + ":" + jmsPort);
			report.add("JMS broker listening on tcp://" + setting("se.host", "127.0.0.1") + ":" + jmsPort);
		}
		broker.start();
		broker.waitUntilStarted();
		ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory(BROKER_URL);
		cf.setTrustAllPackages(true);
		for (String name : new String[] { "jms/ibmsensoreventTCF", "jms/ibmsensoreventQCF", "jms/ibmsensoreventCF" }) {
			ic.rebind(name, cf);
		}
		// the topic space of the server's events (ibmse/...): subscribers get every topic, and select
		// on the message property ibmse (the topic below ibmse/)
		ic.rebind("jms/ibmse", new ActiveMQTopic(">"));

		dataSource = new Db2DataSource();
		dataSource.setURL(setting("se.db.url", DEFAULT_DB_URL));
		ic.rebind("jdbc/ibmse", dataSource);
		runSchemas();

		for (String cache : new String[] { "cache/assets", "cache/rtls", "cache/premises" }) {
			try {
				ic.rebind(cache, Class.forName("com.ibm.websphere.cache.DistributedObjectCache", true, loader()).getDeclaredConstructor().newInstance());
			} catch (ClassNotFoundException e) {
				report.add("no distributed cache class: " + cache + " not bound");
			}
		}
		for (Map.Entry<Object, Object> e : settings.entrySet()) {
			String key = String.valueOf(e.getKey());
			if (key.startsWith("se.bind.")) {
				String name = key.substring("se.bind.".length());
				Class<?> c = Class.forName(String.valueOf(e.getValue()), true, loader());
				Object o;
				try {
					o = c.getConstructor(String.class).newInstance(name);
				} catch (NoSuchMethodException x) {
					o = c.getDeclaredConstructor().newInstance();
				}
				ic.rebind(name, o);
				report.add("bound " + e.getValue() + " at " + key.substring("se.bind.".length()));
			}
		}

		container = new EjbContainer(cf, loader());
		container.deployAll();
		report.addAll(container.getReport());
		remote = new RemoteAccess();
		ActiveMQConnectionFactory remoteCf = new ActiveMQConnectionFactory(BROKER_URL);
		remoteCf.setTrustAllPackages(true);
		// the broker sends no advisories: replies go to the callers' temporary queues unchecked
		remoteCf.setWatchTopicAdvisories(false);
		remote.serve(remoteCf, loader());
		report.add("remote bean calls on queue " + RemoteAccess.QUEUE);
	}

	private void runSchemas() throws Exception {
		Enumeration<URL> scripts = loader().getResources("META-INF/se-schema.sql");
		List<URL> list = Collections.list(scripts);
		Connection con = dataSource.getConnection();
		try {
			for (URL url : list) {
				InputStream in = url.openStream();
				try {
					Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
					RunScript.execute(con, reader);
				} finally {
					in.close();
				}
				report.add("schema " + url);
			}
		} finally {
			con.close();
		}
	}

	static ClassLoader loader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : AppServer.class.getClassLoader();
	}

	public ConnectionFactory getConnectionFactory() throws NamingException {
		return (ConnectionFactory) new InitialContext().lookup("jms/ibmsensoreventTCF");
	}

	public Db2DataSource getDataSource() {
		return dataSource;
	}

	/** What was deployed and where it listens, one line each. */
	public List<String> getReport() {
		return report;
	}

	public synchronized void stop() {
		if (container != null) {
			container.stop();
		}
		if (remote != null) {
			remote.stop();
		}
		try {
			if (broker != null) {
				broker.stop();
				broker.waitUntilStopped();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Connection con = dataSource.getConnection();
			con.createStatement().execute("SHUTDOWN");
			con.close();
		} catch (Exception e) {
			// already closed
		}
		MemoryContext.clear();
		if (current == this) {
			current = null;
		}
	}
}
