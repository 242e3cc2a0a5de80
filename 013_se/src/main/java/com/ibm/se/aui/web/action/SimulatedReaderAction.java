package com.ibm.se.aui.web.action;

import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.aui.web.form.SimulatedReader;
import com.ibm.se.client.wse.server.object.Device;
import com.ibm.se.cmn.utils.logger.AdminUILogger;
import com.ibm.se.cmn.utils.properties.PropertiesUtility;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *   Struts action that collects the simulated readers defined in the
 *   system and forwards to the simulated reader page.
 *
 */

public class SimulatedReaderAction extends AdminUIAction {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 "
        + "WebSphere Sensor Events (c) Copyright Example Corp. 2006, 2009 "
        + " All rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with Example Corp.";
    
    public static final String SIMULATED_READER_INCLUDE_ALL_READERS = "com.ibm.rfid.simulated.reader.include.all.readers";
    public static final String SIMULATED_READER_TIMEOUT = "com.ibm.rfid.simulated.reader.timeout";
    public static final String SIMULATED_READER_DISPLAY_COMPLETE_MESSAGE = "com.ibm.rfid.simulated.reader.display.complete.message";
        
    /**
     * These statics are overwritten by every constructor call, so all instances see the values
     * read most recently. The initial values apply only until the first construction.
     */
    private static boolean isIncludeAllReadersPropertySet = false;
    private static int readerTimeout = 600000;
    private static boolean isDisplayCompleteMessageSet = false;
    
    public SimulatedReaderAction() {
        isIncludeAllReadersPropertySet = querySimulatedReaderIncludeAllReadersProperty();
        readerTimeout = querySimulatedReaderTimeOutProperty();
        isDisplayCompleteMessageSet = querySimulatedReaderDisplayCompleteMessageProperty();
    }
    
    /** executeAction method
     * 
     * @param ActionMapping mapping
     * @param ActionForm form
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * @return ActionForward for next page
     * @throws Exception
     */
    @Override
    public ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        AdminUILogger.singleton().traceEntry(this,"executeAction");
        SimulatedReader f = (SimulatedReader) form;
        String action = f.getSimulatedReaderAction();
        AdminUILogger.singleton().trace(this,"executeAction","action=" + action);
        HttpSession session = request.getSession();

        // display the list of simulated readers defined in this system
        if (action.equals("Simulated Reader Action")) { 
            // if this is the first time displaying this page, initialize
            // the reader status in the session
            String readerStatus = (String) session
                    .getAttribute("SimulatedReaderIsRunning");
            // Session defaults are set only on the first visit in a session. Later changes to the
            // properties do not reach sessions that already hold these attributes.
            if (readerStatus == null){
                session.setAttribute("SimulatedReaderIsRunning", "false");
                // set the read timeout to the value of the property 
                session.setAttribute("SimulatedReaderTimeout", String.valueOf(readerTimeout));
                // set if the complete message should be displayed to the value of the property
                session.setAttribute("SimulatedReaderDisplayCompleteMessage", String.valueOf(isDisplayCompleteMessageSet));
            }
            // A TreeMap keeps readers sorted by device id. A repeated id keeps the last name seen.
            TreeMap<String, String> readers = new TreeMap<String, String>();
            WSESystemAccess seAPI = WSESystemContext.getWSESystemAccess();
            Device[] devices = seAPI.getAllDevices();

            String readerCategory = null;
            String readerId = null;
            String readerName = null;
            for (int i = 0; ((readers != null) && (i < devices.length)); i++) {
                Device reader = devices[i];
                readerCategory = reader.getCategory();
                readerId = reader.getDeviceId();
                readerName = reader.getUserName();

                // When the include-all property is true, the category filter is skipped and every
                // device is listed.
                if (isIncludeAllReadersPropertySet) {
                    readers.put(readerId, readerName);
                } else if ("Simulated Reader".equals(readerCategory)) { 
                    // connector category for Simulated Reader
                    readers.put(readerId, readerName);
                }
            }
            session.setAttribute("SimulatedReaderReaders", readers);
            AdminUILogger.singleton().traceExit(this,"executeAction");
            return mapping.findForward("simulated-reader");
        } else
            return null;
    }
    
    /** querySimulatedReaderIncludeAllReadersProperty method
     * 
     * @return boolean value of the property or false if the property is not found
     */
    private boolean querySimulatedReaderIncludeAllReadersProperty(){
        boolean property = false;
        try {
            String value = PropertiesUtility.singleton().getPropertyFromDB("SystemAgent", SimulatedReaderAction.SIMULATED_READER_INCLUDE_ALL_READERS);
            // This is true only for "true", ignoring case. A null or any other value gives false.
            property = new Boolean(value).booleanValue();
        } catch (Exception e) {
            property = false;
        }
        return property;
    }
    /** querySimulatedReaderTimeOutProperty method
     * 
     * @return the timeout value from the property or the default timeout if the property is not found
     */
    private int querySimulatedReaderTimeOutProperty(){
        int timeout = 600000;
        try {
            String value = PropertiesUtility.singleton().getPropertyFromDB("SystemAgent", SimulatedReaderAction.SIMULATED_READER_TIMEOUT);
            // A missing or non-numeric value throws here and falls back to the default of 600000,
            // matching the field's initial value.
            timeout = Integer.parseInt(value);
        } catch (Exception e) {
            timeout = 600000;
        }
        return timeout;
    }
    /** querySimulatedReaderDisplayCompleteMessageProperty method
     * 
     * @return boolean value of the property or false if the property is not found
     */
    private boolean querySimulatedReaderDisplayCompleteMessageProperty(){
        boolean property = false;
        try {
            String value = PropertiesUtility.singleton().getPropertyFromDB("SystemAgent", SimulatedReaderAction.SIMULATED_READER_DISPLAY_COMPLETE_MESSAGE);
            property = new Boolean(value).booleanValue();
        } catch (Exception e) {
            property = false;
        }
        return property;
    }
}
