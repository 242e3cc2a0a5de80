/*
 * Message-driven bean that receives sensor events from a JMS topic and hands each one to an order
 * validation agent built for the event's source id. Messages that are not sensor events are only
 * traced, and failures while handling an event are logged rather than thrown.
 */
package com.ibm.se.ruc.ale.validation.order.mdb;

import com.ibm.premises.val.ejb.order.OrderValidationAgent;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Listens on a topic rather than a queue; the concrete destination comes from deployment
 * configuration.
 */
@MessageDriven(
	messageListenerInterface=	javax.jms.MessageListener.class,
	activationConfig = {
			@ActivationConfigProperty(
					propertyName=	"destinationType",
					propertyValue=	"javax.jms.Topic")
	}
)

/**
 * 
 *         RUC OrderValidationHandler MDB.
 *
 */
public class OrderValidationHandler extends AccessorHelper implements
		MessageListener {
	
	// Bundle holding the localized trace text looked up in handleNonIBMSensorEvent.
	private static final String RESOURCE_BUNDLE_NAME =
		 "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
	

	
	/**
	 * The handler for SensorEvents messages; does nothing
	 */
	protected void handleIBMSensorEvent(SensorEvents sensorEvents){
	}
	
	/**
	 * The handler for messages that are not sensor events
	 */
	protected void handleNonIBMSensorEvent(Message message){
		// Checking trace first skips the bundle lookup when tracing is off.
		if (RUCLogger.singleton().isTraceEnabled()) {
			RUCLogger.singleton().trace(this, "handleNonIBMSensorEvent", 
					WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).getString(
					"com.ibm.premises.reusable.utils.logger.resource.RUCResource.MDB.NON.ISE"));                       
		}
    }

	/**
	 * The generic message handler
	 */
	protected void handleIBMSensorEvent(ISensorEvent sensorEvent){
		try{
			String sourceid = sensorEvent.getHeader().getSourceId();
			
			// A fresh agent is built for each message rather than shared, keyed only by the
			// event's source id, which may be null.
			OrderValidationAgent agent =  new OrderValidationAgent(sourceid);
	
	     agent.execute(sensorEvent);	
		}
		catch (Exception exception)
		{
			// Errors are logged and not rethrown, so they never leave this method.
			RUCLogger.singleton().exception(this, "handleIBMSensorEvent", exception);
		}
	}
}
