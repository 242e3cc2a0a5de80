/*
 * Reads every row of SAGE.CONTACT and writes each as a self-closing contact element, wrapped in
 * contacts when at least one row was read. Only the name goes through XMLExport.escapeXml; phone,
 * email, pager and mobile are copied as stored.
 */
package com.ibm.se.aui.xmlexport.servlet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A helper class to extract the data from the database.
 */

public class ExtractContacts {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM " +
        "5724-Y62 " +
        "WebSphere Sensor Events " +
        "(c) Copyright IBM Corp. 2009  All rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Returns "" for an empty table. On a SQLException the trace is printed and the contacts built
     * so far are returned, still wrapped. The finally call closes the statement when the normal
     * close was skipped by an exception.
     */
    protected String extractContacts(Connection con) {

        StringBuilder contactbuff = new StringBuilder();

        Statement stmt = null;
        try {
            stmt = con.createStatement();

            ResultSet res = stmt.executeQuery("SELECT * FROM SAGE.CONTACT");
            while (res.next()) {
                String name = res.getString("NAME");
                String phone = res.getString("PHONE");
                String email = res.getString("EMAIL");
                String pager = res.getString("PAGER");
                String mobile = res.getString("MOBILE");
                contactbuff.append("<contact name =\"");
                contactbuff.append(XMLExport.escapeXml(name));
                // Optional attributes close the previous quote themselves. A contact with only a
                // name and email therefore becomes name ="..." email="..." />, and null or ""
                // columns leave no attribute at all.
                if (phone != null && !"".equals(phone)) {
                    contactbuff.append("\" phone=\"");
                    contactbuff.append(phone);
                }
                if (email != null && !"".equals(email)) {
                    contactbuff.append("\" email=\"");
                    contactbuff.append(email);
                }
                if (pager != null && !"".equals(pager)) {
                    contactbuff.append("\" pager=\"");
                    contactbuff.append(pager);
                }
                if (mobile != null && !"".equals(mobile)) {
                    contactbuff.append("\" mobile=\"");
                    contactbuff.append(mobile);
                }
                contactbuff.append("\" />\r\n");
            }
            res.close();
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            XMLExport.closeQuietly(stmt);
        }
        if (contactbuff.length() > 0) {
            contactbuff.insert(0, "<contacts>\r\n");
            contactbuff.append("</contacts>\r\n");
        }

        return contactbuff.toString();
    }

}
