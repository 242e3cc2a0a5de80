/*
 * For each ISensorEvent, this can write performance record 11. For "rtls/alert/cei" events it
 * builds a LASCeiEvent, turns a String "targets" entry in its hash into an Integer and can write
 * record 12. The SensorEvents overload does nothing. onMessage wraps any exception from the base
 * agent in a RuntimeException.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.atlas.event.base.LASCeiEvent;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.engine.baseagent.LasIBMSEAbstractTaskAgent;
import com.ibm.sensorevent.model.ISensorEvent;

import java.sql.Timestamp;
import java.util.HashMap;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * RtlsAlertAgent processes supported Alert sensor events, and generates performance
 * information from created ISensorEvent objects.
 */

@MessageDriven(
      activationConfig = {
        @ActivationConfigProperty(
                propertyName = "destinationType",
                propertyValue = "javax.jms.Topic"
        )
      }
)
public class RtlsAlertAgent extends LasIBMSEAbstractTaskAgent implements MessageListener{

	  private static final long serialVersionUID = 1572910495529967407L;
	
	  static final String cpr = 
		    "Licensed Materials - Property of IBM\r\n\r\n" +
		    "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved.\r\n\r\n" +
		    "US Government Users Restricted Rights - Use, duplication or\r\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with\r\n" +
		    "IBM Corp.\r\n";
	
	// Holds the CEI hash of the most recent alert event and is replaced by each one, so its
	// contents are shared across calls on this bean instance.
	private HashMap hm = null;

	// Checked and unchecked failures from the base agent both leave this method as
	// RuntimeException.
	public void onMessage(Message message) {
		try{
			super.onMessage(message);
		}
		catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}


protected void onIBMSensorEvent(ISensorEvent ibmse){
	String method = "onIBMSensorEvent";
	if (RuntimeLogger.singleton().isTraceEnabled()) {
    	RuntimeLogger.singleton().traceEntry(this,method);
    	RuntimeLogger.singleton().trace(this,method,"ibmse : " + ibmse);
	}
	
	try{
	    //Tracks performance information.  
	    if (writePerformanceRecords && ibmse.getHeader().getAssetId() != null && !ibmse.getHeader().getAssetId().equalsIgnoreCase("n.a.") ){
	        writePerformanceRecord(11,
	                ibmse.getHeader().getAssetId(),
	                new Timestamp(ibmse.getHeader().getDateTime()),
	                new Timestamp(System.currentTimeMillis()),
	                ibmse.getHeader().getEventType());  	
	    }
	    
		// The match is exact and case-sensitive, so "RTLS/alert/cei" skips the CEI handling.
		if (ibmse.getHeader().getEventType().equals("rtls/alert/cei")){
			LASCeiEvent event = new LASCeiEvent(ibmse);
			hm = event.getCeiHash();
		    //convert targets to an integer
		    if (hm.containsKey("targets")) {
		        // A "targets" key mapped to null makes getClass throw NullPointerException, which
		        // the catch below prints.
		        Object o  = hm.get("targets");
		        // A String value of "targets" is replaced by an Integer, for example "5" becomes
		        // 5. A non-numeric string throws, the catch below reports it, and record 12 is not
		        // written.
		        if ("java.lang.String".equals(o.getClass().getName())) {
		            Integer targets = new Integer((String)hm.get("targets"));
		            hm.remove("targets");
		            hm.put("targets", targets);
		        }
		    }
		    //Tracks performance information.  
		    if (writePerformanceRecords && ibmse.getHeader().getAssetId() != null && !ibmse.getHeader().getAssetId().equalsIgnoreCase("n.a.") ){
		        // The condition matches the one for record 11, so a CEI event with a valid asset
		        // id produces both record 11 and record 12.
		        writePerformanceRecord(12,
		                ibmse.getHeader().getAssetId(),
		                new Timestamp(ibmse.getHeader().getDateTime()),
		                new Timestamp(System.currentTimeMillis()),
		                ibmse.getHeader().getEventType());  		
		    }
		}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		if (RuntimeLogger.singleton().isTraceEnabled()) {
	    	RuntimeLogger.singleton().traceExit(this,method);
		}
	}
// Batch events are accepted and ignored.
protected void onIBMSensorEvent(SensorEvents sensorEvents) {
	}
}
