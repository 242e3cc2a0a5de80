package com.ibm.se.aui.xmlexport.servlet;

import com.ibm.se.cmn.utils.db.DBUtils;
import com.ibm.se.cmn.utils.logger.AdminUILogger;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.ResourceBundle;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet is the main instance entry point to extract all SE instance data
 * in XML format
 * <ul>
 * <li>Runs a number of sub-extracts to extract all SE instance data in XML
 * format.</li>
 * <li>Agents, categories, config-groups, devices, locations, contacts and
 * controllers are extracted in XML.</li>
 * <li>A list of informational text is built up for display to the user,
 * indicating progress of the extract and returned in the servlet response to
 * the UI.</li>
 * </ul>
 */

public class XMLExport extends HttpServlet implements Servlet {

    private static final long serialVersionUID = 1L;

    private static String DIVIDER = "-------------------------";

    private ResourceBundle rb = null;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM " + "5724-Y62 "
            + "WebSphere Sensor Events " + "(c) Copyright IBM Corp. 2009  " + "All rights reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Initialize the servlet by loading the message resource bundle
     * 
     */
    @Override
    public void init() {
        rb = ResourceBundle.getBundle("com.ibm.se.aui.web.resources.Messages");
    }

    /**
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    /**
     * Entry point for the XMLExport servlet
     * 
     * Invoke the XML extractor and pass the output file specified on the call
     * from the UI. Build up messages from the extractor and return them in the
     * servlet response
     * 
     * @param request
     *            - from the UI to extract all SE data in XML format
     * 
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String message = null;
        LinkedList usermessages = new LinkedList();
        try {
            //
            // Verify the output file is ok
            Object out = request.getParameter("outputFile");

            if (fileOutOK(out)) {
                //
                // Call the extractor
                LinkedList messages = runextract(out.toString());
                //
                // Build up the messages to the user
                usermessages.addAll(messages);
                message = rb.getString("export.xml.success");
                usermessages.addFirst(message);
                //
                // Add divider after success message
                if (usermessages.size() > 1)
                    usermessages.add(1, DIVIDER);

            }

        } catch (Exception e) {
            //
            // Build up error messages to the user
            usermessages.addFirst(e.getLocalizedMessage());
            message = rb.getString("export.xml.fail");
            usermessages.addFirst(message);
        }
        AdminUILogger.singleton().trace(this, "doPost", "message=" + message);
        AdminUILogger.singleton().trace(this, "doPost", "usermessages=" + usermessages.toString());
        //
        // Build the response for the user
        response.setCharacterEncoding("UTF-8");
        OutputStream os = response.getOutputStream();
        DataOutputStream dos = new DataOutputStream(os);
        ListIterator itr = usermessages.listIterator();
        //
        // Write out the messages to the user
        while (itr.hasNext())
            dos.write((itr.next().toString() + "\r\n").getBytes("UTF-8"));
        dos.close();

    }

    /**
     * Ensure the output is ok
     * 
     * @param out
     *            - specified by the user in the UI
     * @return true if file is ok
     * @throws IOException
     *             - to communicate error back to the user
     */
    protected boolean fileOutOK(Object out) throws IOException {
        if (out == null || out.toString().length() <= 0)
            throw new IOException(rb.getString("export.xml.outputfile.error"));
        return true;
    }

    /**
     * Sequential process to run sub-extracts to build the full extract all SE
     * in XML
     * 
     * @param fileOut
     *            - the user specified file name to write the extract output
     * @return a list of informational messages to be returned to the user
     * @throws Exception
     *             - to signal an error to the user
     */
    protected LinkedList runextract(String fileOut) throws Exception {
        LinkedList messages = new LinkedList();
        String message = null;
        //
        // Buffer to accumulate all XML text
        StringBuilder xmlbuff = new StringBuilder();
        ExtractConfigGroup extractConfigGroup = new ExtractConfigGroup();
        ExtractDevices extractDevice = new ExtractDevices();
        ExtractLocation extractLocation = new ExtractLocation();
        ExtractController extractController = new ExtractController();
        ExtractCategory extractCategory = new ExtractCategory();
        ExtractContacts extractContacts = new ExtractContacts();
        ExtractAgents extractAgents = new ExtractAgents();
        Connection con = null;
        Statement stmt = null;

        try {
            //
            // Get SE database connection
            con = DBUtils.getDataSource().getConnection();
            con.setAutoCommit(false);
            stmt = con.createStatement();
            ResultSet res = null;
            //
            // Generate the XML header
            xmlbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
            xmlbuff
                    .append("<ibmrfidconfigadmin:configurationAdmin dest=\"\" dts=\"2001-12-31T12:00:00\" orig=\"export\" version=\"7.0\" xmlns:ibmrfidconfigadmin=\"http://www.ibm.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.ibm.com IBMRFIDConfigAdmin.xsd\">\r\n");
            xmlbuff.append("<requests>\r\n");
            xmlbuff.append("<request type=\"update\" cascade=\"true\">\r\n");

            //
            // Get XML for registered Agents
            messages.add(rb.getString("export.xml.extract.agents"));
            xmlbuff.append(extractAgents.extractAgents(con));

            //
            // Generate extract contents in the serverconfigurations element
            xmlbuff.append("<serverconfigurations>\r\n");
            //
            // Get all categories
            StringBuilder cat = new StringBuilder();
            res = stmt.executeQuery("SELECT * FROM SAGE.ENTITYCATEGORY");
            while (res.next()) {
                String entityCategory = res.getString("ENTITY_CATEGORY");
                String entityType = res.getString("ENTITY_TYPE_NAME");
                cat.append(extractCategory.extractCategory(entityCategory, entityType, con));
                message = rb.getString("export.xml.extract.category");
                Object[] param = { entityCategory };
                messages.add(MessageFormat.format(message, param));
            }
            res.close();
            //
            // Are there any?
            if (cat.length() > 0) {
                cat.insert(0, "<categories>\r\n");
                cat.append("</categories>\r\n");
            }
            xmlbuff.append(cat);
            //
            // Get all config-groups
            messages.add(rb.getString("export.xml.extract.cfggroup"));
            xmlbuff.append(extractConfigGroup.extractGroups(con));
            //
            // Get all device instances
            StringBuilder dv = new StringBuilder();
            res = stmt.executeQuery("SELECT * FROM SAGE.DEVICE");
            while (res.next()) {
                String deviceID = res.getString("DEVICE_ID");
                dv.append(extractDevice.extractConfigDevice(deviceID, con));
                message = rb.getString("export.xml.extract.device");
                Object[] param = { deviceID };
                messages.add(MessageFormat.format(message, param));
            }
            res.close();
            //
            // Are there any?
            if (dv.length() > 0) {
                dv.insert(0, "<devices>\r\n");
                dv.append("</devices>\r\n");
            }
            xmlbuff.append(dv);
            //
            // Get XML for locations
            messages.add(rb.getString("export.xml.extract.location"));
            xmlbuff.append(extractLocation.extractLocations(con));
            //
            // Get XML for contacts
            messages.add(rb.getString("export.xml.extract.contacts"));
            xmlbuff.append(extractContacts.extractContacts(con));
            //
            // Get all controllers
            StringBuilder ctrl = new StringBuilder();
            res = stmt.executeQuery("SELECT * FROM SAGE.CONTROLLER");
            while (res.next()) {
                String controllerID = res.getString("CONTROLLER_ID");
                ctrl.append(extractController.extractController(controllerID, con));
                message = rb.getString("export.xml.extract.controller");
                Object[] param = { controllerID };
                messages.add(MessageFormat.format(message, param));
            }
            res.close();
            //
            // Are there any?
            if (ctrl.length() > 0) {
                ctrl.insert(0, "<controllers>\r\n");
                ctrl.append("</controllers>\r\n");
            }
            xmlbuff.append(ctrl);
            //
            // Close off serverconfigurations
            xmlbuff.append("</serverconfigurations>\r\n");
            //
            // Close off all resources, discarding any changes
            stmt.close();
            con.rollback();
            con.close();
        }
        //
        // Database failures will be returned to the user
        catch (SQLException e) {
            e.printStackTrace();
            throw new Exception(rb.getString("export.xml.database.error"));
        }
        //
        // Any other failure, such as getting the data source, is returned
        // to the user
        catch (Exception e) {
            e.printStackTrace();
            throw new Exception(rb.getString("export.xml.datasource.error"));
        }
        finally {
            closeQuietly(stmt);
            if (con != null) {
                try {
                    if (!con.isClosed())
                        con.rollback();
                } catch (SQLException e) {
                }
                try {
                    con.close();
                } catch (SQLException e) {
                }
            }
        }
        //
        // Close off the XML elements
        xmlbuff.append("</request>\r\n");
        xmlbuff.append("</requests>\r\n");
        xmlbuff.append("</ibmrfidconfigadmin:configurationAdmin>\r\n");
        //
        // Write it all out to the target file
        BufferedWriter output = null;
        try {
            output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileOut), "UTF-8"));
            output.write(xmlbuff.toString());
            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(rb.getString("export.xml.output.error"));
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
        return messages;
    }

    /**
     * Closes each statement that was opened, and with it its current result set; a failure to
     * close is printed.
     */
    static void closeQuietly(Statement... statements) {
        for (Statement s : statements) {
            if (s != null) {
                try {
                    s.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Escapes the XML special characters of a stored value for the export document; null stays null.
     */
    static String escapeXml(String s) {
        return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

}
