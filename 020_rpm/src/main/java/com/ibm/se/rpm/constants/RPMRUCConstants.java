/*
 * String constants for persisting and reporting code: a source name, action names, the map key for
 * inbound device data, and a topic path.
 */
package com.ibm.se.rpm.constants;

public class RPMRUCConstants {
	// Persister
    public static final String PERSISTER_SOURCEID = "RPMPersister";
    public static final String PERSISTER_PERSIST_ACTION = "persist";
    public static final String PERSISTER_INBOUND62SENSORXML_KEY = "device_data";
	
    // reporting
    public static final String REPORTING_SENDPATIENTDATA_ACTION = "sendpatientdata";    
    public static final String REPORTING_WBE_TOPIC = "WBE/send/patientReport";
   
}
