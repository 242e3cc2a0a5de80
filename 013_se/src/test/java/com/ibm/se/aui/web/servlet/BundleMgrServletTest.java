/*
 * Tests BundleMgrServlet's load-progress calls and its queries against the StrutsRunner's
 * database, using mock requests in place of the bundle-management server. The class setup writes a
 * temporary update site to disk: a site.xml naming one feature, and that feature's jar holding
 * feature.xml with a label and licence text. It registers the site in SAGE.UPDATESITE and keeps
 * the SITE_ID the database gave it in a static field that both tests read. Each servlet call gets
 * a fresh mock session, so state passes between calls only through the database rows.
 */
package com.ibm.se.aui.web.servlet;

import static com.ibm.se.aui.web.servlet.ServletCalls.text;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ibm.se.aui.web.action.StrutsRunner;

/**
 * The bundle-management server's calls: the progress of an agent's load from an update site (with
 * the import of the agent's PIDs it makes on the way), and the agent, site, feature and licence
 * queries.
 */
public class BundleMgrServletTest {

	/**
	 * Shared for the whole class: it owns the database that the inserts, queries and page posts
	 * use, and it is stopped in stop().
	 */
	private static StrutsRunner struts;

	private static BundleMgrServlet bundles;

	/**
	 * The generated key of the update-site row inserted in start(), as the query returns it (a
	 * string). It is passed back as the siteId parameter.
	 */
	private static String siteId;

	@BeforeClass
	public static void start() throws Exception {
		// no bundle-management server listens there: the test makes its calls
		System.setProperty("com.ibm.rfid.dms.server.hostname", "127.0.0.1:1");
		// Created first because the site inserts and the SITE_ID query below both go through it.
		struts = new StrutsRunner();
		bundles = ServletCalls.init(new BundleMgrServlet());
		// Site layout: site.xml points at features/sim_2.0.jar with id sim and version 2.0. The
		// queries test expects the jar's label and licence back.
		File site = Files.createTempDirectory("site").toFile();
		new File(site, "features").mkdir();
		Files.write(new File(site, "site.xml").toPath(), "<site><feature url=\"features/sim_2.0.jar\" id=\"sim\" version=\"2.0\"/></site>".getBytes("UTF-8"));
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(site, "features/sim_2.0.jar")));
		zip.putNextEntry(new ZipEntry("feature.xml"));
		zip.write("<feature id=\"sim\" version=\"2.0\" label=\"Sim readers\"><license>Use \"it\" well.</license></feature>".getBytes("UTF-8"));
		// Closing the ZipOutputStream writes the zip's central directory; without it the jar could
		// not be read as an archive.
		zip.close();
		// Stores the directory's file: URI, so the servlet reads the site from local disk.
		struts.update("INSERT INTO SAGE.UPDATESITE (NAME, URL) VALUES ('local site', ?)", site.toURI().toString());
		siteId = struts.query("SELECT SITE_ID FROM SAGE.UPDATESITE WHERE NAME = 'local site'");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
		System.clearProperty("com.ibm.rfid.dms.server.hostname");
	}

	/**
	 * Parameters are name, value pairs; a new session per call keeps calls independent of each
	 * other.
	 */
	private static String call(String... params) throws Exception {
		return text(bundles, new MockHttpSession(), params);
	}

	/**
	 * Answers an agent-info element; an unknown agent gives an empty one (see the end of the first
	 * test).
	 */
	private static String info(String agent) throws Exception {
		return call("action", "BundleRegActionAgentInfo", "agentName", agent);
	}

	@Test
	public void loadProgressSetsTheAgentsStatus() throws Exception {
		// The load names the agent after AgentName plus the feature version ("Sim" and "2.0" give
		// "Sim 2.0"), and the agent starts at status 2.
		struts.post("DCAgentAction", "action", "UpdateSiteActionLoad", "siteId", siteId, "featureId", "sim", "featureVersion", "2.0", "AgentName", "Sim",
				"AgentType", "DeviceType", "Description", "simulated", "bundleDownloadAction", "BundleRegActionLoadNew");
		// Attribute values come URL-encoded, so the space in the name is %20.
		assertEquals("<agent-info><agent name=\"Sim%202.0\" type=\"DeviceType\" description=\"simulated\" status=\"2\"/></agent-info>", info("Sim 2.0"));
		call("action", "downloadComplete", "AgentName", "Sim 2.0", "isBundleDownload", "false");
		// MAX over the agent's rows gives a single value to compare. downloadComplete without a
		// bundle download raises the status from 2 to 3.
		assertEquals("3", struts.query("SELECT MAX(STATUS) FROM SAGE.DCAGENT WHERE AGENT_NAME = 'Sim 2.0'"));
		call("action", "importingAgent", "AgentName", "Sim 2.0", "isBundleDownload", "true");
		// importingAgent with isBundleDownload true leaves the status at 3; the same call with
		// false moves it to 4.
		assertEquals("3", struts.query("SELECT MAX(STATUS) FROM SAGE.DCAGENT WHERE AGENT_NAME = 'Sim 2.0'"));
		call("action", "importingAgent", "AgentName", "Sim 2.0", "isBundleDownload", "false");
		assertEquals("4", struts.query("SELECT MAX(STATUS) FROM SAGE.DCAGENT WHERE AGENT_NAME = 'Sim 2.0'"));

		// the bundle-management server imports the agent's PIDs as a configuration document (answer: true)
		XMLConfigAdminServlet config = ServletCalls.init(new XMLConfigAdminServlet());
		// The request has no Referer, so the servlet answers with one boolean byte rather than
		// forwarding to a page; 1 means the document was imported.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/aui/XMLConfigAdminServlet");
		request.setContentType("text/xml");
		request.setContent(("<?xml version=\"1.0\"?><ibmrfidconfigadmin:configurationAdmin xmlns:ibmrfidconfigadmin=\"http://www.ibm.com\"><requests><request type=\"update\">"
				+ "<agentconfigurations><configuration pid=\"com.x.sim\" name=\"Sim 2.0\" config-group-type=\"DeviceType\" bundlename=\"com.x.sim\" bundleversion=\"2.0\">"
				+ "<properties><property key=\"period\" value=\"1000\" required=\"Y\"/></properties></configuration></agentconfigurations></request></requests>"
				+ "</ibmrfidconfigadmin:configurationAdmin>").getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		config.service(request, response);
		assertEquals(1, response.getContentAsByteArray()[0]);

		// The pidId parameter here differs from the PID that was imported. The check below shows
		// the agent's rows end up listing only com.x.sim.
		call("action", "UpdateSiteActionLoadFinished", "AgentName", "Sim 2.0", "Description", "simulated dock readers", "pidId", "com.ibm.rfid.premises.pid.Loading",
				"isBundleDownload", "false");
		// Finishing the load puts the status back to 1 and replaces the description with the one
		// given.
		assertEquals("<agent-info><agent name=\"Sim%202.0\" type=\"DeviceType\" description=\"simulated%20dock%20readers\" status=\"1\"/></agent-info>", info("Sim 2.0"));
		assertEquals("com.x.sim", struts.query("SELECT LISTAGG(AGENT_PID, ',') FROM SAGE.DCAGENT WHERE AGENT_NAME = 'Sim 2.0'"));
		call("action", "error", "AgentName", "Sim 2.0");
		// An error call sets the status to -1.
		assertEquals("-1", struts.query("SELECT MAX(STATUS) FROM SAGE.DCAGENT WHERE AGENT_NAME = 'Sim 2.0'"));
		assertEquals("<agent-info></agent-info>", info("Nobody"));
	}

	@Test
	public void queriesAnswerXmlAndTheLicenceJson() throws Exception {
		// The '&' in the description checks encoding: it must come back as %26.
		struts.sql("INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME, DESCRIPTION, STATUS) VALUES ('Printer agent', 'p', 'DeviceType', 'a & b', 1)");
		// The three agent types come in alphabetical order and do not depend on any data in the
		// database.
		assertEquals("<abstract-obj-classes><abstract-obj-class name=\"ControllerType\"/><abstract-obj-class name=\"DeviceType\"/>"
				+ "<abstract-obj-class name=\"LocationType\"/></abstract-obj-classes>", call("action", "US_FindAllAgentTypes"));
		String agents = call("action", "US_FindAllAgents");
		// Only the start of the list is checked: the agent made by the other test may also be
		// listed, depending on the order in which JUnit runs the tests.
		assertEquals(agents, true, agents.startsWith("<agents><agent name=\"Printer%20agent\" type=\"DeviceType\" description=\"a%20%26%20b\" status=\"1\"/>"));
		String url = struts.query("SELECT URL FROM SAGE.UPDATESITE WHERE SITE_ID = ?", siteId);
		// The site URL is encoded with URLEncoder, so its colon and slashes are escaped as well.
		assertEquals("<update-sites><update-site id=\"" + siteId + "\" name=\"local%20site\" url=\"" + java.net.URLEncoder.encode(url, "UTF-8") + "\"/></update-sites>",
				call("action", "US_FindAllSites"));
		// The feature's name is the label read from the feature.xml inside the jar.
		assertEquals("<features><feature id=\"sim\" name=\"Sim%20readers\" version=\"2.0\"/></features>", call("action", "US_FindFeatures", "siteId", siteId));
		// The licence answer is JSON whose text is URL-encoded, with the quotes as %22.
		assertEquals("{\"licenseAgreement\": {\"text\": \"Use%20%22it%22%20well.\"}}", call("action", "US_FindLicenseAgreement", "siteId", siteId, "featureId", "sim"));
		// A feature the site does not have gives empty licence text rather than an error.
		assertEquals("{\"licenseAgreement\": {\"text\": \"\"}}", call("action", "US_FindLicenseAgreement", "siteId", siteId, "featureId", "none"));
	}
}
