package com.ibm.se.api.client.system.access;

import com.ibm.se.api.client.print.sc.SupplyChainProfile;
import com.ibm.se.client.wse.server.object.Location;
import com.ibm.se.client.wse.server.object.LogicalPrinter;
import com.ibm.se.client.wse.server.object.Printer;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;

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

	WSESystemAccess() {
	}

	/**
	 * @return the system property name (see PropertiesUtility), or null when it is not set
	 */
	public String getSystemAgentValue(String name) {
		return PropertiesUtility.singleton().getPropertyFromDB(PropertiesUtility.SYSTEM_AGENT, name);
	}

	/**
	 * @return the location of that id, which the server binds at se/location/&lt;id&gt;
	 */
	public Location getLocation(String locationId) throws WSESystemAccessException {
		return (Location) bound("se/location/" + locationId, true);
	}

	/**
	 * @return the supply chain profile of that name, which the server binds at
	 *         se/supplychainprofile/&lt;name&gt;, or null when there is none
	 */
	public SupplyChainProfile getSupplyChainProfile(String profileName) throws WSESystemAccessException {
		return (SupplyChainProfile) bound("se/supplychainprofile/" + profileName, false);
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
