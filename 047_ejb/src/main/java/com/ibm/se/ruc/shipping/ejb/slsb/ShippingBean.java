/*
 * Exposes shipping operations as a stateless session bean through both remote and local
 * interfaces. Most operations come in three forms. A String entry point validates the XML and
 * converts it with helpers from AccessorBaseHelper. Typed overloads for SensorEvents, and
 * deprecated ones for ISensorEvent, read the source id from the event. Map or id variants take the
 * source id directly. Every form ends by building a new ShippingAgent for that source id, storing
 * it in the ship field, and delegating the actual work to it.
 */
package com.ibm.se.ruc.shipping.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.ShippingAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Session Bean implementation class ShippingBean
 */
@Stateless
public class ShippingBean extends AccessorBaseHelper implements ShippingRemote, ShippingLocal {
	private RUCLogger logger = (RUCLogger) RUCLogger.singleton();
	/**
	 * Reassigned at the start of each operation before it is used. No shown method reads an agent
	 * left here by an earlier call.
	 */
	private ShippingAgent ship;

    /**
     * Default constructor. 
     */
    public ShippingBean() {
    	super();
    }

	/**
	 * A null event leaves sourceId null; the agent is still created and receives the null event.
	 * The same is true when getSourceId throws SensorEventException.
	 */
	@Deprecated
	public void addLoadPlanEvent(ISensorEvent event) throws ReusableComponentException {

		String methodName = "addLoadPlanEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.addLoadPlan(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Same as the ISensorEvent overload, but the source id is read directly from the SensorEvents
	 * object rather than through a header.
	 */
	public void addLoadPlanEvent(SensorEvents event) throws ReusableComponentException {

		String methodName = "addLoadPlanEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.addLoadPlan(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}
	
	/**
	 * The SensorEvents format is tried before ISensorEvent. For example, a string that passes
	 * isValidSensorEvents is never tested as an ISensorEvent.
	 */
	public void addLoadPlan(String event_xml) throws ReusableComponentException {

		String methodName = "addLoadPlan(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}
		
		try {
			
			if(isValidSensorEvents(event_xml)) {
				SensorEvents event = this.convertStringToSensorEvents(event_xml);
				addLoadPlanEvent(event);
			} else if(isValidISensorEvent(event_xml)) {
				ISensorEvent event = this.convertStringToISensorEvent(event_xml);
				addLoadPlanEvent(event);
			} else {
				// This exception is not a SensorEventException, so it bypasses the catch below and
				// reaches the caller unwrapped. The finally block still logs the trace exit.
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch(SensorEventException e) {
			// The conversion failure is logged only when tracing is on, but it is always rethrown.
			if (logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}	
			// The wrapper takes the original stack trace, so callers see where the conversion
			// failed rather than this catch block.
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);

			throw dbe;
		} finally {
			if(logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	/**
	 * No event parsing here: the caller supplies the source id and the load plan as a raw Map.
	 */
	public void addLoadPlanMap(String sourceId, Map loadPlanMap) throws ReusableComponentException {

		String methodName = "addLoadPlanMap(String, Map)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		ship = new ShippingAgent(sourceId);
		ship.addLoadPlan(loadPlanMap);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	public Map getLoadPlan(String sourceId, String loadPlanId) throws ReusableComponentException{

		String methodName = "getLoadPlan(String, String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		ship = new ShippingAgent(sourceId);
		// The exit trace is written before getLoadPlan runs, so it appears even when the agent
		// call throws.
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
		return ship.getLoadPlan(loadPlanId);
	}
	
	public Map[] getLoadPlans(String sourceId) throws ReusableComponentException{

		String methodName = "getLoadPlans(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		ship = new ShippingAgent(sourceId);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
		// As in getLoadPlan, the exit trace comes before the agent call. The returned array comes
		// straight from the agent.
		return ship.getLoadPlans();
	}
	

	@Deprecated
	public Map getShippingResultEvent(ISensorEvent event) throws ReusableComponentException {
		
		String methodName = "getShippingResultEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		Map result = null;
		
		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		result = ship.getShippingResult(event);

		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}

		return result;
	}
	
	/**
	 * The result stays null only if the agent returns null. A SensorEventException while reading
	 * the source id does not stop the lookup; it runs with a null source id.
	 */
	public Map getShippingResultEvent(SensorEvents event) throws ReusableComponentException {
		
		String methodName = "getShippingResultEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		Map result = null;
		
		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		result = ship.getShippingResult(event);

		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}

		return result;
	}

	/**
	 * Each branch returns from inside the try block. The finally block logs the trace exit after
	 * the result is computed, and also on any exception.
	 */
	public Map getShippingResult(String event_xml)  throws ReusableComponentException{

		String methodName = "getShippingResult(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}
		
		try {
			
			if(isValidSensorEvents(event_xml)) {
				SensorEvents event = this.convertStringToSensorEvents(event_xml);
				return getShippingResultEvent(event);
			} else if(isValidISensorEvent(event_xml)) {
				ISensorEvent event = this.convertStringToISensorEvent(event_xml);
				return getShippingResultEvent(event);
			} else {
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch(SensorEventException e) {
			if (logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}	
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);

			throw dbe;
		} finally {
			if(logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	@Deprecated
	public void publishShippingResultEvent(ISensorEvent event) throws ReusableComponentException {

		String methodName = "publishShippingResultEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.publishShippingResult(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}
	
	/**
	 * Unlike getShippingResultEvent, this passes the event to the agent's publishShippingResult
	 * and returns nothing.
	 */
	public void publishShippingResultEvent(SensorEvents event) throws ReusableComponentException {

		String methodName = "publishShippingResultEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.publishShippingResult(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Same validate, convert and wrap pattern as addLoadPlan(String), ending in
	 * publishShippingResultEvent.
	 */
	public void publishShippingResult(String event_xml) throws ReusableComponentException {

		String methodName = "publishShippingResult(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}
		
		try {
			
			if(isValidSensorEvents(event_xml)) {
				SensorEvents event = this.convertStringToSensorEvents(event_xml);
				publishShippingResultEvent(event);
			} else if(isValidISensorEvent(event_xml)) {
				ISensorEvent event = this.convertStringToISensorEvent(event_xml);
				publishShippingResultEvent(event);
			} else {
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch(SensorEventException e) {
			if (logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}	
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);

			throw dbe;
		} finally {
			if(logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	@Deprecated
	public void removeLoadPlanEvent(ISensorEvent event) throws ReusableComponentException {

		String methodName = "removeLoadPlanEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.removeLoadPlan(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Same source id extraction as the other SensorEvents overloads, followed by the agent's
	 * removeLoadPlan.
	 */
	public void removeLoadPlanEvent(SensorEvents event) throws ReusableComponentException {

		String methodName = "removeLoadPlanEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.removeLoadPlan(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Same validate, convert and wrap pattern as addLoadPlan(String), ending in
	 * removeLoadPlanEvent.
	 */
	public void removeLoadPlan(String event_xml) throws ReusableComponentException {

		String methodName = "removeLoadPlan(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}
		
		try {
			
			if(isValidSensorEvents(event_xml)) {
				SensorEvents event = this.convertStringToSensorEvents(event_xml);
				removeLoadPlanEvent(event);
			} else if(isValidISensorEvent(event_xml)) {
				ISensorEvent event = this.convertStringToISensorEvent(event_xml);
				removeLoadPlanEvent(event);
			} else {
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch(SensorEventException e) {
			if (logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}	
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);

			throw dbe;
		} finally {
			if(logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	/**
	 * Removes using a caller-supplied source id and Map instead of an event.
	 */
	public void removeLoadPlanMap(String sourceId, Map loadPlanMap) throws ReusableComponentException {

		String methodName = "removeLoadPlanMap(String, Map)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		ship = new ShippingAgent(sourceId);
		ship.removeLoadPlan(loadPlanMap);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	@Deprecated
	public void shipEvent(ISensorEvent event) throws ReusableComponentException {

		String methodName = "shipEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.shipEvent(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}
	
	public void shipEvent(SensorEvents event) throws ReusableComponentException {

		String methodName = "shipEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.shipEvent(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Same validate, convert and wrap pattern as addLoadPlan(String), ending in shipEvent. Invalid
	 * input raises the "not a valid event string" exception.
	 */
	public void ship(String event_xml) throws ReusableComponentException {

		String methodName = "ship(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}
		
		try {
			
			if(isValidSensorEvents(event_xml)) {
				SensorEvents event = this.convertStringToSensorEvents(event_xml);
				shipEvent(event);
			} else if(isValidISensorEvent(event_xml)) {
				ISensorEvent event = this.convertStringToISensorEvent(event_xml);
				shipEvent(event);
			} else {
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch(SensorEventException e) {
			if (logger.isTraceEnabled()) {
				logger.exception(this,methodName,e);
			}	
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);

			throw dbe;
		} finally {
			if(logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	@Deprecated
	public void startShippingEvent(ISensorEvent event) throws ReusableComponentException {

		String methodName = "startShippingEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.startShipping(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	public void startShippingEvent(SensorEvents event) throws ReusableComponentException {

		String methodName = "startShippingEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.startShipping(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Unlike the other String entry points, there is no isValidISensorEvent check. Any string that
	 * is not valid SensorEvents goes straight to convertStringToISensorEvent, so a bad string
	 * fails inside that conversion.
	 */
	public void startShipping(String event_xml) throws ReusableComponentException {

		String methodName = "startShipping(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}
		
		try {
			if(isValidSensorEvents(event_xml)) {
				startShippingEvent(convertStringToSensorEvents(event_xml));
			} else {
				startShippingEvent(convertStringToISensorEvent(event_xml));
			}
		} catch (SensorEventException e) {
			// The conversion failure is wrapped without logging or copying the stack trace, and
			// there is no finally block. When this throws, the trace exit below is skipped.
			throw new ReusableComponentException(e);
		}
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Starts a load plan by its id under the given source id, without building or parsing an
	 * event.
	 */
	public void startShippingLoad(String sourceId, String loadPlanId) throws ReusableComponentException {

		String methodName = "startShippingLoad(String, String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		ship = new ShippingAgent(sourceId);
		ship.startLoadPlan(loadPlanId);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	@Deprecated
	public void stopShippingEvent(ISensorEvent event) throws ReusableComponentException {

		String methodName = "stopShippingEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.stopShipping(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}
	
	/**
	 * Same source id extraction as the other SensorEvents overloads, followed by the agent's
	 * stopShipping.
	 */
	public void stopShippingEvent(SensorEvents event) throws ReusableComponentException {

		String methodName = "stopShippingEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		String sourceId = null;
		try{
			if(event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		ship = new ShippingAgent(sourceId);
		ship.stopShipping(event);
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Same shape as startShipping(String): non-SensorEvents input is always converted as
	 * ISensorEvent, and a SensorEventException skips the exit trace.
	 */
	public void stopShipping(String event_xml) throws ReusableComponentException {

		String methodName = "stopShipping(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}
		
		try {
			if(isValidSensorEvents(event_xml)) {
				stopShippingEvent(convertStringToSensorEvents(event_xml));
			} else {
				stopShippingEvent(convertStringToISensorEvent(event_xml));
			}
		} catch (SensorEventException e) {
			throw new ReusableComponentException(e);
		}
		
		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}

	/**
	 * Stops a load plan by its id under the given source id, mirroring startShippingLoad.
	 */
	public void stopShippingLoad(String sourceId, String loadPlanId) throws ReusableComponentException {

		String methodName = "stopShippingLoad(String, String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this,methodName);
		}

		ship = new ShippingAgent(sourceId);
		ship.stopLoadPlan(loadPlanId);

		if (logger.isTraceEnabled()) {
			logger.traceExit(this,methodName);
		}	
	}
}
