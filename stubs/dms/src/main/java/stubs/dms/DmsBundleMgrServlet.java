package stubs.dms;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the bundle-management server (not rebuilt) that the Admin UI hands a load of edge
 * bundles to. A POST (siteUrl, featureUrl, featureVersion, AgentName, AgentType, Description, pidId,
 * premisesIP, premisesPort, dmsBundleRepository, isBundleDownload) downloads the feature's archive
 * into its bundle repository, the folder se.data.dir/dms/&lt;dmsBundleRepository&gt;, and answers what it
 * did; GET lists the loads received. It reports the load back to the Admin UI at
 * http://&lt;premisesIP&gt;:&lt;premisesPort&gt; (path se.dms.path, default /aui), signed in as se.dms.user
 * (admin) with se.dms.password (admin): BundleMgrServlet downloadComplete, importingAgent; then, for
 * an agent's load, it imports the agent's PIDs (the Designate and AD entries of the OSGI-INF/metatype
 * documents of the feature's plugins, the site's plugins/&lt;id&gt;_&lt;version&gt;.jar) as a configuration
 * document to XMLConfigAdminServlet; then UpdateSiteActionLoadFinished (AgentName, Description, pidId),
 * or error when the archive could not be had or no PID was imported; each with isBundleDownload as it
 * came. Installing the bundles on edge controllers is the real server's and is not done here.
 */
public class DmsBundleMgrServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final List<String> loads = new ArrayList<String>();

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String feature = request.getParameter("featureUrl");
		String repository = request.getParameter("dmsBundleRepository");
		File dir = new File(new File(System.getProperty("se.data.dir", new File(System.getProperty("java.io.tmpdir"), "se-suite").getPath()), "dms"),
				repository == null || repository.length() == 0 ? "repository" : repository);
		String line = new Date() + " agent " + request.getParameter("AgentName") + " (" + request.getParameter("AgentType") + "), feature " + feature
				+ " version " + request.getParameter("featureVersion") + " from " + request.getParameter("siteUrl") + ", PID " + request.getParameter("pidId")
				+ ", premises " + request.getParameter("premisesIP") + ":" + request.getParameter("premisesPort") + ", download only "
				+ request.getParameter("isBundleDownload");
		response.setContentType("text/plain");
		boolean stored = false;
		File file = new File(dir, feature.substring(feature.lastIndexOf('/') + 1));
		try {
			dir.mkdirs();
			InputStream in = new URL(feature).openStream();
			try {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			line += ": stored " + file + " (" + file.length() + " bytes)";
			stored = true;
		} catch (Exception e) {
			line += ": failed " + e;
			response.setStatus(HttpServletResponse.SC_BAD_GATEWAY);
		}
		boolean loaded = stored;
		if (stored) {
			line += "; downloadComplete: " + callback(request, "downloadComplete") + "; importingAgent: " + callback(request, "importingAgent");
			if (!"true".equals(request.getParameter("isBundleDownload"))) {
				String imported = importAgent(request, file);
				line += "; " + imported;
				loaded = imported.startsWith("imported");
			}
		}
		String last = loaded ? "UpdateSiteActionLoadFinished" : "error";
		line += "; " + last + ": " + callback(request, last);
		synchronized (loads) {
			loads.add(line);
		}
		log(line);
		response.getWriter().println(line);
	}

	/** @return the Admin UI's answer to the progress report (its HTTP status), or the failure */
	private static String callback(HttpServletRequest request, String action) {
		StringBuilder query = new StringBuilder("/BundleMgrServlet?action=").append(action);
		for (String name : new String[] { "AgentName", "Description", "pidId", "isBundleDownload" }) {
			if (request.getParameter(name) != null) {
				query.append('&').append(name).append('=').append(URLEncoder.encode(request.getParameter(name), StandardCharsets.UTF_8));
			}
		}
		try {
			HttpURLConnection connection = premises(request, query.toString());
			int status = connection.getResponseCode();
			connection.disconnect();
			return String.valueOf(status);
		} catch (IOException e) {
			return "failed " + e;
		}
	}

	/** A signed-in connection to the Admin UI's resource. */
	private static HttpURLConnection premises(HttpServletRequest request, String resource) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + request.getParameter("premisesIP") + ":" + request.getParameter("premisesPort")
				+ System.getProperty("se.dms.path", "/aui") + resource).openConnection();
		String user = System.getProperty("se.dms.user", "admin") + ":" + System.getProperty("se.dms.password", "admin");
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
		return connection;
	}

	/**
	 * Imports the PIDs of the feature's plugins as the agent's configurations (an update request).
	 *
	 * @return "imported &lt;n&gt; PIDs", or what failed
	 */
	private static String importAgent(HttpServletRequest request, File feature) {
		try {
			StringBuilder configurations = new StringBuilder();
			int pids = 0;
			Element f = parse(entry(new FileInputStream(feature), "feature.xml"));
			NodeList plugins = f.getElementsByTagName("plugin");
			for (int i = 0; i < plugins.getLength(); i++) {
				Element plugin = (Element) plugins.item(i);
				String id = plugin.getAttribute("id"), version = plugin.getAttribute("version");
				URL jar = new URL(new URL(request.getParameter("siteUrl")), "plugins/" + id + "_" + version + ".jar");
				for (Element metatype : metatypes(jar)) {
					pids += configurations(request, metatype, id, version, configurations);
				}
			}
			if (pids == 0) {
				return "import: the feature's plugins define no PID";
			}
			String document = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ibmrfidconfigadmin:configurationAdmin orig=\"dms\" xmlns:ibmrfidconfigadmin=\"http://www.ibm.com\">"
					+ "<requests><request type=\"update\"><agentconfigurations>\n" + configurations + "</agentconfigurations></request></requests></ibmrfidconfigadmin:configurationAdmin>\n";
			HttpURLConnection connection = premises(request, "/XMLConfigAdminServlet");
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml");
			connection.setDoOutput(true);
			connection.getOutputStream().write(document.getBytes(StandardCharsets.UTF_8));
			DataInputStream answer = new DataInputStream(connection.getInputStream());
			boolean imported = answer.readBoolean();
			answer.close();
			return imported ? "imported " + pids + " PIDs" : "import: the Admin UI refused the agent's PIDs";
		} catch (Exception e) {
			return "import: failed " + e;
		}
	}

	/** Appends a configuration element per Designate of the metatype document; @return their number */
	private static int configurations(HttpServletRequest request, Element metatype, String bundle, String version, StringBuilder out) {
		NodeList designates = metatype.getElementsByTagName("Designate");
		NodeList ocds = metatype.getElementsByTagName("OCD");
		for (int i = 0; i < designates.getLength(); i++) {
			Element d = (Element) designates.item(i);
			boolean factory = d.getAttribute("pid").length() == 0;
			out.append("<configuration ").append(factory ? "factoryPid" : "pid").append("=\"").append(x(factory ? d.getAttribute("factoryPid") : d.getAttribute("pid")))
					.append("\" name=\"").append(x(request.getParameter("AgentName"))).append("\" config-group-type=\"").append(x(request.getParameter("AgentType")))
					.append("\" bundlename=\"").append(x(bundle)).append("\" bundleversion=\"").append(x(version)).append("\" description=\"")
					.append(x(request.getParameter("Description"))).append("\"><properties>\n");
			String ocd = ((Element) d.getElementsByTagName("Object").item(0)).getAttribute("ocdref");
			for (int j = 0; j < ocds.getLength(); j++) {
				if (!ocd.equals(((Element) ocds.item(j)).getAttribute("id"))) {
					continue;
				}
				NodeList ads = ((Element) ocds.item(j)).getElementsByTagName("AD");
				for (int k = 0; k < ads.getLength(); k++) {
					Element ad = (Element) ads.item(k);
					out.append("<property key=\"").append(x(ad.getAttribute("id"))).append("\" value=\"")
							.append(x(URLEncoder.encode(ad.getAttribute("default"), StandardCharsets.UTF_8))).append("\" type=\"").append(x(ad.getAttribute("type")))
							.append("\" description=\"").append(x(ad.getAttribute("description"))).append("\" cardinality=\"")
							.append(x(ad.getAttribute("cardinality").length() == 0 ? "0" : ad.getAttribute("cardinality"))).append("\" required=\"")
							.append("false".equals(ad.getAttribute("required")) ? "N" : "Y").append("\"/>\n");
				}
			}
			out.append("</properties></configuration>\n");
		}
		return designates.getLength();
	}

	/** @return the metatype documents (OSGI-INF/metatype/*.xml) of the plugin archive */
	private static List<Element> metatypes(URL jar) throws Exception {
		List<Element> documents = new ArrayList<Element>();
		ZipInputStream zip = new ZipInputStream(jar.openStream());
		try {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				if (e.getName().startsWith("OSGI-INF/metatype/") && e.getName().endsWith(".xml")) {
					documents.add(parse(new ByteArrayInputStream(zip.readAllBytes())));
				}
			}
		} finally {
			zip.close();
		}
		return documents;
	}

	/** @return the archive's entry of that name */
	private static InputStream entry(InputStream archive, String name) throws IOException {
		ZipInputStream zip = new ZipInputStream(archive);
		try {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				if (e.getName().equals(name)) {
					return new ByteArrayInputStream(zip.readAllBytes());
				}
			}
		} finally {
			zip.close();
		}
		throw new IOException("no " + name);
	}

	private static Element parse(InputStream in) throws Exception {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} finally {
			in.close();
		}
	}

	/** @return the text as an XML attribute value */
	private static String x(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		synchronized (loads) {
			for (String line : loads) {
				out.println(line);
			}
		}
	}
}
