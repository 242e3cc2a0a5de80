/*
 * Drives the agent screens. One test runs the multi-step wizard that creates an agent with PIDs,
 * refuses a duplicate, edits with cascade to a group and deletes with the group's instances. The
 * other loads an agent from an update site built in a temporary directory. Each test starts with
 * empty agent, agent property and group-agent tables. agent prefixes the agent's identity fields
 * to any further fields. pid builds the PID save form, and rows renders the agent list kept in the
 * session.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.DCAgent;

/**
 * The agent screens through the Struts configuration, DCAgentAction, its form and the agent and
 * agent instance beans.
 */
public class DCAgentActionTest {

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		// no bundle-management server listens there: the load's hand-over to it fails, as it may
		System.setProperty("com.ibm.rfid.dms.server.hostname", "127.0.0.1:1");
		struts = new StrutsRunner();
	}

	@AfterClass
	public static void stop() {
		struts.stop();
		System.clearProperty("com.ibm.rfid.dms.server.hostname");
	}

	@Before
	public void clear() throws Exception {
		// Cleared per test because both tests write agents and the first writes group rows.
		struts.sql("DELETE FROM SAGE.DCAGENT", "DELETE FROM SAGE.DCAGENTPROP", "DELETE FROM SAGE.DCDEVICELOCATIONAGENT");
	}

	/**
	 * The extra fields follow the three identity pairs, so agent(pid(...)) posts the identity
	 * together with the PID form.
	 */
	private static String[] agent(String... more) {
		String[] base = { "AgentName", "ReaderAgent", "AgentType", "DeviceType", "Description", "reader agent" };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	/** @return the PID's fields and one property row per name=value */
	private static String[] pid(String pid, String... props) {
		// 10 head entries plus 14 per property, so pid("p","a=1","b=2") has 38 entries. Every
		// property row uses suffix 0, so several properties post repeated values of the same field
		// names.
		String[] p = new String[10 + props.length * 14];
		String[] head = { "action", "Save", "PID", pid, "BundleName", "com.x.reader", "BundleVersion", "1.0", "PIDID", "0" };
		System.arraycopy(head, 0, p, 0, head.length);
		for (int i = 0; i < props.length; i++) {
			// Splits on every "=". A value containing "=" is cut at the second one, and an entry
			// without "=" throws ArrayIndexOutOfBoundsException at kv[1].
			String[] kv = props[i].split("=");
			String[] row = { "propName0", kv[0], "propValue0", kv[1], "propType0", "String", "cardinality0", "0", "propDescription0", kv[0], "required0", "Y", "propInclude0", "Y" };
			System.arraycopy(row, 0, p, 10 + i * 14, 14);
		}
		return p;
	}

	/**
	 * Each session list row is rendered from its elements 0, 1 and 3, joined by '/', with rows
	 * separated by spaces, e.g. "ReaderAgent/DeviceType/0". An empty list gives "".
	 */
	private static String rows() {
		StringBuffer rows = new StringBuffer();
		for (Object r : ((DCAgent) struts.sessionAttribute("newdcEdgeAgentConfig")).getAgentsList()) {
			rows.append(rows.length() > 0 ? " " : "").append(((List) r).get(0)).append('/').append(((List) r).get(1)).append('/').append(((List) r).get(3));
		}
		return rows.toString();
	}

	@Test
	public void createEditUpdateWithCascadeAndDelete() throws Exception {
		assertEquals("/web/agent/results.jsp", struts.post("DCAgentAction", "action", "agent_results_reset"));
		assertEquals("/web/agent/add.jsp", struts.post("DCAgentAction", "action", "Create Agent"));
		// Done without a PID: back with the error
		assertEquals("/web/agent/add.jsp", struts.post("DCAgentAction", agent("action", "Done")));
		assertEquals("The agent has no PIDs.", struts.sessionAttribute("ERROR_MESSAGE"));
		assertEquals("/web/agent/pid-add.jsp", struts.post("DCAgentAction", agent("action", "Add PIDs to the Agent")));
		assertEquals("/web/agent/add.jsp", struts.post("DCAgentAction", agent(pid("com.x.reader.config", "a=1", "b=2"))));
		assertEquals("/web/agent/results.jsp", struts.post("DCAgentAction", agent("action", "Done")));
		assertEquals("ReaderAgent/DeviceType/0", rows());
		// Values joined in property-name order plus the highest IS_REQUIRED, so two saved
		// properties give "1 2 Y".
		assertEquals("1 2 Y", struts.query("SELECT GROUP_CONCAT(PROP_VALUE ORDER BY PROP_NAME SEPARATOR ' ') || ' ' || MAX(IS_REQUIRED) FROM SAGE.DCAGENTPROP WHERE AGENT_NAME = 'ReaderAgent'"));

		// the same name again is refused
		struts.post("DCAgentAction", "action", "Create Agent");
		struts.post("DCAgentAction", agent("action", "Add PIDs to the Agent"));
		struts.post("DCAgentAction", agent(pid("other", "x=1")));
		assertEquals("/web/agent/add.jsp", struts.post("DCAgentAction", agent("action", "Done")));
		assertEquals("true", struts.sessionAttribute("failure"));

		// a group using the agent
		struts.sql("INSERT INTO SAGE.DCDEVICELOCATIONAGENT (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES "
				+ "('Dock readers', 'ReaderAgent', 'com.x.reader.config', 'a', 'group value'), ('Dock readers', 'ReaderAgent', 'com.x.reader.config', 'b', '2')");

		// edit: change a PID's properties, add a PID, update with cascade
		assertEquals("/web/agent/edit.jsp", struts.post("DCAgentAction", "action", "edit_agent", "agentName", "ReaderAgent"));
		assertEquals("/web/agent/pid-edit.jsp", struts.post("DCAgentAction", "action", "edit_pid", "pid", "com.x.reader.config", "page_name", "edit_agent"));
		String[] update = pid("com.x.reader.config", "a=10", "c=3");
		// Index 1 holds the action value, so the same form is posted as "Update PID" instead of
		// "Save".
		update[1] = "Update PID";
		assertEquals("/web/agent/edit.jsp", struts.post("DCAgentAction", update));
		assertEquals("/web/agent/pid-add.jsp", struts.post("DCAgentAction", "action", "Add PIDs to the Agent", "Add_Pids", "true"));
		assertEquals("/web/agent/edit.jsp", struts.post("DCAgentAction", agent(pid("com.x.reader.antenna", "port=1"))));
		assertEquals("/web/agent/results.jsp", struts.post("DCAgentAction", "action", "Update", "Description", "two PIDs", "updateInstance", "true"));
		assertEquals("com.x.reader.antenna com.x.reader.config", struts.query("SELECT GROUP_CONCAT(AGENT_PID ORDER BY AGENT_PID SEPARATOR ' ') FROM SAGE.DCAGENT WHERE AGENT_NAME = 'ReaderAgent' AND DESCRIPTION = 'two PIDs'"));
		// Traced cascade to the group: config.a keeps the group's own "group value" rather than
		// the new 10. b is gone because the PID no longer has it, c arrives with its value 3, and
		// the new antenna PID adds port=1.
		assertEquals("com.x.reader.antenna.port=1 com.x.reader.config.a=group value com.x.reader.config.c=3", struts.query("SELECT GROUP_CONCAT(AGENT_PID || '.' || PROP_NAME || '=' || PROP_VALUE "
				+ "ORDER BY AGENT_PID, PROP_NAME SEPARATOR ' ') FROM SAGE.DCDEVICELOCATIONAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = 'Dock readers'"));

		// delete with the instances in the groups
		assertEquals("/web/agent/results.jsp", struts.post("DCAgentAction", "action", "Delete Selected Agents", "Delete_Agents", "true", "AgentName", "ReaderAgent", "deleteInstance", "true"));
		assertEquals("", rows());
		assertEquals("0", struts.query("SELECT COUNT(*) FROM SAGE.DCDEVICELOCATIONAGENT"));
	}

	@Test
	public void loadFromAnUpdateSiteFeature() throws Exception {
		// The site lists one feature jar in site.xml, and the jar holds feature.xml with a
		// matching id and version. The site's file URI is then registered in UPDATESITE.
		File site = Files.createTempDirectory("site").toFile();
		new File(site, "features").mkdir();
		Files.write(new File(site, "site.xml").toPath(), "<site><feature url=\"features/reader_2.0.jar\" id=\"reader\" version=\"2.0\"/></site>".getBytes("UTF-8"));
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(site, "features/reader_2.0.jar")));
		zip.putNextEntry(new ZipEntry("feature.xml"));
		zip.write("<feature id=\"reader\" version=\"2.0\" label=\"Reader\"/>".getBytes("UTF-8"));
		zip.close();
		struts.update("INSERT INTO SAGE.UPDATESITE (NAME, URL) VALUES ('local', ?)", site.toURI().toString());
		String siteId = struts.query("SELECT SITE_ID FROM SAGE.UPDATESITE WHERE NAME = 'local'");

		assertEquals("/web/agent/load.jsp", struts.post("DCAgentAction", "action", "Load"));
		assertEquals("/web/agent/results.jsp", struts.post("DCAgentAction", "action", "UpdateSiteActionLoad", "siteId", siteId, "featureId", "reader", "featureVersion", "2.0",
				"AgentName", "Loaded", "AgentType", "DeviceType", "Description", "from the site", "bundleDownloadAction", "BundleRegActionLoadNew"));
		// The loaded agent's name has the feature version appended. Passing rows() as the message
		// shows the whole list if the check fails.
		assertTrue(rows(), rows().contains("Loaded 2.0/DeviceType/2"));
		assertEquals("com.ibm.rfid.premises.pid.Loading", struts.query("SELECT AGENT_PID FROM SAGE.DCAGENT WHERE AGENT_NAME = 'Loaded 2.0'"));

		// Version 3.0 is not listed in site.xml, so the load stops on the message page naming the
		// feature, version and site URI.
		assertEquals("/web/common/message.jsp", struts.post("DCAgentAction", "action", "UpdateSiteActionLoad", "siteId", siteId, "featureId", "reader", "featureVersion", "3.0",
				"AgentName", "Loaded", "AgentType", "DeviceType", "Description", "", "bundleDownloadAction", "BundleRegActionLoadNew"));
		assertEquals("The feature reader version 3.0 was not found on the update site " + site.toURI() + ".", struts.sessionAttribute("message"));
	}
}
