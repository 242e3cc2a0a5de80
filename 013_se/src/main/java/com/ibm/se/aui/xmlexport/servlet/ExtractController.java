/*
 * Renders one controller, found by id in SAGE.CONTROLLER, as a controller element. The element
 * holds that controller's rows from OBJECTINSTANCEMETADATA and the ids of its rows in
 * SAGE.LOCATION. The XML is built by string concatenation, and statements left open by an
 * exception are closed through XMLExport.closeQuietly.
 */
package com.ibm.se.aui.xmlexport.servlet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A helper class to extract the data from the database.
 */
public class ExtractController {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM " +
        "5724-Y62 " +
        "WebSphere Sensor Events " +
        "(c) Copyright IBM Corp. 2009  All rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * controllerid must be the full stored id, prefix included. If no row matches, the result is
     * just "\r\n". A SQLException is printed and the partial string is returned without that
     * trailing "\r\n".
     */
    public String extractController(String controllerid, Connection con) {

        String pQuery = "SELECT * FROM SAGE.CONTROLLER WHERE CONTROLLER_ID=?";
        String pQueryL = "SELECT * FROM SAGE.LOCATION WHERE CONTROLLER_CONTROLLER_ID=?";
        String pQueryM = "SELECT * FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME=?";

        String xmlString = "";
        String xmlEnd = "\r\n";
        String agentconfigurationsString = "";
        PreparedStatement pstmt = null;
        PreparedStatement pstmtM = null;
        PreparedStatement pstmtL = null;

        try {

            pstmt = con.prepareStatement(pQuery);
            pstmt.setString(1, controllerid);
            ResultSet res = pstmt.executeQuery();
            while (res.next()) {
                String fullControllerId = res.getString("CONTROLLER_ID");
                String alertAgenThrshold = res.getString("ALERTAGENTTHRESHOLD");
                String macaddress = res.getString("MACADDRESS");
                String username = res.getString("USERNAME");
                String entityTypeInstanceName = res.getString("ENTITY_TYPE_INSTANCE_NAME");
                //split the stored id into its one-character prefix and the rest
                String controlleridprefix = fullControllerId.substring(0, 1);
                String controller_id = fullControllerId.substring(1);

                // For a stored id "C7", controlleridprefix is "C" and controllerid is "7". The
                // group name and controller name are escaped, while alertlevel and macaddress are
                // written as stored.
                String configurationgroupString = "<controller alertlevel=\"" + alertAgenThrshold + "\" config-group-name=\"" + XMLExport.escapeXml(entityTypeInstanceName) + "\" " +
                                                  "controllerid=\"" + controller_id + "\" controlleridprefix=\"" + controlleridprefix + "\" " +
                                                  "controllername=\""+XMLExport.escapeXml(username)+"\" "+"macaddress=\""+ macaddress+"\">\r\n";

                xmlString += configurationgroupString;
                //CAT Metadata for Controller
                pstmtM = con.prepareStatement(pQueryM);
                // Prefix plus remainder recombines to the full stored id, so metadata is keyed by
                // the same value as CONTROLLER_ID.
                pstmtM.setString(1, controlleridprefix + controller_id);
                ResultSet resM = pstmtM.executeQuery();
                while (resM.next()) {
                    String attrname = resM.getString("ATTRNAME");
                    String attrvalue = resM.getString("ATTRVALUE");
                    String attrdescription = resM.getString("ATTRDESCRIPTION");
                    // Metadata rows with a null ATTRVALUE are left out entirely. A present value
                    // is written with description always included, even when the description
                    // column is empty.
                    if (attrvalue!=null){
                        xmlString += "<controller-category-metadata name=\"" + attrname + "\" value=\"" + XMLExport.escapeXml(attrvalue) + "\" description=\"" + XMLExport.escapeXml(attrdescription) + "\"/>\r\n";
                    }
                }
                resM.close();
                pstmtM.close();

                //List Locations for Controller
                xmlString += "<controller-locations>\r\n";
                pstmtL = con.prepareStatement(pQueryL);
                // Locations are matched on their CONTROLLER_CONTROLLER_ID column using the full
                // id, prefix included. A controller with no locations still gets an empty
                // controller-locations element.
                pstmtL.setString(1, fullControllerId);
                ResultSet resL = pstmtL.executeQuery();
                while (resL.next()) {
                    String location_id = resL.getString("LOCATION_ID");
                    xmlString += "<locationid>" + location_id + "</locationid>\r\n";
                }
                resL.close();
                pstmtL.close();
                //close controller locations
                xmlString += "</controller-locations>\r\n";
                xmlString += "</controller>\r\n";
                //agent config stuff
                xmlString += agentconfigurationsString;

            }
            res.close();
            pstmt.close();
            xmlString += xmlEnd;
            // Returning from inside the try still runs the finally block, so any statements not
            // yet closed are closed on this path too.
            return xmlString;

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            XMLExport.closeQuietly(pstmtL, pstmtM, pstmt);
        }
        return xmlString;
    }

}
