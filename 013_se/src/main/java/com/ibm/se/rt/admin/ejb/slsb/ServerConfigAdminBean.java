package com.ibm.se.rt.admin.ejb.slsb;

import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ibm.se.cmn.utils.configschema.beans.IBMRFIDConfigAdmin;
import com.ibm.se.cmn.utils.db.SqlStore;
import com.ibm.se.cmn.utils.exception.AlreadyExistsException;
import com.ibm.se.cmn.utils.exception.DoesNotExistException;
import com.ibm.se.cmn.utils.exception.InvalidAssociationException;
import com.ibm.se.cmn.utils.exception.InvalidConfigurationException;
import com.ibm.se.cmn.utils.logger.SystemManagementLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;

/**
 * The configuration import (bound at ejb/ServerConfigAdmin): applies the requests of a validated
 * configuration document (IBMRFIDConfigAdmin.xsd, the document XMLExport writes) to the SAGE tables,
 * all in one transaction. A request of type create adds each object (one that exists is refused),
 * update adds or replaces it, delete removes it; a deleted object still used elsewhere (a group by its
 * devices, a location by its devices ...) is refused unless the request has cascade="true", which
 * releases those uses. Stages in order: agentconfigurations, categories, configurationgroups, devices,
 * contacts, controllers, locations (deletes in the reverse order). The answer holds one message per
 * object ("stage: command name").
 */
@Stateless
public class ServerConfigAdminBean implements ServerConfigAdminRemote {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	@Resource(name = "jdbc/ibmse")
	private DataSource dataSource;

	private static WseLogger logger() {
		return SystemManagementLogger.singleton();
	}

	public LinkedList startRFIDConfiguration(final IBMRFIDConfigAdmin config) throws AlreadyExistsException, DoesNotExistException,
			InvalidAssociationException, InvalidConfigurationException, RemoteException {
		String methodName = "startRFIDConfiguration"; //$NON-NLS-1$
		logger().traceEntry(this, methodName);
		final LinkedList<String> messages = new LinkedList<String>();
		try {
			new SqlStore(dataSource).inTransaction(new SqlStore.Work() {
				public void run(Connection con) throws Exception {
					for (Element request : elements(config.getDocument().getDocumentElement(), "requests", "request")) { //$NON-NLS-1$ //$NON-NLS-2$
						new Request(con, request, messages).run();
					}
				}
			});
		} catch (AlreadyExistsException | DoesNotExistException | InvalidAssociationException | InvalidConfigurationException e) {
			throw e;
		} catch (Exception e) {
			logger().exception(this, methodName, e);
			throw new RemoteException(methodName, e);
		} finally {
			logger().traceExit(this, methodName);
		}
		return messages;
	}

	/** One request of the document, applied on the connection. */
	private static class Request {
		private final Connection con;

		private final Element request;

		private final Element server;

		private final String command;

		private final boolean cascade;

		private final List<String> messages;

		Request(Connection con, Element request, List<String> messages) {
			this.con = con;
			this.request = request;
			this.server = child(request, "serverconfigurations"); //$NON-NLS-1$
			this.command = request.getAttribute("type"); //$NON-NLS-1$
			this.cascade = "true".equals(request.getAttribute("cascade")) || "1".equals(request.getAttribute("cascade")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			this.messages = messages;
		}

		void run() throws Exception {
			if ("delete".equals(command)) { //$NON-NLS-1$
				locations();
				controllers();
				contacts();
				devices();
				groups();
				categories();
				agents();
			} else {
				agents();
				categories();
				groups();
				devices();
				contacts();
				controllers();
				locations();
			}
		}

		private boolean deleting() {
			return "delete".equals(command); //$NON-NLS-1$
		}

		private void agents() throws Exception {
			String stage = "agentconfigurations"; //$NON-NLS-1$
			for (Element c : elements(request, stage, "configuration")) { //$NON-NLS-1$
				String name = attr(c, "name"); //$NON-NLS-1$
				String pid = attr(c, "pid"); //$NON-NLS-1$
				String factory = pid == null ? "Y" : "N"; //$NON-NLS-1$ //$NON-NLS-2$
				if (pid == null) {
					pid = attr(c, "factoryPid"); //$NON-NLS-1$
				}
				if (pid == null) {
					throw new InvalidConfigurationException("The agent " + name + " has neither a pid nor a factoryPid.", stage, command, name); //$NON-NLS-1$ //$NON-NLS-2$
				}
				String object = name + " " + pid; //$NON-NLS-1$
				List<Object[]> old = SqlStore.rows(con, "SELECT STATUS FROM SAGE.DCAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ?", name, pid); //$NON-NLS-1$
				check(stage, object, !old.isEmpty());
				update("DELETE FROM SAGE.DCAGENTPROP WHERE AGENT_NAME = ? AND AGENT_PID = ?", name, pid); //$NON-NLS-1$
				update("DELETE FROM SAGE.DCAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ?", name, pid); //$NON-NLS-1$
				if (deleting()) {
					release(stage, object, new String[][] {
							{ "SAGE.DCCONTROLLERAGENT", "AGENT_NAME = ? AND AGENT_PID = ?", "DELETE FROM SAGE.DCCONTROLLERAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ?" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							{ "SAGE.DCDEVICELOCATIONAGENT", "AGENT_NAME = ? AND AGENT_PID = ?", "DELETE FROM SAGE.DCDEVICELOCATIONAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ?" } }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							name, pid);
				} else {
					String type = attr(c, "config-group-type"); //$NON-NLS-1$
					if (type != null && !exists("SELECT 1 FROM SAGE.ENTITYTYPE WHERE ENTITY_TYPE_NAME = ?", type)) { //$NON-NLS-1$
						throw new DoesNotExistException(stage, command, object, type);
					}
					update("INSERT INTO SAGE.DCAGENT (AGENT_NAME, AGENT_PID, ENTITY_TYPE_NAME, BUNDLE_NAME, BUNDLE_VERSION, DESCRIPTION, IS_FACTORY_PID, STATUS) " //$NON-NLS-1$
							+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", name, pid, type, attr(c, "bundlename"), attr(c, "bundleversion"), attr(c, "description"), factory, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							old.isEmpty() ? Integer.valueOf(0) : old.get(0)[0]);
					for (Element p : elements(c, "properties", "property")) { //$NON-NLS-1$ //$NON-NLS-2$
						update("INSERT INTO SAGE.DCAGENTPROP (AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, PROP_DESCRIPTION, CARDINALITY, IS_REQUIRED) " //$NON-NLS-1$
								+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", name, pid, attr(p, "key"), decode(attr(p, "value")), attr(p, "type"), attr(p, "description"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
								attr(p, "cardinality"), attr(p, "required")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				done(stage, object);
			}
		}

		private void categories() throws Exception {
			String stage = "categories"; //$NON-NLS-1$
			for (Element c : elements(server, stage, "category")) { //$NON-NLS-1$
				String name = attr(c, "name"); //$NON-NLS-1$
				check(stage, name, exists("SELECT 1 FROM SAGE.ENTITYCATEGORY WHERE ENTITY_CATEGORY = ?", name)); //$NON-NLS-1$
				update("DELETE FROM SAGE.ENTITYCATEGORYMETADATA WHERE ENTITY_CATEGORY = ?", name); //$NON-NLS-1$
				update("DELETE FROM SAGE.ENTITYCATEGORY WHERE ENTITY_CATEGORY = ?", name); //$NON-NLS-1$
				if (deleting()) {
					release(stage, name, new String[][] { { "SAGE.ENTITYTYPEINSTANCE", "ENTITY_CATEGORY = ?", //$NON-NLS-1$ //$NON-NLS-2$
							"UPDATE SAGE.ENTITYTYPEINSTANCE SET ENTITY_CATEGORY = NULL WHERE ENTITY_CATEGORY = ?" } }, name); //$NON-NLS-1$
				} else {
					update("INSERT INTO SAGE.ENTITYCATEGORY (ENTITY_CATEGORY, ENTITY_TYPE_NAME) VALUES (?, ?)", name, attr(c, "config-group-type")); //$NON-NLS-1$ //$NON-NLS-2$
					for (Element m : children(c, "category-metadata")) { //$NON-NLS-1$
						update("INSERT INTO SAGE.ENTITYCATEGORYMETADATA (ENTITY_CATEGORY, ATTRNAME, ATTRVALUE, ATTRDESCRIPTION) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
								name, attr(m, "name"), attr(m, "defaultvalue"), attr(m, "description")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
				done(stage, name);
			}
		}

		private void groups() throws Exception {
			String stage = "configurationgroups"; //$NON-NLS-1$
			for (Element g : elements(server, stage, "configurationgroup")) { //$NON-NLS-1$
				String name = attr(g, "config-group-name"); //$NON-NLS-1$
				String type = attr(g, "config-group-type"); //$NON-NLS-1$
				String category = attr(g, "config-group-category"); //$NON-NLS-1$
				check(stage, name, exists("SELECT 1 FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", name)); //$NON-NLS-1$
				update("DELETE FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME = ?", name); //$NON-NLS-1$
				update("DELETE FROM SAGE.DCCONTROLLERAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = ?", name); //$NON-NLS-1$
				update("DELETE FROM SAGE.DCDEVICELOCATIONAGENT WHERE ENTITY_TYPE_INSTANCE_NAME = ?", name); //$NON-NLS-1$
				update("DELETE FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", name); //$NON-NLS-1$
				if (deleting()) {
					release(stage, name, new String[][] {
							{ "SAGE.DEVICE", "INSTANCE_NAME = ?", "UPDATE SAGE.DEVICE SET INSTANCE_NAME = NULL WHERE INSTANCE_NAME = ?" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							{ "SAGE.LOCATION", "ENTITY_TYPE_INSTANCE_NAME = ?", "UPDATE SAGE.LOCATION SET ENTITY_TYPE_INSTANCE_NAME = NULL WHERE ENTITY_TYPE_INSTANCE_NAME = ?" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							{ "SAGE.CONTROLLER", "ENTITY_TYPE_INSTANCE_NAME = ?", "UPDATE SAGE.CONTROLLER SET ENTITY_TYPE_INSTANCE_NAME = NULL WHERE ENTITY_TYPE_INSTANCE_NAME = ?" } }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							name);
					done(stage, name);
					continue;
				}
				if (category != null) {
					List<Object[]> c = SqlStore.rows(con, "SELECT ENTITY_TYPE_NAME FROM SAGE.ENTITYCATEGORY WHERE ENTITY_CATEGORY = ?", category); //$NON-NLS-1$
					if (c.isEmpty()) {
						throw new DoesNotExistException(stage, command, name, category);
					}
					if (!type.equals(c.get(0)[0])) {
						throw new InvalidAssociationException(null, stage, command, name, name, category);
					}
				}
				update("INSERT INTO SAGE.ENTITYTYPEINSTANCE (INSTANCE_NAME, DESCRIPTION, ENTITY_TYPE_NAME, ENTITY_CATEGORY) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
						name, attr(g, "config-group-description"), type, category); //$NON-NLS-1$
				for (Element m : children(g, "config-group-metadata")) { //$NON-NLS-1$
					update("INSERT INTO SAGE.ENTITYTYPEINSTANCEMETADATA (ENTITY_TYPE_INSTANCE_NAME, ATTRNAME, ATTRVALUE, ATTRDESCRIPTION) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
							name, attr(m, "name"), attr(m, "value"), attr(m, "description")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				String table = "ControllerType".equals(type) ? "SAGE.DCCONTROLLERAGENT" : "SAGE.DCDEVICELOCATIONAGENT"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (Element c : elements(g, "agentconfigurations", "configuration")) { //$NON-NLS-1$ //$NON-NLS-2$
					String agent = attr(c, "name"); //$NON-NLS-1$
					String pid = attr(c, "pid") != null ? attr(c, "pid") : attr(c, "factoryPid"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					if (!exists("SELECT 1 FROM SAGE.DCAGENT WHERE AGENT_NAME = ? AND AGENT_PID = ?", agent, pid)) { //$NON-NLS-1$
						throw new DoesNotExistException(stage, command, name, agent + " " + pid); //$NON-NLS-1$
					}
					for (Element p : elements(c, "properties", "property")) { //$NON-NLS-1$ //$NON-NLS-2$
						update("INSERT INTO " + table + " (ENTITY_TYPE_INSTANCE_NAME, AGENT_NAME, AGENT_PID, PROP_NAME, PROP_VALUE, PROP_TYPE, PROP_DESCRIPTION, CARDINALITY, IS_REQUIRED) " //$NON-NLS-1$ //$NON-NLS-2$
								+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", name, agent, pid, attr(p, "key"), decode(attr(p, "value")), attr(p, "type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
								attr(p, "description"), attr(p, "cardinality"), attr(p, "required")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
				done(stage, name);
			}
		}

		private void devices() throws Exception {
			String stage = "devices"; //$NON-NLS-1$
			for (Element d : elements(server, stage, "device")) { //$NON-NLS-1$
				String id = attr(d, "deviceidprefix") + attr(d, "deviceid"); //$NON-NLS-1$ //$NON-NLS-2$
				boolean exists = check(stage, id, exists("SELECT 1 FROM SAGE.DEVICE WHERE DEVICE_ID = ?", id)); //$NON-NLS-1$
				update("DELETE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", id); //$NON-NLS-1$
				if (deleting()) {
					update("DELETE FROM SAGE.DEVICE WHERE DEVICE_ID = ?", id); //$NON-NLS-1$
				} else {
					String group = group(stage, id, attr(d, "config-group-name"), "DeviceType"); //$NON-NLS-1$ //$NON-NLS-2$
					if (exists) {
						update("UPDATE SAGE.DEVICE SET DEVICE_NAME = ?, INSTANCE_NAME = ? WHERE DEVICE_ID = ?", attr(d, "devicename"), group, id); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						update("INSERT INTO SAGE.DEVICE (DEVICE_ID, DEVICE_NAME, INSTANCE_NAME) VALUES (?, ?, ?)", id, attr(d, "devicename"), group); //$NON-NLS-1$ //$NON-NLS-2$
					}
					metaData(id, children(d, "device-category-metadata")); //$NON-NLS-1$
				}
				done(stage, id);
			}
		}

		private void contacts() throws Exception {
			String stage = "contacts"; //$NON-NLS-1$
			for (Element c : elements(server, stage, "contact")) { //$NON-NLS-1$
				String name = attr(c, "name"); //$NON-NLS-1$
				check(stage, name, exists("SELECT 1 FROM SAGE.CONTACT WHERE NAME = ?", name)); //$NON-NLS-1$
				update("DELETE FROM SAGE.CONTACT WHERE NAME = ?", name); //$NON-NLS-1$
				if (deleting()) {
					release(stage, name, new String[][] { { "SAGE.LOCATION", "CONTACT_NAME = ?", "UPDATE SAGE.LOCATION SET CONTACT_NAME = NULL WHERE CONTACT_NAME = ?" } }, name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else {
					update("INSERT INTO SAGE.CONTACT (NAME, PHONE, EMAIL, PAGER, MOBILE) VALUES (?, ?, ?, ?, ?)", name, attr(c, "phone"), attr(c, "email"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							attr(c, "pager"), attr(c, "mobile")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				done(stage, name);
			}
		}

		private void controllers() throws Exception {
			String stage = "controllers"; //$NON-NLS-1$
			for (Element c : elements(server, stage, "controller")) { //$NON-NLS-1$
				String id = attr(c, "controlleridprefix") + attr(c, "controllerid"); //$NON-NLS-1$ //$NON-NLS-2$
				boolean exists = check(stage, id, exists("SELECT 1 FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?", id)); //$NON-NLS-1$
				update("DELETE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", id); //$NON-NLS-1$
				if (deleting()) {
					update("DELETE FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?", id); //$NON-NLS-1$
					release(stage, id, new String[][] { { "SAGE.LOCATION", "CONTROLLER_CONTROLLER_ID = ?", //$NON-NLS-1$ //$NON-NLS-2$
							"UPDATE SAGE.LOCATION SET CONTROLLER_CONTROLLER_ID = NULL WHERE CONTROLLER_CONTROLLER_ID = ?" } }, id); //$NON-NLS-1$
				} else {
					String group = group(stage, id, attr(c, "config-group-name"), "ControllerType"); //$NON-NLS-1$ //$NON-NLS-2$
					if (exists) {
						update("UPDATE SAGE.CONTROLLER SET ALERTAGENTTHRESHOLD = ?, MACADDRESS = ?, USERNAME = ?, ENTITY_TYPE_INSTANCE_NAME = ? WHERE CONTROLLER_ID = ?", //$NON-NLS-1$
								attr(c, "alertlevel"), attr(c, "macaddress"), attr(c, "controllername"), group, id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					} else {
						update("INSERT INTO SAGE.CONTROLLER (CONTROLLER_ID, ALERTAGENTTHRESHOLD, MACADDRESS, USERNAME, ENTITY_TYPE_INSTANCE_NAME) VALUES (?, ?, ?, ?, ?)", //$NON-NLS-1$
								id, attr(c, "alertlevel"), attr(c, "macaddress"), attr(c, "controllername"), group); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					metaData(id, children(c, "controller-category-metadata")); //$NON-NLS-1$
				}
				done(stage, id);
			}
		}

		/** The locations, then their parents and the controllers' locations (they may name locations of the document that come later). */
		private void locations() throws Exception {
			String stage = "locations"; //$NON-NLS-1$
			List<Element> locations = elements(server, stage, "location"); //$NON-NLS-1$
			for (Element l : locations) {
				String id = attr(l, "locationidprefix") + attr(l, "locationid"); //$NON-NLS-1$ //$NON-NLS-2$
				boolean exists = check(stage, id, exists("SELECT 1 FROM SAGE.LOCATION WHERE LOCATION_ID = ?", id)); //$NON-NLS-1$
				update("DELETE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?", id); //$NON-NLS-1$
				update("DELETE FROM SAGE.ADDRESS WHERE LOCATION_LOCATION_ID = ?", id); //$NON-NLS-1$
				if (deleting()) {
					update("DELETE FROM SAGE.LOCATION WHERE LOCATION_ID = ?", id); //$NON-NLS-1$
					release(stage, id, new String[][] {
							{ "SAGE.DEVICE", "LOCATION_ID = ?", "UPDATE SAGE.DEVICE SET LOCATION_ID = NULL WHERE LOCATION_ID = ?" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							{ "SAGE.LOCATION", "CONTAINER_LOCATION_ID = ?", "UPDATE SAGE.LOCATION SET CONTAINER_LOCATION_ID = NULL WHERE CONTAINER_LOCATION_ID = ?" } }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							id);
					done(stage, id);
					continue;
				}
				String group = attr(l, "config-group-name") == null ? null : group(stage, id, attr(l, "config-group-name"), "LocationType"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				String contact = reference(stage, id, attr(l, "contact"), "SELECT 1 FROM SAGE.CONTACT WHERE NAME = ?"); //$NON-NLS-1$ //$NON-NLS-2$
				String controller = reference(stage, id, attr(l, "controlleridref"), "SELECT 1 FROM SAGE.CONTROLLER WHERE CONTROLLER_ID = ?"); //$NON-NLS-1$ //$NON-NLS-2$
				Object[] values = { attr(l, "description"), flag(attr(l, "isaddressable")), attr(l, "aliasname"), flag(attr(l, "isselftestmode")), controller, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						contact, attr(l, "name"), group, id }; //$NON-NLS-1$
				if (exists) {
					update("UPDATE SAGE.LOCATION SET DESCRIPTION = ?, ISADDRESSABLE = ?, LOCATION_ALIAS = ?, ISINSELFTESTMODE = ?, CONTROLLER_CONTROLLER_ID = ?, " //$NON-NLS-1$
							+ "CONTACT_NAME = ?, USERNAME = ?, ENTITY_TYPE_INSTANCE_NAME = ? WHERE LOCATION_ID = ?", values); //$NON-NLS-1$
				} else {
					update("INSERT INTO SAGE.LOCATION (DESCRIPTION, ISADDRESSABLE, LOCATION_ALIAS, ISINSELFTESTMODE, CONTROLLER_CONTROLLER_ID, CONTACT_NAME, USERNAME, " //$NON-NLS-1$
							+ "ENTITY_TYPE_INSTANCE_NAME, LOCATION_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", values); //$NON-NLS-1$
				}
				metaData(id, children(l, "location-category-metadata")); //$NON-NLS-1$
				Element a = child(l, "addressinfo"); //$NON-NLS-1$
				if (a != null) {
					update("INSERT INTO SAGE.ADDRESS (LOCATION_LOCATION_ID, STREET1, STREET2, CITY, STATE1, ZIP) VALUES (?, ?, ?, ?, ?, ?)", id, attr(a, "street1"), //$NON-NLS-1$ //$NON-NLS-2$
							attr(a, "street2"), attr(a, "city"), attr(a, "state"), attr(a, "zip")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				for (Element device : elements(l, "location-devices", "deviceid")) { //$NON-NLS-1$ //$NON-NLS-2$
					String deviceId = reference(stage, id, device.getTextContent().trim(), "SELECT 1 FROM SAGE.DEVICE WHERE DEVICE_ID = ?"); //$NON-NLS-1$
					update("UPDATE SAGE.DEVICE SET LOCATION_ID = ? WHERE DEVICE_ID = ?", id, deviceId); //$NON-NLS-1$
				}
				done(stage, id);
			}
			if (deleting()) {
				return;
			}
			for (Element l : locations) {
				String id = attr(l, "locationidprefix") + attr(l, "locationid"); //$NON-NLS-1$ //$NON-NLS-2$
				String parent = reference(stage, id, attr(l, "parentlocationref"), "SELECT 1 FROM SAGE.LOCATION WHERE LOCATION_ID = ?"); //$NON-NLS-1$ //$NON-NLS-2$
				update("UPDATE SAGE.LOCATION SET CONTAINER_LOCATION_ID = ? WHERE LOCATION_ID = ?", parent, id); //$NON-NLS-1$
			}
			for (Element c : elements(server, "controllers", "controller")) { //$NON-NLS-1$ //$NON-NLS-2$
				String id = attr(c, "controlleridprefix") + attr(c, "controllerid"); //$NON-NLS-1$ //$NON-NLS-2$
				for (Element l : elements(c, "controller-locations", "locationid")) { //$NON-NLS-1$ //$NON-NLS-2$
					String location = reference("controllers", id, l.getTextContent().trim(), "SELECT 1 FROM SAGE.LOCATION WHERE LOCATION_ID = ?"); //$NON-NLS-1$ //$NON-NLS-2$
					update("UPDATE SAGE.LOCATION SET CONTROLLER_CONTROLLER_ID = ? WHERE LOCATION_ID = ?", id, location); //$NON-NLS-1$
				}
			}
		}

		/**
		 * @return whether the object exists
		 * @throws AlreadyExistsException when create finds it
		 * @throws DoesNotExistException when delete does not
		 */
		private boolean check(String stage, String name, boolean exists) throws AlreadyExistsException, DoesNotExistException {
			if (exists && "create".equals(command)) { //$NON-NLS-1$
				throw new AlreadyExistsException(stage, command, name, null);
			}
			if (!exists && deleting()) {
				throw new DoesNotExistException(stage, command, name, null);
			}
			return exists;
		}

		/**
		 * Releases the uses of a deleted object: each {table, where, statement} found is refused, or
		 * with cascade released by its statement.
		 */
		private void release(String stage, String name, String[][] uses, Object... key) throws Exception {
			for (String[] use : uses) {
				if (exists("SELECT 1 FROM " + use[0] + " WHERE " + use[1], key)) { //$NON-NLS-1$ //$NON-NLS-2$
					if (!cascade) {
						throw new InvalidAssociationException(name + " is still used in " + use[0] + "; cascade=\"true\" releases it.", //$NON-NLS-1$ //$NON-NLS-2$
								stage, command, name, name, use[0]);
					}
					update(use[2], key);
				}
			}
		}

		/** @return the configuration group, which must exist and be of that type */
		private String group(String stage, String name, String group, String type) throws Exception {
			List<Object[]> rows = SqlStore.rows(con, "SELECT ENTITY_TYPE_NAME FROM SAGE.ENTITYTYPEINSTANCE WHERE INSTANCE_NAME = ?", group); //$NON-NLS-1$
			if (rows.isEmpty()) {
				throw new DoesNotExistException(stage, command, name, group);
			}
			if (!type.equals(rows.get(0)[0])) {
				throw new InvalidAssociationException(null, stage, command, name, name, group);
			}
			return group;
		}

		/** @return the referenced id (null for none), which the query must find */
		private String reference(String stage, String name, String id, String query) throws Exception {
			if (id != null && !exists(query, id)) {
				throw new DoesNotExistException(stage, command, name, id);
			}
			return id;
		}

		private void metaData(String id, List<Element> attributes) throws SQLException {
			for (Element m : attributes) {
				update("INSERT INTO SAGE.OBJECTINSTANCEMETADATA (OBJECT_INSTANCE_NAME, ATTRNAME, ATTRVALUE, ATTRDESCRIPTION) VALUES (?, ?, ?, ?)", //$NON-NLS-1$
						id, attr(m, "name"), attr(m, "value"), attr(m, "description")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}

		private boolean exists(String sql, Object... args) throws SQLException {
			return !SqlStore.rows(con, sql, args).isEmpty();
		}

		private void update(String sql, Object... args) throws SQLException {
			SqlStore.update(con, sql, args);
		}

		private void done(String stage, String name) {
			messages.add(stage + ": " + command + " " + name); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** @return '1' for true, '0' otherwise */
	private static String flag(String value) {
		return "true".equals(value) || "1".equals(value) ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static String decode(String value) throws Exception {
		return value == null ? null : URLDecoder.decode(value, "UTF-8"); //$NON-NLS-1$
	}

	/** @return the attribute's value, or null when it is missing or empty */
	private static String attr(Element e, String name) {
		String value = e.getAttribute(name);
		return value.length() == 0 ? null : value;
	}

	private static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	/** @return the elements named name inside the parent's child wrapper */
	private static List<Element> elements(Element parent, String wrapper, String name) {
		return children(child(parent, wrapper), name);
	}
}
