package stubs.server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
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
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.appserver.AppServer;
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
 * stand-in on 127.0.0.1 when set, keeping what it receives in se.data.dir/xds).
 */
public class ServerStart {

	private final AppServer appServer;

	private final Server jetty;

	private final List<String> report = new ArrayList<String>();

	private XdsRepository xds;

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
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (URL webXml : Collections.list(loader.getResources("META-INF/webapp/WEB-INF/web.xml"))) {
			String base = webXml.toString().substring(0, webXml.toString().length() - "WEB-INF/web.xml".length());
			WebAppContext ctx = new WebAppContext();
			ctx.setBaseResource(Resource.newResource(base));
			ctx.setContextPath(contextRoot(new URL(base + "WEB-INF/ibm-web-ext.xml")));
			ctx.setParentLoaderPriority(true);
			ctx.setClassLoader(new org.eclipse.jetty.webapp.WebAppClassLoader(loader, ctx));
			ctx.setAttribute("org.eclipse.jetty.containerInitializers",
					Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			ctx.addBean(new ServletContainerInitializersStarter(ctx), true);
			contexts.addHandler(ctx);
			start.report.add("web module " + ctx.getContextPath() + " from " + base);
		}
		jetty.setHandler(contexts);
		jetty.start();
		start.report.add("HTTP listening on http://" + settings.getProperty("se.host") + ":" + connector.getLocalPort());
		return start;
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
		appServer.stop();
		if (xds != null) {
			xds.stop();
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
