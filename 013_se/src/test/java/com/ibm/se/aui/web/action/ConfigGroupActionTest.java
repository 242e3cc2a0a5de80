/*
 * Exercises the configuration group screens through one StrutsRunner, against four agents seeded
 * once for the class, one per entity type, each with a PID and template properties. group builds
 * the fields the page posts for a group with one agent and one PID. values reads back a group's
 * stored property values from a given table. The first test is one long sequence whose later steps
 * depend on groups written by earlier ones. The second test inserts and removes its own rows.
 */
package com.ibm.se.aui.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.se.aui.web.form.ConfigGroup;
import com.ibm.se.cmn.utils.dto.AgentPropDTO;
import com.ibm.se.cmn.utils.dto.DCAgentDTO;
import com.ibm.se.cmn.utils.dto.PidDTO;

/**
 * The configuration group screens through the Struts configuration, ConfigGroupAction, its form
 * and the abstract object class, configuration group and agent beans.
 */
public class ConfigGroupActionTest {

	/**
	 * Name of the request field that carries the action to run.
	 */
	private static final String A = "action";

	private static StrutsRunner struts;

	@BeforeClass
	public static void start() throws Exception {
		struts = new StrutsRunner();
		// Seeded once for the whole class, not per test, so both tests see these agents. Groups
		// created by the first test stay in the database.
		struts.sql("INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME, DESCRIPTION) VALUES ('ReaderAgent', 'p1', 'DeviceType', 'reader'), "
				+ "('CtlAgent', 'c1', 'ControllerType', 'controller'), ('LogAgent', 't1', 'TaskAgentType', 'task'), ('PortalAgent', 'l1', 'LocationType', 'portal')",
				"INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES ('ReaderAgent', 'p1', 'x', 'tx'), ('ReaderAgent', 'p1', 'y', 'ty'), "
				+ "('CtlAgent', 'c1', 'id', '%CONTROLLER_ID%'), ('LogAgent', 't1', 'level', 'INFO'), ('PortalAgent', 'l1', 'where', '%LOCATION_ID%')");
	}

	@AfterClass
	public static void stop() {
		struts.stop();
	}

	/** @return the request of a group with one agent whose PID's properties take the values (URL-encoded, as the page sends them) */
	private static String[] group(String action, String type, String name, String agent, String pid, String... props) {
		List<String> p = new ArrayList<String>(Arrays.asList(A, action, "type", type, "name", name, "description", name.trim() + " group", "category", "Reader",
				"metadata", "Acme", "metadata", "R100", "agents", agent, agent + ".pid.size", "1", agent + ".pid.0.name", pid, agent + ".pid.0.property.size", String.valueOf(props.length / 2)));
		for (int i = 0; i < props.length; i += 2) {
			p.addAll(Arrays.asList(agent + ".pid.0.property." + (i / 2) + ".name", props[i], agent + ".pid.0.property." + (i / 2) + ".value", props[i + 1]));
		}
		return p.toArray(new String[p.size()]);
	}

	private static String values(String table, String group) throws Exception {
		// Ordering by agent then property name makes the joined string deterministic, e.g.
		// "ReaderAgent.x=%IPADDRESS% a ReaderAgent.y=ty".
		return struts.query("SELECT GROUP_CONCAT(AGENT_NAME || '.' || PROP_NAME || '=' || PROP_VALUE ORDER BY AGENT_NAME, PROP_NAME SEPARATOR ' ') FROM " + table + " WHERE ENTITY_TYPE_INSTANCE_NAME = ?", group);
	}

	@Test
	public void newCreateDuplicateEditUpdateAndCancel() throws Exception {
		assertEquals("/web/configgroup/group.jsp", struts.post("ConfigGroupAction", A, "ConfigGroupActionNew", "type", "DeviceType"));
		// A device group is offered only ReaderAgent; LogAgent is not listed here, unlike for
		// controller and location groups below.
		assertEquals("[ReaderAgent]", ((Map) struts.sessionAttribute("CG_dcAgents")).keySet().toString());
		assertEquals("New Device Configuration Group", struts.sessionAttribute("CG_title"));
		// " Dock readers " is stored trimmed. "%25IPADDRESS%25+a" arrives decoded as "%IPADDRESS%
		// a". The two metadata values are stored as MANUFACTURER and MODEL, in that order.
		assertEquals("/DCDeviceAction.do?deviceAction=Find+All+Devices", struts.post("ConfigGroupAction", group("ConfigGroupActionCreate", "DeviceType", " Dock readers ", "ReaderAgent", "p1", "x", "%25IPADDRESS%25+a", "y", "ty")));
		assertEquals("Dock readers group Reader DeviceType", struts.query("SELECT DESCRIPTION || ' ' || ENTITY_CATEGORY || ' ' || ENTITY_TYPE_NAME FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = 'Dock readers'"));
		assertEquals("MANUFACTURER=Acme MODEL=R100", struts.query("SELECT GROUP_CONCAT(ATTRNAME || '=' || ATTRVALUE ORDER BY ATTRNAME SEPARATOR ' ') FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = 'Dock readers'"));
		assertEquals("ReaderAgent.x=%IPADDRESS% a ReaderAgent.y=ty", values("SAGE.DCDEVICELOCATIONAGENT", "Dock readers"));

		// the same name is refused and the input shown again
		struts.post("ConfigGroupAction", A, "ConfigGroupActionNew", "type", "DeviceType");
		// Reusing a name returns to the group page. The error is a request attribute, and the form
		// stays in the session with the Create action, so the page can resubmit it.
		assertEquals("/web/configgroup/group.jsp", struts.post("ConfigGroupAction", group("ConfigGroupActionCreate", "DeviceType", "Dock readers", "ReaderAgent", "p1", "x", "1", "y", "2")));
		assertEquals("A configuration group named Dock readers already exists.", struts.attribute("CG_errorMessage"));
		assertEquals("ConfigGroupActionCreate", ((ConfigGroup) struts.sessionAttribute("CG_formData")).getAction());

		// controller and location groups take their own agents and the task agents
		struts.post("ConfigGroupAction", A, "ConfigGroupActionNew", "type", "ControllerType");
		assertEquals("[CtlAgent, LogAgent]", ((Map) struts.sessionAttribute("CG_dcAgents")).keySet().toString());
		// A controller group's values go to DCCONTROLLERAGENT, while device and location groups
		// use DCDEVICELOCATIONAGENT.
		assertEquals("/DCControllerAction.do?controllerAction=DCResults", struts.post("ConfigGroupAction", group("ConfigGroupActionCreate", "ControllerType", "Edge", "CtlAgent", "c1", "id", "C-%25CONTROLLER_ID%25")));
		assertEquals("CtlAgent.id=C-%CONTROLLER_ID%", values("SAGE.DCCONTROLLERAGENT", "Edge"));
		struts.post("ConfigGroupAction", A, "ConfigGroupActionNew", "type", "LocationType");
		assertEquals("[LogAgent, PortalAgent]", ((Map) struts.sessionAttribute("CG_dcAgents")).keySet().toString());
		assertEquals("/DCLocationAction.do?locationAction=Find+All+Locations", struts.post("ConfigGroupAction", group("ConfigGroupActionCreate", "LocationType", "Doors", "LogAgent", "t1", "level", "FINE")));
		assertEquals("LogAgent.level=FINE", values("SAGE.DCDEVICELOCATIONAGENT", "Doors"));

		// edit after the agent gained a PID: the group's values over the agent's PIDs, the new PID with its template values
		struts.sql("INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME) VALUES ('ReaderAgent', 'p2', 'DeviceType')",
				"INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES ('ReaderAgent', 'p2', 'z', 'tz')");
		// ReaderAgent now has p2 as well. The edit lists p1 with the group's stored values (x is
		// "%IPADDRESS% a", not template "tx") and p2 with its template value tz.
		assertEquals("/web/configgroup/group.jsp", struts.post("ConfigGroupAction", A, "ConfigGroupActionEdit", "name", "Dock readers"));
		ConfigGroup form = (ConfigGroup) struts.sessionAttribute("CG_formData");
		assertEquals("Dock readers group [Acme, R100] [ReaderAgent]", form.getDescription() + " " + Arrays.toString(form.getMetadata()) + " " + Arrays.toString(form.getAgents()));
		StringBuffer pids = new StringBuffer();
		for (Object p : ((DCAgentDTO) ((Map) struts.sessionAttribute("CG_dcAgents")).get("ReaderAgent")).getPidList()) {
			for (Object prop : ((PidDTO) p).getProperties()) {
				pids.append(((PidDTO) p).getPidname()).append('.').append(((AgentPropDTO) prop).getPropname()).append('=').append(((AgentPropDTO) prop).getPropvalue()).append(' ');
			}
		}
		assertEquals("p1.x=%IPADDRESS% a p1.y=ty p2.z=tz ", pids.toString());
		String[] update = group("ConfigGroupActionUpdate", "DeviceType", "Dock readers", "ReaderAgent", "p1", "x", "changed", "y", "ty");
		// Replaces the description value at index 7 so the update changes it.
		update[7] = "edited";
		assertEquals("/DCDeviceAction.do?deviceAction=Find+All+Devices", struts.post("ConfigGroupAction", update));
		assertEquals("edited", struts.query("SELECT DESCRIPTION FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = 'Dock readers'"));
		assertEquals("ReaderAgent.x=changed ReaderAgent.y=ty", values("SAGE.DCDEVICELOCATIONAGENT", "Dock readers"));

		// to a new agent and back, then cancel
		struts.post("ConfigGroupAction", A, "ConfigGroupActionEdit", "name", "Dock readers");
		// Set straight on the session; the step to a new agent uses it to put the form's action
		// back to Update, as checked next.
		struts.session.setAttribute("CG_previousConfigGroupAction", "ConfigGroupActionUpdate");
		assertEquals("/web/agent/add.jsp", struts.post("ConfigGroupAction", group("ConfigGroupActionAddNewAgent", "DeviceType", "Dock readers", "ReaderAgent", "p1", "x", "1", "y", "2")));
		assertEquals("ConfigGroupActionUpdate", ((ConfigGroup) struts.sessionAttribute("CG_formData")).getAction());
		// Cancel returns to the device list and drops the group session state. The values posted
		// just before (1 and 2) are not saved, so the stored values stay as updated.
		assertEquals("/DCDeviceAction.do?deviceAction=Find+All+Devices", struts.post("ConfigGroupAction", A, "ConfigGroupActionCancel", "type", "DeviceType"));
		assertNull(struts.sessionAttribute("CG_type"));
		assertEquals("ReaderAgent.x=changed ReaderAgent.y=ty", values("SAGE.DCDEVICELOCATIONAGENT", "Dock readers"));

		// An unrecognized type goes to the common message page with the type named in the message.
		assertEquals("/web/common/message.jsp", struts.post("ConfigGroupAction", A, "ConfigGroupActionNew", "type", "PrinterType"));
		assertEquals("The configuration group type PrinterType is not recognized.", struts.sessionAttribute("message"));
	}

	/** Edit after a PID of the agent lost its template properties: the group's values of the later PIDs are still shown. */
	@Test
	public void editKeepsTheGroupsValuesAfterAPidWithoutTemplateProperties() throws Exception {
		// PID a0 has no template properties and b1 has one. The group holds a value for each, and
		// both must come back in PID order.
		struts.sql("INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME) VALUES ('GateAgent', 'a0', 'DeviceType'), ('GateAgent', 'b1', 'DeviceType')",
				"INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES ('GateAgent', 'b1', 'v', 'tv')",
				"INSERT INTO SAGE.ENTITYTYPEINSTANCE VALUES ('Gates', NULL, 'DeviceType', 'Reader')",
				"INSERT INTO SAGE.DCDEVICELOCATIONAGENT (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE) VALUES ('Gates', 'GateAgent', 'a0', 'w', 'gw'), "
						+ "('Gates', 'GateAgent', 'b1', 'v', 'gv')");
		// The finally removes the inserted rows whether or not the assertion holds, so the
		// class-wide fixture is left as the first test expects.
		try {
			assertEquals("/web/configgroup/group.jsp", struts.post("ConfigGroupAction", A, "ConfigGroupActionEdit", "name", "Gates"));
			StringBuffer pids = new StringBuffer();
			for (Object p : ((DCAgentDTO) ((Map) struts.sessionAttribute("CG_dcAgents")).get("GateAgent")).getPidList()) {
				for (Object prop : ((PidDTO) p).getProperties()) {
					pids.append(((PidDTO) p).getPidname()).append('.').append(((AgentPropDTO) prop).getPropname()).append('=').append(((AgentPropDTO) prop).getPropvalue()).append(' ');
				}
			}
			assertEquals("a0.w=gw b1.v=gv ", pids.toString());
		} finally {
			struts.sql("DELETE FROM SAGE.DCDEVICELOCATIONAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = 'Gates'", "DELETE FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = 'Gates'",
					"DELETE FROM SAGE.DCAGENTPROP WHERE AGENT_NAME = 'GateAgent'", "DELETE FROM SAGE.DCAGENT WHERE AGENT_NAME = 'GateAgent'");
		}
	}
}
