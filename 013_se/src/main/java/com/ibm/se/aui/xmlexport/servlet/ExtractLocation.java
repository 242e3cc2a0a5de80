/*
 * Builds the `<locations>` XML section of the export from the `SAGE.LOCATION` table and returns it
 * as a string. It skips the built-in locations, writes each remaining row's columns as attributes,
 * then runs three per-location queries for metadata, the first address row and device IDs, nesting
 * their elements inside `<location>`. All queries share the caller's connection. SQL errors are
 * printed rather than thrown, so the caller gets whatever XML had been built.
 */
package com.ibm.se.aui.xmlexport.servlet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * This class supports extracting the location descriptions to XML
 */
public class ExtractLocation {
	
	public static final String COPYRIGHT =
	"Licensed Materials - Property of IBM " +
	"5724-Y62 " +
	"WebSphere Sensor Events " +
	"(c) Copyright IBM Corp. 2009  " +
	"All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with IBM Corp." ;


	/**
	 * Generate XML descriptions of all SE locations
	 * @param con - JDBC connection
	 * @return a String to contain all the location XML text
	 */
	protected String extractLocations(Connection con) {
		// Collects every `<location>` element; it is wrapped in `<locations>` only at the end,
		// once it is known to be non-empty.
		StringBuilder locbuff = new StringBuilder();
		//
		// Skip the built-in locations 
		Set ignoreLocations = new HashSet();
		//
		// Queries for the devices, address and metadata of a location
		String pQueryM = "SELECT * FROM SAGE.DEVICE WHERE LOCATION_ID=?";
		// The address and device queries are bound to the full location ID, while the metadata
		// query matches `OBJECT_INSTANCE_NAME` against the same ID rebuilt from its two parts.
		String pQueryA = "SELECT * FROM SAGE.ADDRESS WHERE LOCATION_LOCATION_ID=?";
		String pQueryMD = "SELECT * FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME=?";
		
		//
		// Don't extract the built-in locations - Store 1 and Warehouse
		ignoreLocations.add("STORE 1");
		// Matching is exact and case-sensitive against the full `LOCATION_ID`, prefix character
		// included.
		ignoreLocations.add("Warehouse");
		
		// Declared outside the try so the finally block can close any statement a failed query
		// left open.
		Statement stmt = null;
		PreparedStatement pstmtMD = null;
		PreparedStatement pstmtA = null;
		PreparedStatement pstmtM = null;
		try {
			//
			// Get all locations in the database
			stmt = con.createStatement();
			ResultSet res = stmt.executeQuery("SELECT * FROM SAGE.LOCATION");
			while (res.next()) {
				String fullLocationID = res.getString("LOCATION_ID");
				String description = res.getString("DESCRIPTION");
				String isAddressable = res.getString("ISADDRESSABLE");
				String locationAlias = res.getString("LOCATION_ALIAS");
				String isInSelfTestMode = res.getString("ISINSELFTESTMODE");
				String controllerControllerID = res.getString("CONTROLLER_CONTROLLER_ID");
				String containerLocationID = res.getString("CONTAINER_LOCATION_ID");
				String contactName = res.getString("CONTACT_NAME");
				String userName = res.getString("USERNAME");
				String entityTypeInstanceName = res.getString("ENTITY_TYPE_INSTANCE_NAME");
				//
				// Extract the 2 portions of the unique location id
				String locationIDPrefix = fullLocationID.substring(0,1);
				// For an ID such as "X123" this gives prefix "X" and locationid "123", written as
				// separate attributes.
				String locationID = fullLocationID.substring(1);
				
				// The skip comes after the split, so an ignored row still needs an ID of at least
				// one character.
				if(ignoreLocations.contains(fullLocationID)) continue;
				
				// Only the stored value "1" maps to "true"; any other value maps to "false".
				if (isAddressable.equals("1")) isAddressable = "true";
				else isAddressable = "false";
				
				if (isInSelfTestMode.equals("1")) isInSelfTestMode = "true";
				else isInSelfTestMode = "false";
				
				// The aliasname attribute is always written, left empty when the column is null,
				// so the opening quote here always has a matching close.
				locbuff.append("<location aliasname=\"");
				if(locationAlias != null) locbuff.append(XMLExport.escapeXml(locationAlias));
				
				if(entityTypeInstanceName != null) {
					locbuff.append("\" config-group-name=\"");
					locbuff.append(XMLExport.escapeXml(entityTypeInstanceName));
				}
				locbuff.append("\" iscontainerlocation=\"");     locbuff.append(isAddressable); 
				// Description is left out when null or empty, unlike aliasname and name, which are
				// written empty.
				if(description != null && !("".equals(description))) {
					locbuff.append("\" description=\""); locbuff.append(XMLExport.escapeXml(description));
				}
				locbuff.append("\" isaddressable=\"");    locbuff.append(isAddressable); 
				locbuff.append("\" isselftestmode=\"");  locbuff.append(isInSelfTestMode); 
				locbuff.append  ("\" locationid=\"");    locbuff.append(locationID);
				locbuff.append("\" locationidprefix=\""); locbuff.append(locationIDPrefix);
				locbuff.append("\" name=\"");            if(userName != null) locbuff.append(XMLExport.escapeXml(userName));
				if(containerLocationID != null && !("".equals(containerLocationID))) {
					locbuff.append("\" parentlocationref=\"");  locbuff.append(containerLocationID); 
				}
				if(controllerControllerID != null && !("".equals(controllerControllerID))) {
					locbuff.append("\" controlleridref=\"");  locbuff.append(controllerControllerID); 
				}
				if(contactName != null && !("".equals(contactName))) {
					locbuff.append("\" contact=\"");  locbuff.append(XMLExport.escapeXml(contactName)); 
				}
				// Each attribute value is closed by the quote that begins the next attribute's
				// text, so this line closes the last value and the start tag.
				locbuff.append("\">\r\n");
				
				pstmtMD = con.prepareStatement(pQueryMD);
				// Binds the same string as `fullLocationID`, since prefix plus remainder rebuilds
				// it.
				pstmtMD.setString(1, locationIDPrefix + locationID);
				ResultSet resMD = pstmtMD.executeQuery();
				// One self-closing element per metadata row; description and value are added only
				// when non-null.
				StringBuilder mdbuf = new StringBuilder();
				while (resMD.next()) {
					String attrname = resMD.getString("ATTRNAME");
					String attrvalue = resMD.getString("ATTRVALUE");
					String attrdescription = resMD.getString("ATTRDESCRIPTION");
					mdbuf.append("<location-category-metadata name=\"");
					mdbuf.append(XMLExport.escapeXml(attrname));
					if(attrdescription != null) {
						mdbuf.append("\" description=\"");
						mdbuf.append(XMLExport.escapeXml(attrdescription));
					}
					if(attrvalue != null) {
						mdbuf.append("\" value=\"");
						mdbuf.append(XMLExport.escapeXml(attrvalue));
					}
					mdbuf.append("\"/>\r\n");
				}
				resMD.close();
				// Closed on each pass because a fresh statement is prepared for every location.
				pstmtMD.close();
				locbuff.append(mdbuf);
				
				pstmtA = con.prepareStatement(pQueryA);
				pstmtA.setString(1, fullLocationID);
				ResultSet resA = pstmtA.executeQuery();
				// Only the first address row is used; any further rows for the location are
				// ignored.
				if(resA.next()) {
					String street1 = resA.getString("STREET1");
					String street2 = resA.getString("STREET2");
					String city = resA.getString("CITY");
					String state = resA.getString("STATE1");
					String zip = resA.getString("ZIP");
					StringBuilder abuf = new StringBuilder();
					if(street1 != null && !("".equals(street1))) {
						abuf.append("street1=\"");
						abuf.append(street1);
						abuf.append("\" ");
					}
					if(street2 != null && !("".equals(street2))) {
						abuf.append("street2=\"");
						abuf.append(street2);
						abuf.append("\" ");
					}
					if(city != null && !("".equals(city))) {
						abuf.append("city=\"");
						abuf.append(city);
						abuf.append("\" ");
					}
					if(state != null && !("".equals(state))) {
						abuf.append("state=\"");
						abuf.append(state);
						abuf.append("\" ");
					}
					if(zip != null && !("".equals(zip))) {
						abuf.append("zip=\"");
						abuf.append(zip);
						abuf.append("\" ");
					}
					// The `<addressinfo>` element is emitted only if at least one address field
					// was non-empty; each attribute carries a trailing space before `/>`.
					if(abuf.length() > 0) {
						abuf.insert(0, "<addressinfo ");
						abuf.append("/>\r\n");
						locbuff.append(abuf);
					}
				}
				resA.close();
				pstmtA.close();
				
				StringBuilder locdevs = new StringBuilder();
				pstmtM = con.prepareStatement(pQueryM);
				pstmtM.setString(1, fullLocationID);
				ResultSet resM = pstmtM.executeQuery();
				while (resM.next()) {
					String deviceID = resM.getString("DEVICE_ID");
					locdevs.append("<deviceid>");
					locdevs.append(deviceID);
					locdevs.append("</deviceid>\r\n");
				}
				resM.close();
				pstmtM.close();
				// `<location-devices>` is written only when the location has at least one device
				// row.
				if(locdevs.length() > 0) {
					locdevs.insert(0, "<location-devices>\r\n");
					locdevs.append("</location-devices>\r\n");
					locbuff.append(locdevs);
				}
				locbuff.append("</location>\r\n");
			}
			res.close();
			stmt.close();
		} catch (SQLException e) {
			// The exception is not rethrown, so the XML built before the failure still goes
			// through the wrapping below.
			e.printStackTrace();
		} finally {
			// Closing a statement that was already closed in the loop has no effect under JDBC.
			XMLExport.closeQuietly(pstmtMD, pstmtA, pstmtM, stmt);
		}
		// With no exported locations the method returns an empty string and no `<locations>`
		// element.
		if(locbuff.length() > 0) {
			locbuff.insert(0, "<locations>\r\n");
			locbuff.append("</locations>\r\n");
		}
		return locbuff.toString();
	}

}
