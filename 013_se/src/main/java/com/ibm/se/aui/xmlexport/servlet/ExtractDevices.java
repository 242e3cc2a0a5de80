/*
 * Reads SAGE.DEVICE. extractConfigDevice renders one device and its OBJECTINSTANCEMETADATA rows as
 * a device element. Three lookups each return one column from the first DEVICE row matching a
 * device id or a location id. Each lookup returns null when no row matches or when a SQLException
 * is caught and printed.
 */
package com.ibm.se.aui.xmlexport.servlet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A helper class to extract the data from the database.
 */
public class ExtractDevices {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM " +
        "5724-Y62 " +
        "WebSphere Sensor Events " +
        "(c) Copyright IBM Corp. 2009  All rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * deviceID must be the full id, prefix included. With no matching row the result is "\r\n". On
     * a SQLException the trace is printed and the partial string is returned without the trailing
     * "\r\n".
     */
    public String extractConfigDevice(String deviceID, Connection con) {

        String xmlString = "";
        String xmlEnd = "\r\n";
        String agentconfigurationsString = "";

        String pQuery = "SELECT * FROM SAGE.DEVICE WHERE DEVICE_ID=?";
        String pQueryM = "SELECT * FROM SAGE.OBJECTINSTANCEMETADATA WHERE OBJECT_INSTANCE_NAME=?";
        PreparedStatement pstmt = null;
        PreparedStatement pstmtM = null;

        try {

            pstmt = con.prepareStatement(pQuery);
            pstmt.setString(1, deviceID);
            ResultSet res = pstmt.executeQuery();

            while (res.next()) {
                String instance_name = res.getString("INSTANCE_NAME");
                String device_Name = res.getString("DEVICE_NAME");
                //split the id into its one-character prefix and the rest
                String deviceidprefix = deviceID.substring(0, 1);
                // The parameter itself is reassigned, so for "R12" the prefix is "R" and
                // deviceid="12" is written. The metadata lookup below rejoins them as "R12" to
                // match OBJECT_INSTANCE_NAME.
                deviceID = deviceID.substring(1);

                String configurationgroupString = "<device config-group-name=\"" + XMLExport.escapeXml(instance_name) + "\" deviceid=\"" + deviceID + "\" "
                + "deviceidprefix=\"" + deviceidprefix + "\" devicename=\"" + XMLExport.escapeXml(device_Name) + "\">\r\n";

                xmlString += configurationgroupString;
                //Device Metadata
                pstmtM = con.prepareStatement(pQueryM);
                pstmtM.setString(1, deviceidprefix + deviceID);
                ResultSet resM = pstmtM.executeQuery();
                while (resM.next()) {
                    String attrname = resM.getString("ATTRNAME");
                    String attrvalue = resM.getString("ATTRVALUE");
                    String attrdescription = resM.getString("ATTRDESCRIPTION");
                    // Every metadata row is written, with value and description always present and
                    // escaped, unlike the controller export, which skips rows with a null value.
                    xmlString += "<device-category-metadata name=\"" + attrname + "\" value=\"" + XMLExport.escapeXml(attrvalue) + "\" description=\"" + XMLExport.escapeXml(attrdescription) + "\"/>\r\n";
                }
                resM.close();
                pstmtM.close();
                xmlString += "</device>\r\n";
                //agent config stuff
                xmlString += agentconfigurationsString;
            }
            res.close();
            pstmt.close();
            xmlString += xmlEnd;
            return xmlString;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            XMLExport.closeQuietly(pstmtM, pstmt);
        }

        return xmlString;
    }

    /**
     * Returns the INSTANCE_NAME of the first device with this id, the same value written as
     * config-group-name by extractConfigDevice. The id is the full stored id, prefix included.
     */
    public String findDevicegroup(String deviceid, Connection con) {

        String deviceGroup = null;
        String pQuery = "SELECT * FROM SAGE.DEVICE WHERE DEVICE_ID=?";

        try {

            PreparedStatement pstmt = con.prepareStatement(pQuery);
            pstmt.setString(1, deviceid);
            ResultSet res = pstmt.executeQuery();
            if (res.next()) {
                deviceGroup = res.getString("INSTANCE_NAME");
            }
            res.close();
            pstmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceGroup;
    }

    /**
     * Maps a location to the DEVICE_ID of the first device row the database returns for it. If
     * several devices share the location, only that first one is reported.
     */
    public String findDeviceid4locationid(String locationid, Connection con) {

        String deviceid = null;
        String pQuery = "SELECT * FROM SAGE.DEVICE WHERE LOCATION_ID=?";

        try {

            PreparedStatement pstmt = con.prepareStatement(pQuery);
            pstmt.setString(1, locationid);
            ResultSet res = pstmt.executeQuery();
            if (res.next()) {
                deviceid = res.getString("DEVICE_ID");
            }
            res.close();
            pstmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceid;
    }

    /**
     * Same location match as findDeviceid4locationid but returns the device's INSTANCE_NAME. It
     * runs its own query, so the two calls can disagree if the table changes in between.
     */
    public String findDeviceGroup4locationid(String locationid, Connection con) {

        String deviceGroup = null;
        String pQuery = "SELECT * FROM SAGE.DEVICE WHERE LOCATION_ID=?";

        try {

            PreparedStatement pstmt = con.prepareStatement(pQuery);
            pstmt.setString(1, locationid);
            ResultSet res = pstmt.executeQuery();
            if (res.next()) {
                deviceGroup = res.getString("INSTANCE_NAME");
            }
            res.close();
            pstmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceGroup;
    }
}
