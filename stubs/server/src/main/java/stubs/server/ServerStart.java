package stubs.server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.util.IO;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.security.Password;
import org.eclipse.jetty.webapp.WebAppContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.appserver.AppServer;
import stubs.assetserver.AssetServer;
import stubs.epcis.EpcisServer;
import stubs.devices.SimulatedReaders;
import stubs.xds.XdsRepository;

/**
 * The program's start: the application-server stand-in (not rebuilt). It starts the
 * {@link AppServer} (JNDI, broker, jdbc/ibmse, the EJB modules) and an embedded Jetty with JSP that
 * serves every web module on the class path (META-INF/webapp/WEB-INF/web.xml, packed from the
 * module's src/main/webapp) at the context root its WEB-INF/ibm-web-ext.xml names.
 *
 * Settings (system properties, -Dname=value): se.host (127.0.0.1), se.http.port (9080),
 * se.jms.port (61616), se.data.dir (java.io.tmpdir/se-suite), se.db.url (an H2 file database
 * in se.data.dir, DB2 mode), se.bind.&lt;jndi name&gt;=&lt;class&gt;, se.xds.port (the XDS repository
 * stand-in on 127.0.0.1 when set, keeping what it receives in se.data.dir/xds), se.assetserver.port
 * (the asset server stand-in on 127.0.0.1 when set; se.assetserver.version, default 7.1.1.8),
 * se.ruleengine.topic (the rule engine stand-in on that topic when set, recording in se.data.dir/ruleengine),
 * se.user.&lt;name&gt;=&lt;password&gt;[,&lt;role&gt;...] (a user of the login realm "se" the web modules
 * sign in with), se.epcis.port (the EPCIS repository and RFID-IC servers' stand-in on 127.0.0.1 when set),
 * se.simreader.period and se.simreader.tags (the simulated readers' read period in ms and the tag ids
 * in their field, see SimulatedReaders).
 *
 * The portal: when the Apache Pluto portal war is on the class path, it is unpacked into
 * se.data.dir/pluto-portal and served at /pluto, with the pages of pluto/pluto-portal-driver-config.xml
 * (one page per portlet module) and a FORM login for the user se.portal.user (pluto), password
 * se.portal.password (pluto), roles se.portal.roles. A web module with a WEB-INF/portlet.xml is a
 * portlet app; it and the portal keep their session cookie on path /, so a portlet's session is
 * found when the portal dispatches to it.
 */
public class ServerStart {

	private final AppServer appServer;

	private final Server jetty;

	private final List<String> report = new ArrayList<String>();

	private XdsRepository xds;

	private AssetServer assetServer;

	private EpcisServer epcisServer;

	private RuleEngine ruleEngine;

	private SimulatedReaders simulatedReaders;

	private ServerStart(AppServer appServer, Server jetty) {
		this.appServer = appServer;
		this.jetty = jetty;
	}

	public static Properties settings() {
		Properties p = new Properties();
		p.setProperty("se.host", "127.0.0.1");
		p.setProperty("se.http.port", "9080");
		p.setProperty("se.jms.port", "61616");
		p.setProperty("se.data.dir", new File(System.getProperty("java.io.tmpdir"), "se-suite").getPath());
		try {
			InputStream in = ServerStart.class.getResourceAsStream("/se-server.properties");
			if (in != null) {
				p.load(in);
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		p.putAll(System.getProperties());
		if (!p.containsKey("se.db.url")) {
			p.setProperty("se.db.url", "jdbc:h2:file:" + new File(p.getProperty("se.data.dir"), "ibmse").getAbsolutePath() + ";MODE=DB2");
		}
		return p;
	}

	public static ServerStart start(Properties settings) throws Exception {
		AppServer appServer = AppServer.start(settings);
		Server jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost(settings.getProperty("se.host"));
		connector.setPort(Integer.parseInt(settings.getProperty("se.http.port")));
		jetty.addConnector(connector);
		ServerStart start = new ServerStart(appServer, jetty);
		start.report.addAll(appServer.getReport());
		if (settings.getProperty("se.xds.port") != null) {
			start.xds = XdsRepository.start(Integer.parseInt(settings.getProperty("se.xds.port")),
					new File(settings.getProperty("se.data.dir"), "xds"));
			start.report.add("XDS repository stand-in at " + start.xds.getEndpoint());
		}
		if (settings.getProperty("se.assetserver.port") != null) {
			start.assetServer = new AssetServer(settings.getProperty("se.host"), Integer.parseInt(settings.getProperty("se.assetserver.port")),
					settings.getProperty("se.assetserver.version", "7.1.1.8")).start();
			start.report.add("asset server stand-in at http://" + settings.getProperty("se.host") + ":" + start.assetServer.getPort() + "/meaweb/");
		}
		if (settings.getProperty("se.ruleengine.topic") != null) {
			start.ruleEngine = new RuleEngine(appServer.getConnectionFactory(), settings.getProperty("se.ruleengine.topic"),
					new File(settings.getProperty("se.data.dir"), "ruleengine"));
			start.report.add("rule engine stand-in on topic " + settings.getProperty("se.ruleengine.topic") + ", recording in " + start.ruleEngine.getFolder());
		}
		if (settings.getProperty("se.epcis.port") != null) {
			start.epcisServer = new EpcisServer(settings.getProperty("se.host"), Integer.parseInt(settings.getProperty("se.epcis.port"))).start();
			start.report.add("EPCIS repository and RFID-IC stand-in at http://" + settings.getProperty("se.host") + ":" + start.epcisServer.getPort() + "/");
		}
		start.simulatedReaders = new SimulatedReaders(appServer.getConnectionFactory(), Long.parseLong(settings.getProperty("se.simreader.period", "2000")),
				settings.getProperty("se.simreader.tags", "").split(","));
		start.report.add("simulated readers stand-in: every " + settings.getProperty("se.simreader.period", "2000") + " ms, tags " + settings.getProperty("se.simreader.tags"));
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (URL webXml : Collections.list(loader.getResources("META-INF/webapp/WEB-INF/web.xml"))) {
			String base = webXml.toString().substring(0, webXml.toString().length() - "WEB-INF/web.xml".length());
			WebAppContext ctx = new WebAppContext();
			ctx.setBaseResource(Resource.newResource(base));
			ctx.setContextPath(contextRoot(new URL(base + "WEB-INF/ibm-web-ext.xml")));
			ctx.setParentLoaderPriority(true);
			ctx.setClassLoader(new org.eclipse.jetty.webapp.WebAppClassLoader(loader, ctx));
			servesJsp(ctx);
			if (exists(new URL(base + "WEB-INF/portlet.xml"))) {
				ctx.getSessionHandler().getSessionCookieConfig().setPath("/");
			}
			contexts.addHandler(ctx);
			start.report.add("web module " + ctx.getContextPath() + " from " + base);
		}
		URL pluto = loader.getResource(PLUTO_WAR_MARKER);
		if (pluto != null) {
			contexts.addHandler(portal(settings, new URL(pluto.toString().substring(0, pluto.toString().length() - "WEB-INF/web.xml".length()))));
			start.report.add("portal (Apache Pluto) at /pluto/portal, user " + settings.getProperty("se.portal.user", "pluto"));
		}
		jetty.setHandler(contexts);
		jetty.addBean(realm(settings, start.report));
		jetty.start();
		start.report.add("HTTP listening on http://" + settings.getProperty("se.host") + ":" + connector.getLocalPort());
		return start;
	}

	/** Has the web app compile and serve its JSPs (Jasper). */
	private static void servesJsp(WebAppContext ctx) {
		ctx.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		ctx.addBean(new ServletContainerInitializersStarter(ctx), true);
	}

	/** A file of the Apache Pluto portal war, which the build unpacks into this module's jar under pluto-portal/. */
	private static final String PLUTO_WAR_MARKER = "pluto-portal/WEB-INF/web.xml";

	private static boolean exists(URL url) {
		try {
			url.openStream().close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The portal web app: the war's files (unpacked by the build under pluto-portal/) copied afresh,
	 * its page configuration replaced by ours, its FORM login answered by a one-user login service.
	 */
	private static WebAppContext portal(Properties settings, URL war) throws Exception {
		// the portal's JAXB 2.1 would define optimized accessor classes through reflection that Java 17
		// refuses unless java.lang is opened; it reflects plainly with this set
		System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
		File dir = new File(settings.getProperty("se.data.dir"), "pluto-portal");
		IO.delete(dir);
		Resource.newResource(war).copyTo(dir);
		InputStream pages = ServerStart.class.getResourceAsStream("/pluto/pluto-portal-driver-config.xml");
		Files.copy(pages, new File(dir, "WEB-INF/pluto-portal-driver-config.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		pages.close();
		WebAppContext ctx = new WebAppContext(dir.getPath(), "/pluto");
		servesJsp(ctx);
		ctx.getSessionHandler().getSessionCookieConfig().setPath("/");
		UserStore users = new UserStore();
		users.addUser(settings.getProperty("se.portal.user", "pluto"), new Password(settings.getProperty("se.portal.password", "pluto")),
				settings.getProperty("se.portal.roles", "pluto,lasadminister").split(","));
		HashLoginService login = new HashLoginService("pluto");
		login.setUserStore(users);
		ctx.getSecurityHandler().setLoginService(login);
		return ctx;
	}

	/** The login realm "se" with the users of the se.user.* settings. */
	private static HashLoginService realm(Properties settings, List<String> report) {
		UserStore users = new UserStore();
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("se.user.")) {
				String[] value = settings.getProperty(key).split(",");
				String[] roles = new String[value.length - 1];
				for (int i = 1; i < value.length; i++) {
					roles[i - 1] = value[i].trim();
				}
				users.addUser(key.substring("se.user.".length()), new Password(value[0]), roles);
				report.add("user " + key.substring("se.user.".length()) + " in realm se, roles " + java.util.Arrays.toString(roles));
			}
		}
		HashLoginService realm = new HashLoginService("se");
		realm.setUserStore(users);
		return realm;
	}

	private static String contextRoot(URL ext) throws Exception {
		InputStream in = ext.openStream();
		try {
			NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("context-root");
			return ((Element) l.item(0)).getAttribute("uri");
		} finally {
			in.close();
		}
	}

	public List<String> getReport() {
		return report;
	}

	public int getHttpPort() {
		return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	public void stop() {
		try {
			jetty.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (epcisServer != null) {
			epcisServer.stop();
		}
		appServer.stop();
		if (xds != null) {
			xds.stop();
		}
		if (assetServer != null) {
			assetServer.stop();
		}
		if (ruleEngine != null) {
			ruleEngine.stop();
		}
		if (simulatedReaders != null) {
			simulatedReaders.stop();
		}
	}

	public static void main(String[] args) throws Exception {
		final ServerStart start = start(settings());
		for (String line : start.getReport()) {
			System.out.println(line);
		}
		System.out.println("Server started; Ctrl-C stops it.");
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				start.stop();
				System.out.println("Server stopped.");
			}
		});
		start.jetty.join();
	}
}
