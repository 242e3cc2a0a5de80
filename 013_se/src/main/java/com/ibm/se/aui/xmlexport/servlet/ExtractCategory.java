/*
 * Writes one category XML element, using the given group type and name, together with the metadata
 * rows stored for that category.
 */
package com.ibm.se.aui.xmlexport.servlet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ExtractCategory {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	public String extractCategory(String categoryName, String groupType, Connection con) {

		StringBuilder catbuff = new StringBuilder();
	
		// Rows are matched only on the category name; the group type is copied into the output and
		// not used in the query.
		String pQuery = "SELECT * FROM SAGE.ENTITYCATEGORYMETADATA " + "WHERE ENTITY_CATEGORY=?";
		PreparedStatement pstmt = null;

		
		try {
			
			catbuff.append("<category config-group-type=\"");
			catbuff.append(groupType);
			catbuff.append("\" name=\"");
			catbuff.append(categoryName);
			catbuff.append("\"");

			pstmt = con.prepareStatement(pQuery);
			pstmt.setString(1, categoryName);

			ResultSet res = pstmt.executeQuery();

			// The first next() both tests for rows and moves to the first one, so the loop is a
			// do-while; no metadata gives a self-closing element, for example a category named X
			// with no rows gives a single category element for X ending in " />".
			if (res.next()) {

				catbuff.append(">\r\n");

				do {

					String attrname = res.getString("ATTRNAME");
					String attrvalue = res.getString("ATTRVALUE");
					String attrdescription = res.getString("ATTRDESCRIPTION");

					catbuff.append("<category-metadata name=\"");
					catbuff.append(attrname);
					catbuff.append("\"");
					// Null value or description columns are omitted rather than written as empty
					// attributes; only the description is escaped.
					if (attrvalue != null) {
						catbuff.append(" defaultvalue=\"");
						catbuff.append(attrvalue);
						catbuff.append("\"");
					}

					if (attrdescription != null) {
						catbuff.append(" description=\"");
						catbuff.append(XMLExport.escapeXml(attrdescription));
						catbuff.append("\"");
					}

					catbuff.append(" />\r\n");

				} while (res.next());

				catbuff.append("</category>\r\n");

			} else {

				catbuff.append(" />\r\n");
			}
			
			
			res.close();
			pstmt.close();

		} catch (SQLException e) {
			// A failed query is printed and whatever text was appended before it is returned, with
			// the statement closed in finally.
			e.printStackTrace();
		} finally {
			XMLExport.closeQuietly(pstmt);
		}

		
		return catbuff.toString();

	}

}
