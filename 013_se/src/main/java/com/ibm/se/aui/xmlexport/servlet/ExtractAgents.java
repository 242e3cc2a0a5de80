/*
 * Builds the agentconfigurations XML fragment from the agent tables through a caller-supplied JDBC
 * connection, which it leaves open. Each row of SAGE.DCAGENT becomes a configuration element. A
 * prepared query then fetches that agent's rows from SAGE.DCAGENTPROP, matched on both PID and
 * name, as nested property elements. Free-text fields go through XMLExport.escapeXml, property
 * values are URL-encoded, and other columns are written as stored.
 */
package com.ibm.se.aui.xmlexport.servlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ExtractAgents {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	
	/**
	 * On SQLException the stack trace is printed and the text built so far is still closed with
	 * the root end tag and returned, so a failure gives a partial list rather than an exception.
	 */
	protected String extractAgents(Connection con) {

		StringBuilder agentbuff = new StringBuilder();

		String pQuery = "SELECT * FROM SAGE.DCAGENTPROP " + "WHERE (AGENT_PID=? AND AGENT_NAME=?)";

		agentbuff.append("<agentconfigurations>\r\n");

		Statement stmt = null;
		PreparedStatement pstmt = null;

		try {

			stmt = con.createStatement();
			ResultSet res = stmt.executeQuery("SELECT * FROM SAGE.DCAGENT");

			while (res.next()) {

				String agentName = res.getString("AGENT_NAME");
				String agentPID = res.getString("AGENT_PID");
				String entityTypeName = res.getString("ENTITY_TYPE_NAME");
				String bundleName = res.getString("BUNDLE_NAME");
				String bundleVersion = res.getString("BUNDLE_VERSION");
				String description = res.getString("DESCRIPTION");
				String isFactoryPID = res.getString("IS_FACTORY_PID");

				// Only the exact value "Y" marks a factory configuration; null, "N" or any other
				// value produces a plain pid attribute.
				if (isFactoryPID != null && "Y".equals(isFactoryPID)) {
					agentbuff.append("<configuration factoryPid=\"");
				} else {
					agentbuff.append("<configuration pid=\"");
				}

				agentbuff.append(agentPID);

				agentbuff.append("\" name=\"");
				agentbuff.append(XMLExport.escapeXml(agentName));
				agentbuff.append("\" config-group-type=\"");
				// The config-group-type attribute is always written, left empty when the column is
				// null or blank, while the bundle and description attributes below are left out
				// entirely in that case.
				if (entityTypeName != null && !"".equals(entityTypeName)) {
					agentbuff.append(entityTypeName);
				}
				agentbuff.append("\"");
				if (bundleName != null && !"".equals(bundleName)) {
					agentbuff.append(" bundlename=\"");
					agentbuff.append(bundleName);
					agentbuff.append("\"");
				}

				if (bundleVersion != null && !"".equals(bundleVersion)) {
					agentbuff.append(" bundleversion=\"");
					agentbuff.append(bundleVersion);
					agentbuff.append("\"");
				}
				if (description != null && !"".equals(description)) {
					agentbuff.append(" description=\"");
					agentbuff.append(XMLExport.escapeXml(description));
					agentbuff.append("\"");
				}

				agentbuff.append(">\r\n<properties>\r\n");

				// The property statement is prepared once per agent and closed at the end of each
				// iteration; the finally block closes it again only if a failure stopped the loop
				// early.
				pstmt = con.prepareStatement(pQuery);
				pstmt.setString(1, agentPID);
				pstmt.setString(2, agentName);

				ResultSet resDC = pstmt.executeQuery();

				while (resDC.next()) {
					String propName = resDC.getString("PROP_NAME");
					String propValue = resDC.getString("PROP_VALUE");
					String propType = resDC.getString("PROP_TYPE");
					String propDescription = resDC.getString("PROP_DESCRIPTION");
					String cardinality = resDC.getString("CARDINALITY");
					String isRequired = resDC.getString("IS_REQUIRED");

					agentbuff.append("<property key=\"");
					agentbuff.append(propName);
					agentbuff.append("\"");

					if (propValue != null && !"".equals(propValue)) {
						
						try {
							// URL encoding makes the value attribute-safe without XML escaping;
							// for example "a b&c" becomes "a+b%26c". If UTF-8 were not supported,
							// the raw value would be written instead.
							propValue = URLEncoder.encode(propValue, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						agentbuff.append(" value=\"");
						agentbuff.append(propValue);
						agentbuff.append("\"");
					}
					if (propType != null && !"".equals(propType)) {
						agentbuff.append(" type=\"");
						agentbuff.append(propType);
						agentbuff.append("\"");
					}
					if (propDescription != null && !"".equals(propDescription)) {
						agentbuff.append(" description=\"");
						agentbuff.append(XMLExport.escapeXml(propDescription));
						agentbuff.append("\"");
					}
					if (cardinality != null && !"".equals(cardinality)) {
						agentbuff.append(" cardinality=\"");
						agentbuff.append(cardinality);
						agentbuff.append("\"");
					}
					if (isRequired != null && !"".equals(isRequired)) {
						agentbuff.append(" required=\"");
						agentbuff.append(isRequired);
						agentbuff.append("\"");
					}

					agentbuff.append(" />\r\n");
				}

				resDC.close();
				pstmt.close();

				agentbuff.append("</properties>\r\n</configuration>\r\n");
			}

			res.close();
			stmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			XMLExport.closeQuietly(pstmt, stmt);
		}

		agentbuff.append("</agentconfigurations>\r\n");

		return agentbuff.toString();

	}

}
