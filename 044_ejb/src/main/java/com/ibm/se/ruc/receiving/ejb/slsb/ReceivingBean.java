/*
 * Offers the receiving operations as session bean calls, each of which builds a new ReceivingAgent
 * for a source id and makes one call on it. Most operations come in three forms: a deprecated
 * ISensorEvent form, a SensorEvents form that reads the source id from the event, and an XML
 * string form that detects which event form the string holds, converts it and calls that form. The
 * Map and order id forms take the source id as a parameter instead. SensorEventException from
 * detection or conversion is wrapped in ReusableComponentException, while nothing thrown by the
 * agent is caught here.
 */
package com.ibm.se.ruc.receiving.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.ReceivingAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Stateless bean in which each method wraps one ReceivingAgent call. Each method builds a new
 * agent from the source id and stores it in ship; the XML forms convert the event and call the
 * event form.
 */
@Stateless
public class ReceivingBean extends AccessorBaseHelper implements ReceivingRemote , ReceivingLocal{
	
	/**
	 * Used for trace entry, trace exit and exception output in every method.
	 */
	private RUCLogger logger = (RUCLogger) RUCLogger.singleton();

	/**
	 * Overwritten at the start of every delegating call, so it only holds the agent of the latest
	 * call; no method reads an agent left by an earlier call.
	 */
	private ReceivingAgent ship;
	
	@Deprecated
	public void addOrderEvent(ISensorEvent event)
	throws ReusableComponentException {
		String methodName = "addOrderEvent(ISensorEvent event)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        // A null event, or one whose source id can't be read, gives a null source id; the agent is
        // still built and addOrder still receives the event as given, null included.
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.addOrder(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * Same steps as the ISensorEvent form, but the source id is read directly from the
	 * SensorEvents object.
	 */
	public void addOrderEvent(SensorEvents event)
	throws ReusableComponentException {
		String methodName = "addOrderEvent(SensorEvents event)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.addOrder(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void addOrder(String event_xml)
	throws ReusableComponentException {
		String methodName = "addOrder(String event_xml)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			// SensorEvents is tried first, so a string valid as both forms takes the SensorEvents
			// path.
			if(isValidSensorEvents(event_xml)) {
			    SensorEvents event = convertStringToSensorEvents(event_xml);
	        	addOrderEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
			    ISensorEvent event = convertStringToISensorEvent(event_xml);
		    	addOrderEvent(event);
	        } else {
	    		// Not caught by the handler below, which only takes SensorEventException, so it
	    		// reaches the caller as is; the finally still writes the trace exit.
	    		throw new ReusableComponentException("Input event XML was not a valid event string");
	        }
		} catch (SensorEventException e) {
			if(logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
			}
			// The wrapper gets the stack trace of the original exception, so the trace shows where
			// detection or conversion failed rather than this line; the exception itself is logged
			// only when tracing is on.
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
	 * The source id comes from the caller and the order comes as a map, so no event parsing takes
	 * place.
	 */
	public void addOrderMap(String sourceId, Map orderMap)
	throws ReusableComponentException {
		String methodName = "addOrderMap(Map orderMap)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		ship = new ReceivingAgent(sourceId);
		ship.addOrder(orderMap);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public Map getOrder(String sourceId, String orderId)
	throws ReusableComponentException {
		String methodName = "getOrder(String id)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		// The trace exit is written before the agent lookup runs, so an exception from getOrder
		// follows an exit that has already been logged.
		ship = new ReceivingAgent(sourceId);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
		return ship.getOrder(orderId);	
	}

	public Map[] getOrders(String sourceId) 
	throws ReusableComponentException {
		String methodName = "getOrders(String sourceId)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		ship = new ReceivingAgent(sourceId);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
        // Returns the agent's array as is; this bean adds no filtering, and the trace exit above
        // is again written before the call.
        return ship.getOrders();
	}

	@Deprecated
	public Map getReceivingResultEvent(ISensorEvent event)
	throws ReusableComponentException {
		String methodName = "getReceivingResultEvent(ISensorEvent)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		Map result = null;
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		result = ship.getReceivingResult(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
		return result;
	}

	/**
	 * Returns the agent's result map for the event; result starts as null and is replaced by
	 * whatever the agent returns.
	 */
	public Map getReceivingResultEvent(SensorEvents event)
	throws ReusableComponentException {
		String methodName = "getReceivingResultEvent(SensorEvents)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		Map result = null;
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		result = ship.getReceivingResult(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
		return result;
	}

	public Map getReceivingResult(String event_xml)
	throws ReusableComponentException {
		String methodName = "getReceivingResult(String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			// Each branch returns from inside the try, so the finally still writes the trace exit;
			// reaching the throw means the string was neither event form.
			if(isValidSensorEvents(event_xml)) {
			    SensorEvents event = convertStringToSensorEvents(event_xml);
	        	return getReceivingResultEvent(event);
			}
			if(isValidISensorEvent(event_xml)) {
			    ISensorEvent event = convertStringToISensorEvent(event_xml);
		    	return getReceivingResultEvent(event);
			}
	        throw new ReusableComponentException("Input event XML was not a valid event string");
		} catch (SensorEventException e) {
			if(logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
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
	 * Deprecated form for ISensorEvent callers; it reads the source id from the event header.
	 */
	@Deprecated
	public void publishReceivingResultEvent(ISensorEvent event)
	throws ReusableComponentException {
		String methodName = "publishReceivingResultEvent(ISensorEvent)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.publishReceivingResult(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void publishReceivingResultEvent(SensorEvents event)
	throws ReusableComponentException {
		String methodName = "publishReceivingResultEvent(SensorEvents)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		// The result goes out through the agent rather than back to the caller; this method
		// returns nothing.
		ship.publishReceivingResult(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void publishReceivingResult(String event_xml)
	throws ReusableComponentException {
		String methodName = "publishReceivingResult(String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			// Same detection order, rejection of unknown strings and wrapping as addOrder(String).
			if(isValidSensorEvents(event_xml)) {
			    SensorEvents event = convertStringToSensorEvents(event_xml);
	        	publishReceivingResultEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
			    ISensorEvent event = convertStringToISensorEvent(event_xml);
		    	publishReceivingResultEvent(event);
	        } else {
	    		throw new ReusableComponentException("Input event XML was not a valid event string");
	        }
		} catch (SensorEventException e) {
			if(logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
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
	public void removeOrderEvent(ISensorEvent event)
	throws ReusableComponentException {
		String methodName = "removeOrderEvent(ISensorEvent)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.removeOrder(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void removeOrderEvent(SensorEvents event)
	throws ReusableComponentException {
		String methodName = "removeOrderEvent(SensorEvents)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.removeOrder(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void removeOrder(String event_xml)
	throws ReusableComponentException {
		String methodName = "removeOrder(String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			// Same detection order, rejection and wrapping as the other checked XML forms; the
			// converted event goes to removeOrderEvent.
			if(isValidSensorEvents(event_xml)) {
			    SensorEvents event = convertStringToSensorEvents(event_xml);
	        	removeOrderEvent(event);
			} else if(isValidISensorEvent(event_xml)) {
			    ISensorEvent event = convertStringToISensorEvent(event_xml);
		    	removeOrderEvent(event);
	        } else {
	    		throw new ReusableComponentException("Input event XML was not a valid event string");
	        }
		} catch (SensorEventException e) {
			if(logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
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

	public void removeOrderMap(String sourceId, Map orderMap)
	throws ReusableComponentException {
		String methodName = "removeOrderMap(String, Map)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		ship = new ReceivingAgent(sourceId);
		// Removal here is driven by the caller's map and source id rather than by an event.
		ship.removeOrder(orderMap);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	@Deprecated
	public void receiveEvent(ISensorEvent event)
	throws ReusableComponentException {
		String methodName = "receiveEvent(ISensorEvent)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		// A fresh agent is built for each received event, so this bean carries nothing from
		// startReceiving to later receive calls.
		ship.receiveEvent(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void receiveEvent(SensorEvents event)
	throws ReusableComponentException {
		String methodName = "receiveEvent(SensorEvents)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.receiveEvent(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void receive(String event_xml)
	throws ReusableComponentException {
		String methodName = "receive(String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			if(isValidSensorEvents(event_xml)) {
			    SensorEvents event = convertStringToSensorEvents(event_xml);
	        	// A failing receiveEvent surfaces as ReusableComponentException straight from the
	        	// agent; only detection and conversion errors are wrapped here.
	        	receiveEvent(event);
			} else if(isValidISensorEvent(event_xml)) {
			    ISensorEvent event = convertStringToISensorEvent(event_xml);
		    	receiveEvent(event);
	        } else {
	    		throw new ReusableComponentException("Input event XML was not a valid event string");
	        }
		} catch (SensorEventException e) {
			if(logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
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
	public void startReceivingEvent(ISensorEvent event)
	throws ReusableComponentException {
		String methodName = "startReceivingEvent(ISensorEvent)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		// Only startReceiving runs here; unlike the message handler's start case, receiveEvent is
		// not called afterwards.
		ship.startReceiving(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void startReceivingEvent(SensorEvents event)
	throws ReusableComponentException {
		String methodName = "startReceivingEvent(SensorEvents)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.startReceiving(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void startReceiving(String event_xml)
	throws ReusableComponentException {
		String methodName = "startReceiving(String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			// Unlike the other XML forms, nothing checks for a valid ISensorEvent: any string that
			// is not valid SensorEvents is converted as ISensorEvent, and if that throws, the
			// SensorEventException is wrapped without logging or copying its stack trace.
			if(isValidSensorEvents(event_xml)) {
				startReceivingEvent(convertStringToSensorEvents(event_xml));
			} else {
				startReceivingEvent(convertStringToISensorEvent(event_xml));
			}
		} catch (SensorEventException e) {
			throw new ReusableComponentException(e);
		}
		// With no finally block, the trace exit is written only when no exception was thrown.
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void startReceivingOrder(String sourceId, String orderId)
	throws ReusableComponentException {
		String methodName = "startReceivingOrder(String, String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		// Starts by order id alone, with the source id supplied by the caller rather than read
		// from an event.
		ship = new ReceivingAgent(sourceId);
		ship.startOrder(orderId);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	@Deprecated
	public void stopReceivingEvent(ISensorEvent event)
	throws ReusableComponentException {
		String methodName = "stopReceivingEvent(ISensorEvent)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		// Only stopReceiving runs; the message handler's stop case receives the event first.
		ship.stopReceiving(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void stopReceivingEvent(SensorEvents event)
	throws ReusableComponentException {
		String methodName = "stopReceivingEvent(SensorEvents)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
        String sourceId = null;
		try {
			if(event != null)
				sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		ship = new ReceivingAgent(sourceId);
		ship.stopReceiving(event);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void stopReceiving(String event_xml)
	throws ReusableComponentException {
		String methodName = "stopReceiving(String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try {
			// Same detection and wrapping as startReceiving(String): a string that is not valid
			// SensorEvents goes straight to the ISensorEvent conversion.
			if(isValidSensorEvents(event_xml)) {
				stopReceivingEvent(convertStringToSensorEvents(event_xml));
			} else {
				stopReceivingEvent(convertStringToISensorEvent(event_xml));
			}
		} catch (SensorEventException e) {
			throw new ReusableComponentException(e);
		}
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	public void stopReceivingOrder(String sourceId, String orderId)
	throws ReusableComponentException {
		String methodName = "stopReceivingOrder(String, String)";
		if(logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		ship = new ReceivingAgent(sourceId);
		// Ends receiving for the given order id under the caller's source id, the counterpart of
		// startReceivingOrder.
		ship.stopOrder(orderId);
		if(logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

}
