package com.ibm.se.api.client.system.access;

import com.ibm.se.api.client.print.sc.PackType;
import com.ibm.se.api.client.print.sc.SupplyChainProfile;
import com.ibm.se.client.wse.server.object.Controller;
import com.ibm.se.client.wse.server.object.Device;
import com.ibm.se.client.wse.server.object.Location;
import com.ibm.se.client.wse.server.object.LogicalPrinter;
import com.ibm.se.client.wse.server.object.Printer;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;
import com.ibm.se.rt.admin.ejb.slsb.StatusAdminRemote;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.sensorevent.model.IBMSensorEvent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The server's system settings as its components read them.
 */
public class WSESystemAccess {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Y62 (c) Copyright Example Vendor "+ //$NON-NLS-1$
						"2009-2010  All rights reserved. US Government Users "+ //$NON-NLS-1$
						"Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
						"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Command events to the edge controller of a location: start or stop reading with the
	 * location's readers (target: the controller, payload value locationId: the location).
	 */
	public static final String LOCATION_START_EVENT_TYPE = "dccontroller/command/location/start"; //$NON-NLS-1$

	public static final String LOCATION_STOP_EVENT_TYPE = "dccontroller/command/location/stop"; //$NON-NLS-1$

	WSESystemAccess() {
	}

	/**
	 * @return the system property name (see PropertiesUtility), or null when it is not set
	 */
	public String getSystemAgentValue(String name) {
		return PropertiesUtility.singleton().getPropertyFromDB(PropertiesUtility.SYSTEM_AGENT, name);
	}

	/**
	 * @return the location of that id (a row of SAGE.LOCATION in jdbc/ibmse), whose metadata are
	 *         its rows of SAGE.OBJECTINSTANCEMETADATA (attribute name and value)
	 * @throws WSESystemAccessException when there is no such location
	 */
	public Location getLocation(String locationId) throws WSESystemAccessException {
		try {
			Connection con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection(); //$NON-NLS-1$
			try {
				PreparedStatement ps = con.prepareStatement("SELECT USERNAME, CONTROLLER_CONTROLLER_ID FROM SAGE.LOCATION WHERE LOCATION_ID = ?"); //$NON-NLS-1$
				ps.setString(1, locationId);
				ResultSet row = ps.executeQuery();
				if (!row.next()) {
					throw (WSESystemAccessException) new WSESystemAccessException().initCause(
							new IllegalArgumentException("No location " + locationId)); //$NON-NLS-1$
				}
				final String userName = row.getString(1);
				final String controllerId = row.getString(2);
				final String id = locationId;
				ps = con.prepareStatement("SELECT ATTRNAME, ATTRVALUE FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME = ?"); //$NON-NLS-1$
				ps.setString(1, locationId);
				ResultSet rs = ps.executeQuery();
				final Map<String, String> metaData = new HashMap<String, String>();
				while (rs.next()) {
					metaData.put(rs.getString(1), rs.getString(2));
				}
				return new Location() {
					public Map<String, String> getLocationMetaData() {
						return Collections.unmodifiableMap(metaData);
					}

					public String getUserName() {
						return userName;
					}

					/** @return the status the status bean (ejb/StatusAdmin) holds for the location */
					public String getStatus() throws Exception {
						return ((StatusAdminRemote) WSEResourceLocator.singleton().getEJBRemoteInterface("ejb/StatusAdmin", StatusAdminRemote.class)).getStatus(id); //$NON-NLS-1$
					}

					/** The location's readers run on its edge controller: it is sent the start command. */
					public void startLocation() throws Exception {
						command(LOCATION_START_EVENT_TYPE, id, controllerId);
					}

					public void stopLocation() throws Exception {
						command(LOCATION_STOP_EVENT_TYPE, id, controllerId);
					}
				};
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw (WSESystemAccessException) new WSESystemAccessException().initCause(e);
		}
	}

	/** Publishes a command event for the location to its controller on ibmse/&lt;event type&gt;. */
	private static void command(String eventType, String locationId, String controllerId) throws Exception {
		ISensorEvent event = IBMSensorEvent.getInstance(eventType, Collections.singletonMap("locationId", locationId)); //$NON-NLS-1$
		event.getHeader().setTargetId(controllerId);
		SIBusPublisher.getInstance().publish(eventType, SIBusPublisher.TOPIC_PREFIX + eventType, event);
	}

	/**
	 * @return the device of that id in the server's topology (SAGE.DEVICE)
	 * @throws WSESystemAccessException when there is none
	 */
	public Device getDevice(String deviceId) throws WSESystemAccessException {
		return Topology.device(deviceId);
	}

	/**
	 * @return every device of the server's topology
	 */
	public Device[] getAllDevices() throws WSESystemAccessException {
		return Topology.devices();
	}

	/**
	 * @return the controller of that id, which the server binds at se/controller/&lt;id&gt;
	 */
	public Controller getController(String controllerId) throws WSESystemAccessException {
		return (Controller) bound("se/controller/" + controllerId, true);
	}

	/**
	 * @return the server's commands on event documents, which the server binds at se/systemcommand
	 */
	public WSESystemCommandAccess getWSESystemCommandAccess() throws WSESystemAccessException {
		return (WSESystemCommandAccess) bound("se/systemcommand", true);
	}

	/**
	 * @return the supply chain profile of that name as the Admin UI keeps it (a row of SAGE.SCPROFILE, its
	 *         company prefix the property companyprefix of SAGE.SCPROFILEPROPERTY) with its pack types (rows of
	 *         SAGE.SCPACKTYPE keyed by profile name followed by pack type name, their encoding in upper case),
	 *         or null when there is none
	 */
	public SupplyChainProfile getSupplyChainProfile(String profileName) throws WSESystemAccessException {
		if (profileName == null)
			return null;
		try {
			Connection con = WSEResourceLocator.singleton().getDataSource("jdbc/ibmse").getConnection(); //$NON-NLS-1$
			try {
				PreparedStatement ps = con.prepareStatement("SELECT PROP_VALUE FROM SAGE.SCPROFILE P LEFT JOIN SAGE.SCPROFILEPROPERTY C " //$NON-NLS-1$
						+ "ON C.PROFILE_NAME = P.PROFILE_NAME AND C.PROP_NAME = ? WHERE P.PROFILE_NAME = ?"); //$NON-NLS-1$
				ps.setString(1, "companyprefix"); //$NON-NLS-1$
				ps.setString(2, profileName);
				ResultSet row = ps.executeQuery();
				if (!row.next())
					return null;
				final String companyPrefix = row.getString(1);
				final HashMap<String, PackType> packTypes = new HashMap<String, PackType>();
				ps = con.prepareStatement("SELECT PACKTYPE_NAME, ENCODING_TYPE, FILTER_VALUE, INDICATOR_EXT, INPUT_TYPE, DEFAULT_TEMPLATE " //$NON-NLS-1$
						+ "FROM SAGE.SCPACKTYPE WHERE PROFILE_NAME = ?"); //$NON-NLS-1$
				ps.setString(1, profileName);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					final String[] v = { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6) };
					packTypes.put(profileName + v[0], new PackType() {
						public String getName() {
							return v[0];
						}

						public String getEpcEncoding() {
							return v[1] == null ? null : v[1].toUpperCase();
						}

						public String getFilterValue() {
							return v[2];
						}

						public int getDecimalFilterValue() {
							return Integer.parseInt(v[2].trim());
						}

						public String getIndicatorDigit() {
							return v[3];
						}

						public String[] getInputTypes() {
							return v[4] == null ? new String[0] : new String[] { v[4] };
						}

						public String getDefaultPrintTemplate() {
							return v[5];
						}
					});
				}
				return new SupplyChainProfile() {
					public String getCompanyPrefix() {
						return companyPrefix;
					}

					public HashMap getPackTypes() {
						return packTypes;
					}
				};
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw (WSESystemAccessException) new WSESystemAccessException().initCause(e);
		}
	}

	/**
	 * @return the logical printer of that id, which the server binds at se/logicalprinter/&lt;id&gt;,
	 *         or null when there is none
	 */
	public LogicalPrinter getLogicalPrinter(String printerId) throws WSESystemAccessException {
		return (LogicalPrinter) bound("se/logicalprinter/" + printerId, false);
	}

	/**
	 * @return the printer of that id, which the server binds at se/printer/&lt;id&gt;
	 */
	public Printer getPrinter(String printerId) throws WSESystemAccessException {
		return (Printer) bound("se/printer/" + printerId, true);
	}

	/**
	 * @return the EPC manager, which the server binds at se/epcmanager
	 */
	public WSEEPCManagerAccess getWSEEPCManagerAccess() throws WSESystemAccessException {
		return (WSEEPCManagerAccess) bound("se/epcmanager", true);
	}

	/**
	 * @return the object the server binds at name; null, or with required a
	 *         WSESystemAccessException, when there is none
	 */
	private Object bound(String name, boolean required) throws WSESystemAccessException {
		try {
			return new InitialContext().lookup(name);
		} catch (NamingException e) {
			if (!required)
				return null;
			throw (WSESystemAccessException) new WSESystemAccessException().initCause(e);
		}
	}
}
