/*
 * Receives messages from a JMS topic as a message-driven bean and overrides the sensor-event hooks
 * of AccessorHelper. Only the ISensorEvent hook does work: it reads the source ID from the event
 * header, builds a ShipmentValidationAgent for that ID and passes the event to it. The
 * SensorEvents hook is empty, and the non-IBM hook only writes a trace line. No state is kept
 * between messages.
 */
package com.ibm.se.ruc.ale.validation.shipment.mdb;

import com.ibm.premises.val.ejb.shipment.ShipmentValidationAgent;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.service.component.accessor.AccessorHelper;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

@MessageDriven(
	    activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") },
	    messageListenerInterface = MessageListener.class)
public class ShipmentValidationHandler extends AccessorHelper implements MessageListener {
	/** WseResources bundle name. */
    private static final String RESOURCE_BUNDLE_NAME = "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
	
	public ShipmentValidationHandler() {
	}

	// Left empty, so SensorEvents batches are ignored here.
	@Override
	protected void handleIBMSensorEvent(SensorEvents paramSensorEvents) {
	}
	
	@Override
	protected void handleNonIBMSensorEvent( final Message msg) 
	{
		// Checking first skips the resource bundle lookup when tracing is off.
		if ( RUCLogger.singleton().isTraceEnabled() )
        {
            RUCLogger.singleton().trace(
                    this,
                    "handleNonIBMSensorEvent",
                    WSEResourceLocator.singleton().getResourceBundle(
                            RESOURCE_BUNDLE_NAME).getString("com.ibm.premises.reusable.utils.logger.resource.RUCResource.MDB.NON.ISE"));
        }
	}


	@Override
	protected void handleIBMSensorEvent(final ISensorEvent sensorEvent) 
	{
		try 
		{
			// get the source ID from the event header
			String sourceId = sensorEvent.getHeader().getSourceId();
		    // A new agent is made for each event, keyed by that event's source ID.
		    ShipmentValidationAgent sva = new ShipmentValidationAgent(sourceId);
			sva.execute(sensorEvent);
		} 
		catch (Exception e) 
		{
			// The exception is logged and not rethrown, so a failed validation does not leave this
			// method.
			RUCLogger.singleton().exception(this, "handleIBMSensorEvent", e);
		}
	}
}
