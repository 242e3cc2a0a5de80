/*
 * Writes tag and tag-to-zone history rows from JMS object messages taken off a queue. onMessage
 * reads the "ibmse" string property as a topic name and looks up the WriteToCurrentTagHist local
 * EJB. The topic's ending selects the history table and a one-letter operation code (C, U or D).
 * Tag topics carry a CurrentTag payload and tag2zone topics a HashMap, and each is passed straight
 * to the matching write method. Failures are wrapped in RuntimeException and rethrown, so the
 * caller sees them.
 */
package com.ibm.se.rt.eventprocessor.ejb.mdb;

import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.se.cmn.utils.exception.SensorEventRuntimeException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.eventprocessor.ejb.slsb.WriteToCurrentTagHistLocal;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;

import java.util.HashMap;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Message-Driven Bean implementation class for: DBCurrentTagHistPresistence
 *
 */

@MessageDriven(
        activationConfig = {
                @ActivationConfigProperty(
                		propertyName = "destinationType", 
                		propertyValue = "javax.jms.Queue")
                            }
                )
public class DBCurrentTagHistPresistence   extends IBMSEAbstractTaskAgent implements MessageListener {

    /**
     * Default constructor. 
     */
    public DBCurrentTagHistPresistence() {
    }

	// Sensor-event dispatch from the base agent is not used here; all the work happens in
	// onMessage, and this override does nothing.
	protected void onIBMSensorEvent(SensorEvents sensorEvents)
			throws SensorEventRuntimeException {

	}

	/**
	 * @see MessageListener#onMessage(Message)
	 */
	public void onMessage(Message message) {
		final String methodName = "onMessage";
		WseLogger logger = 
		    RuntimeLogger.singleton();
		if (logger.isTraceEnabled())
		   logger.traceEntry(this, methodName);
		com.ibm.atlas.adminobjects.CurrentTag currentTag = null;
		HashMap tag2zonMap = null;		
		try
		{
			    // If the message lacks this property, the value is null and the endsWith checks
			    // below throw, which the generic catch turns into a RuntimeException.
			    String topicName = message.getStringProperty("ibmse");
			    // The EJB is looked up before the topic is checked, so even a message with an
			    // unrecognised topic needs the lookup to succeed.
			    WriteToCurrentTagHistLocal writeToCurrentTagHistLocal =
			    	(WriteToCurrentTagHistLocal)
			    	WSEResourceLocator
			    	 .singleton()
			    	 .getEJBLocalInterface(
			    			 "ejblocal:ejb/WriteToCurrentTagHist");		    		    
			    if (logger.isTraceEnabled())
			    		logger.trace(
			    			this, 
			    			methodName, 
			    			"topicName" + topicName);				

			    // Matching is by suffix, so any prefix is accepted: for example,
			    // "x/tag/history/create" takes this branch and writes code "C". The tag and
			    // tag2zone suffixes do not overlap, so the order of the branches does not change
			    // the result.
			    if (topicName.endsWith("tag/history/create".toLowerCase())) {				    	
			    	// The payload must be a CurrentTag carried in an ObjectMessage; any other
			    	// message or object type throws a cast exception, which is rethrown wrapped.
			    	currentTag =
			    		(CurrentTag)((ObjectMessage) message).getObject();		
			    	writeToCurrentTagHistLocal.writeToTagHistoryTable(currentTag, "C");
			    }
			    else if (topicName.endsWith("tag/history/update".toLowerCase())) {
				       currentTag =
				    	(CurrentTag)((ObjectMessage) message).getObject(); 
			    	writeToCurrentTagHistLocal.writeToTagHistoryTable(currentTag, "U");
				        	
			    }
			    
			    else if (topicName.endsWith("tag/history/delete".toLowerCase())) {
				       currentTag =
				    	(CurrentTag)((ObjectMessage) message).getObject(); 
			    	writeToCurrentTagHistLocal.writeToTagHistoryTable(currentTag, "D");	
				        	
			    }
			    else if (topicName.endsWith("tag2zone/history/delete".toLowerCase()))
			    {
				    // Tag-to-zone topics carry a raw HashMap instead of a CurrentTag, and it is
				    // passed to the tag-to-zone history writer with the same C, U and D codes.
				    tag2zonMap=(HashMap)((ObjectMessage) message).getObject(); 
			    	writeToCurrentTagHistLocal.writeToTag2ZoneHistoryTable(tag2zonMap, "D");	
			    }
			    else if (topicName.endsWith("tag2zone/history/create".toLowerCase()))
			    {
				    tag2zonMap=(HashMap)((ObjectMessage) message).getObject(); 
			    	writeToCurrentTagHistLocal.writeToTag2ZoneHistoryTable(tag2zonMap, "C");	
			    }
			    else if (topicName.endsWith("tag2zone/history/update".toLowerCase()))
			    {
				    tag2zonMap=(HashMap)((ObjectMessage) message).getObject(); 
			    	writeToCurrentTagHistLocal.writeToTag2ZoneHistoryTable(tag2zonMap, "U");	
			    }
			    else
			    {
			    		// An unknown topic is only traced, without an isTraceEnabled check, and
			    		// the message is otherwise dropped.
			    		logger.trace(this, methodName, "INVALID TOPIC");	
			    }
			    
			    
		}
		catch(JMSException e)
		{
			e.printStackTrace();
			// Rethrowing as RuntimeException makes the failure visible to the container instead of
			// completing the message normally.
			throw new RuntimeException(e);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// Exit is traced only on success, since both catch blocks leave by throwing.
		if (logger.isTraceEnabled())
			   logger.traceExit(this, methodName);
	}

}
