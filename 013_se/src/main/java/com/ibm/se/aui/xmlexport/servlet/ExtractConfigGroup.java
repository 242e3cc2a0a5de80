/*
 * Builds an XML fragment of configuration groups from the SAGE schema, one configurationgroup
 * element per ENTITYTYPEINSTANCE row. For each group, extractGroups first writes the group's
 * metadata rows. It then reads agent property rows from DCCONTROLLERAGENT when the entity type is
 * "ControllerType" and from DCDEVICELOCATIONAGENT otherwise. Those rows are collected per agent in
 * a map whose values are still-open configuration elements, and each element is closed as the map
 * is copied into the group. Text fields go through XMLExport.escapeXml, and statements left open
 * by an exception are closed at the end through XMLExport.closeQuietly.
 */
package com.ibm.se.aui.xmlexport.servlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A helper class to extract the data from the database.
 */
public class ExtractConfigGroup {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM " +
        "5724-Y62 " +
        "WebSphere Sensor Events " +
        "(c) Copyright IBM Corp. 2009  All rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Returns every group wrapped in configurationgroups, or "" when ENTITYTYPEINSTANCE is empty,
     * because the wrapper is added only to a non-empty buffer. A SQLException is printed, and
     * whatever was built up to that point is returned, wrapped if non-empty, so a failure part-way
     * through a group yields a fragment whose last elements are unclosed.
     */
    protected String extractGroups(Connection con) {

        StringBuilder groupbuff = new StringBuilder();

        String pQueryM = "SELECT * FROM SAGE.ENTITYTYPEINSTANCEMETADATA WHERE ENTITY_TYPE_INSTANCE_NAME=?";
        String pQueryPC = "SELECT * FROM SAGE.DCCONTROLLERAGENT WHERE ENTITY_TYPE_INSTANCE_NAME=?";
        String pQueryPDL = "SELECT * FROM SAGE.DCDEVICELOCATIONAGENT WHERE ENTITY_TYPE_INSTANCE_NAME=?";
        String pQueryA = "SELECT * FROM SAGE.DCAGENT WHERE (AGENT_PID=? AND AGENT_NAME=?)";

        // Declared outside the try so the finally block can reach them. pstmtM, pstmtP and pstmtA
        // are re-prepared for each group or agent and closed inside the loop, so the finally call
        // only sees the last statement each variable held.
        Statement stmt = null;
        PreparedStatement pstmtM = null;
        PreparedStatement pstmtP = null;
        PreparedStatement pstmtA = null;
        try {
            stmt = con.createStatement();
            ResultSet res = stmt.executeQuery("SELECT * FROM SAGE.ENTITYTYPEINSTANCE");
            while (res.next()) {
                String instanceName = res.getString("INSTANCE_NAME");
                String description = res.getString("DESCRIPTION");
                String entityTypeName = res.getString("ENTITY_TYPE_NAME");
                String entityCategory = res.getString("ENTITY_CATEGORY");
                // Each optional attribute starts by closing the previous value's quote, so the tag
                // stays well-formed whichever attributes are skipped. Category and type are always
                // emitted and left empty when the column is null or "". For example, null category
                // and description give config-group-category="" config-group-name="...".
                groupbuff.append("<configurationgroup config-group-category=\"");
                if (entityCategory != null&&!"".equals(entityCategory)) {
                    groupbuff.append(entityCategory);
                }
                if (description != null&&!"".equals(description)) {
                    groupbuff.append("\" config-group-description=\"");
                    groupbuff.append(XMLExport.escapeXml(description));
                }
                groupbuff.append("\" config-group-name=\"");
                groupbuff.append(XMLExport.escapeXml(instanceName));
                groupbuff.append("\" config-group-type=\"");
                if (entityTypeName != null&&!"".equals(entityTypeName)) {
                    groupbuff.append(entityTypeName);
                }
                groupbuff.append("\">\r\n");

                // Metadata rows are looked up by the group's INSTANCE_NAME. The name attribute is
                // appended as stored, while value and description pass through escapeXml and are
                // omitted when null or empty.
                pstmtM = con.prepareStatement(pQueryM);
                pstmtM.setString(1, instanceName);
                ResultSet resM = pstmtM.executeQuery();
                while (resM.next()) {
                    String attrName = resM.getString("ATTRNAME");
                    String attrValue = resM.getString("ATTRVALUE");
                    String attrDescription = resM.getString("ATTRDESCRIPTION");
                    groupbuff.append("<config-group-metadata name=\"");
                    groupbuff.append(attrName);
                    if (attrValue != null&&!"".equals(attrValue)) {
                        groupbuff.append("\" value=\"");
                        groupbuff.append(XMLExport.escapeXml(attrValue));
                    }
                    if (attrDescription != null&&!"".equals(attrDescription)) {
                        groupbuff.append("\" description=\"");
                        groupbuff.append(XMLExport.escapeXml(attrDescription));
                    }
                    groupbuff.append("\" />\r\n");
                }
                resM.close();
                pstmtM.close();

                // configuration XML per agent, keyed by agent PID followed by agent name
                HashMap agentconfigurations = new HashMap();
                pstmtP = null;
                // Only the exact type name "ControllerType" selects the controller-agent table;
                // any other type, including null, reads the device-location agent table. Both
                // tables are expected to have the same PROP_* columns read below.
                if (entityTypeName != null && "ControllerType".equals(entityTypeName)) {
                    pstmtP = con.prepareStatement(pQueryPC);
                } else {
                    pstmtP = con.prepareStatement(pQueryPDL);
                }
                pstmtP.setString(1, instanceName);
                ResultSet resP = pstmtP.executeQuery();
                while (resP.next()) {
                    String agentName = resP.getString("AGENT_NAME");
                    String agentPID = resP.getString("AGENT_PID");
                    String propName = resP.getString("PROP_NAME");
                    String propValue = resP.getString("PROP_VALUE");
                    String propType = resP.getString("PROP_TYPE");
                    String propDescription = resP.getString("PROP_DESCRIPTION");
                    String cardinality = resP.getString("CARDINALITY");
                    String isRequired = resP.getString("IS_REQUIRED");

                    // The key is the PID string followed directly by the agent name, for example
                    // "pidA" + "reader1" gives "pidA" + "reader1" as one string. A key already
                    // present means the agent's configuration header and properties element were
                    // opened by an earlier row, so only another property is appended.
                    if (agentconfigurations.containsKey(agentPID+agentName)) {
                        StringBuilder prop = (StringBuilder) agentconfigurations.get(agentPID+agentName);
                        prop.append("<property key=\"");
                        prop.append(propName);
                        if (propValue != null&&!"".equals(propValue)) {
                            try {
                                // Only property values are URL-encoded as UTF-8, so a space
                                // becomes "+" and "&" becomes "%26". Description is XML-escaped;
                                // type, cardinality and required are written as stored. Every Java
                                // platform must support UTF-8, so the catch is not expected to
                                // run; if it did, the raw value would be kept.
                                propValue = URLEncoder.encode(propValue,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            prop.append("\" value=\"");
                            prop.append(propValue);
                        }
                        if (propDescription != null&&!"".equals(propDescription)) {
                            prop.append("\" description=\"");
                            prop.append(XMLExport.escapeXml(propDescription));
                        }
                        if (propType != null&&!"".equals(propType)) {
                            prop.append("\" type=\"");
                            prop.append(propType);
                        }
                        if (cardinality != null&&!"".equals(cardinality)) {
                            prop.append("\" cardinality=\"");
                            prop.append(cardinality);
                        }
                        if (isRequired != null&&!"".equals(isRequired)) {
                            prop.append("\" required=\"");
                            prop.append(isRequired);
                        }
                        prop.append("\" />\r\n");
                        agentconfigurations.put(agentPID+agentName, prop);
                    } else {
                        // First row seen for this agent: its header fields come from DCAGENT,
                        // matched on both PID and name, and only the first matching row is used.
                        // If DCAGENT has no match, this property row is dropped and no map entry
                        // is made, so a later row for the same agent repeats the lookup.
                        pstmtA = con.prepareStatement(pQueryA);
                        pstmtA.setString(1, agentPID);
                        pstmtA.setString(2, agentName);
                        ResultSet resA = pstmtA.executeQuery();
                        if (resA.next()) {
                            String cgType = resA.getString("ENTITY_TYPE_NAME");
                            String bundleName = resA.getString("BUNDLE_NAME");
                            String bundleVersion = resA.getString("BUNDLE_VERSION");
                            String cgDescription = resA.getString("DESCRIPTION");
                            String isFactoryPID = resA.getString("IS_FACTORY_PID");
                            StringBuilder prop = new StringBuilder();
                            // Only the exact value "Y" selects the factoryPid attribute; null, "N"
                            // or a lower-case "y" all produce pid.
                            if (isFactoryPID != null&& "Y".equals(isFactoryPID)) {
                                prop.append("<configuration factoryPid=\"");
                            } else {
                                prop.append("<configuration pid=\"");
                            }
                            prop.append(agentPID);
                            prop.append("\" name=\"");
                            prop.append(XMLExport.escapeXml(agentName));
                            prop.append("\" config-group-type=\"");
                            if (cgType != null&&!"".equals(cgType)) {
                                prop.append(cgType);
                            }
                            // Unlike the property tags, these header attributes each close their
                            // own quote, because the header ends with ">" rather than " />".
                            prop.append("\"");
                            if (bundleName != null&&!"".equals(bundleName)) {
                                prop.append(" bundlename=\"");
                                prop.append(bundleName);
                                prop.append("\"");
                            }
                            if (bundleVersion != null&&!"".equals(bundleVersion)) {
                                prop.append(" bundleversion=\"");
                                prop.append(bundleVersion);
                                prop.append("\"");
                            }
                            if (cgDescription != null&&!"".equals(cgDescription)) {
                                prop.append(" description=\"");
                                prop.append(XMLExport.escapeXml(cgDescription));
                                prop.append("\"");
                            }
                            // Opens properties and writes the first property, but closing tags are
                            // not written here. The builder is left open so later rows for the
                            // same agent can append, and the closing tags are added when the map
                            // is copied out.
                            prop.append(">\r\n<properties>\r\n");
                            prop.append("<property key=\"");
                            prop.append(propName);
                            // Same attribute sequence as the existing-agent branch, including
                            // URL-encoding of the value.
                            if (propValue != null&&!"".equals(propValue)) {
                                try {
                                    propValue = URLEncoder.encode(propValue,"UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                prop.append("\" value=\"");
                                prop.append(propValue);
                            }
                            if (propDescription != null&&!"".equals(propDescription)) {
                                prop.append("\" description=\"");
                                prop.append(XMLExport.escapeXml(propDescription));
                            }
                            if (propType != null&&!"".equals(propType)) {
                                prop.append("\" type=\"");
                                prop.append(propType);
                            }
                            if (cardinality != null&&!"".equals(cardinality)) {
                                prop.append("\" cardinality=\"");
                                prop.append(cardinality);
                            }
                            if (isRequired != null&&!"".equals(isRequired)) {
                                prop.append("\" required=\"");
                                prop.append(isRequired);
                            }
                            prop.append("\" />\r\n");
                            agentconfigurations.put(agentPID+agentName, prop);
                        }
                        resA.close();
                        pstmtA.close();
                    }

                }

                resP.close();
                pstmtP.close();

                // HashMap iteration order is unspecified, so configurations appear in hash order
                // rather than query order. Each stored builder is followed by the closing
                // properties and configuration tags it was left without. With no agent rows, an
                // empty agentconfigurations element is still written.
                StringBuilder agentbuff = new StringBuilder();
                agentbuff.append("<agentconfigurations>\r\n");
                Iterator iter = agentconfigurations.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    StringBuilder value = (StringBuilder) agentconfigurations.get(key);
                    agentbuff.append(value);
                    agentbuff.append("</properties>\r\n</configuration>\r\n");
                }
                agentbuff.append("</agentconfigurations>\r\n");
                groupbuff.append(agentbuff);
                groupbuff.append("</configurationgroup>\r\n");
            }
            res.close();
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            XMLExport.closeQuietly(pstmtA, pstmtP, pstmtM, stmt);
        }
        // The wrapper is inserted at the front only after all groups are written, so an empty
        // result stays "" rather than an empty configurationgroups element.
        if (groupbuff.length() > 0) {
            groupbuff.insert(0, "<configurationgroups>\r\n");
            groupbuff.append("</configurationgroups>\r\n");
        }

        return groupbuff.toString();
    }

}
