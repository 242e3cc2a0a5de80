/*
 * Stateless session bean behind the remote and local order-processing interfaces; each operation
 * builds a new OrderProcessingAgent for a source id and hands the work to it. Three String methods
 * accept event XML: they try the SensorEvents form first, then the ISensorEvent form, convert the
 * text, and call the matching typed overload. A SensorEventException raised while checking or
 * converting is rethrown as a ReusableComponentException that keeps the original stack trace. The
 * list-based methods skip events and pass the packing list id and source id directly to the agent.
 */
package com.ibm.se.ruc.orderprocessing.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.OrderProcessingAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import javax.ejb.Stateless;

/**
 * Session Bean implementation class OrderProcessingBean
 */
@Stateless
public class OrderProcessingBean extends AccessorBaseHelper implements OrderProcessingRemote, OrderProcessingLocal {
	
	/**
	 * Logger shared through its singleton; entry and exit traces are written only when tracing is
	 * on.
	 */
	private RUCLogger logger = (RUCLogger)RUCLogger.singleton();
	/**
	 * Every operation assigns a new agent here before using it, so the field only ever holds the
	 * agent for the latest call.
	 */
	private OrderProcessingAgent op;
	
	@Override
	public void startPickingEvent(ISensorEvent event) throws ReusableComponentException {
		
		String methodName = "startPickingEvent(ISensorEvent)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}

		String sourceId = null;
		// A null event or an unreadable header leaves the source id null; the agent is still
		// created and the event passed to it unchanged.
		try {
			if(event!=null) sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		op = new OrderProcessingAgent(sourceId);
		op.startPicking(event);

		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}

	@Override
	public void startPickingEvent(SensorEvents event) throws ReusableComponentException {
		
		String methodName = "startPickingEvent(SensorEvents)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		String sourceId = null;
		try {
			if(event!=null) sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		op = new OrderProcessingAgent(sourceId);
		op.startPicking(event);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}
	
	@Override
	public void startPicking(String event_xml) throws ReusableComponentException {
		String methodName = "startPicking(String)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		try
		{
			// XML valid in both forms goes down the SensorEvents path, because that check comes
			// first. Text valid in neither form is rejected with a ReusableComponentException.
			if(isValidSensorEvents(event_xml))
			{
				SensorEvents event = convertStringToSensorEvents(event_xml);
				startPickingEvent(event);
			}
			else if(isValidISensorEvent(event_xml))
			{
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				startPickingEvent(event);
			}
			else
				throw new ReusableComponentException("Input event XML was not a valid event string");
		}
		catch(SensorEventException e)
		{
			if(logger.isTraceEnabled()){logger.exception(this, methodName,e);}
			// The wrapper is given the cause's stack trace, so the reported location is where
			// parsing failed rather than this catch block.
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
		finally
		{
			// Runs on success and on failure, so the exit trace is always written when tracing is
			// on.
			if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
		}
	}

	@Override
	public void startPickingList(String packingListId, String sourceId) throws ReusableComponentException {
		
		String methodName = "startPickingList(String, String)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		// No event is read here, so the caller's source id goes straight to the agent along with
		// the list id.
		op = new OrderProcessingAgent(sourceId);
		op.startPicking(packingListId);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}

	@Override
	public void pickEvent(ISensorEvent event) throws ReusableComponentException {
		
		String methodName = "pickEvent(ISensorEvent)"; 
		if(logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		String sourceId = null;
		try {
			// A pick event yields the same null source id on a missing event or unreadable header
			// as the start methods do.
			if(event!=null) sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		op = new OrderProcessingAgent(sourceId);
		op.pickEvent(event);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}

	@Override
	public void pickEvent(SensorEvents event) throws ReusableComponentException {
		
		String methodName = "pickEvent(SensorEvents)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		String sourceId = null;
		try {
			if(event!=null) sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		op = new OrderProcessingAgent(sourceId);
		op.pickEvent(event);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}
	
	@Override
	public void pick(String event_xml) throws ReusableComponentException
	{
		String methodName = "pick(String)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		try
		{
			// Same two-step form check as startPicking, ending in pickEvent instead.
			if(isValidSensorEvents(event_xml))
			{
				SensorEvents event = convertStringToSensorEvents(event_xml);
				pickEvent(event);
			}
			else if(isValidISensorEvent(event_xml))
			{
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				pickEvent(event);
			}
			else
				throw new ReusableComponentException("Input event XML was not a valid event string");
		}
		catch(SensorEventException e)
		{
			if(logger.isTraceEnabled()){logger.exception(this, methodName,e);}
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
		finally
		{
			if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
		}
	}
	
	@Override
	public void stopPickingEvent(ISensorEvent event) throws ReusableComponentException {
		
		String methodName = "stopPickingEvent(ISensorEvent)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		String sourceId = null;
		try {
			// Source id is taken from the header just as in the pick and start overloads.
			if(event!=null) sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		op = new OrderProcessingAgent(sourceId);
		op.stopPicking(event);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}

	@Override
	public void stopPickingEvent(SensorEvents event) throws ReusableComponentException {
		
		String methodName = "stopPickingEvent(SensorEvents)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		String sourceId = null;
		try {
			if(event!=null) sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		op = new OrderProcessingAgent(sourceId);
		op.stopPicking(event);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}
	
	@Override
	public void stopPicking(String event_xml) throws ReusableComponentException {
		
		String methodName = "stopPicking(String)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		try
		{
			// Same form check and wrapping as the other String methods, ending in
			// stopPickingEvent.
			if(isValidSensorEvents(event_xml))
			{
				SensorEvents event = convertStringToSensorEvents(event_xml);
				stopPickingEvent(event);
			}
			else if(isValidISensorEvent(event_xml))
			{
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				stopPickingEvent(event);
			}
			else
				throw new ReusableComponentException("Input event XML was not a valid event string");
		}
		catch(SensorEventException e)
		{
			if(logger.isTraceEnabled()){logger.exception(this, methodName,e);}
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
		finally
		{
			if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
		}
	}

	@Override
	public void stopPickingList(String packingListId, String sourceId, String boxEPC) throws ReusableComponentException {
		
		String methodName = "stopPickingList(String, String, String)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		op = new OrderProcessingAgent(sourceId);
		// Closes the list through the agent, which is also handed the box EPC.
		op.stopPicking(packingListId, boxEPC);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}

	@Override
	public void packBox(String packingListId, String boxType, String sourceId) throws ReusableComponentException
	{
		String methodName = "packBox";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		op = new OrderProcessingAgent(sourceId);
		// The agent packs the list using the given box type; the source id only selects which
		// agent is built.
		op.packBox(packingListId, boxType);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}

	@Override
	public void publishPickPackReportEvent(ISensorEvent event) throws ReusableComponentException {
		
		String methodName = "publishPickPackReportEvent(ISensorEvent)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		String sourceId = null;
		try {
			// Report requests read their source id the same way as every other event method.
			if(event!=null) sourceId = event.getHeader().getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		op = new OrderProcessingAgent(sourceId);
		op.publishPickPackReport(event);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}

	@Override
	public void publishPickPackReportEvent(SensorEvents event) throws ReusableComponentException {
		
		String methodName = "publishPickPackReportEvent(SensorEvents)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		String sourceId = null;
		try {
			if(event!=null) sourceId = event.getSourceId();
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		
		op = new OrderProcessingAgent(sourceId);
		op.publishPickPackReport(event);
		
		if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
	}
	
	@Override
	public void publishPickPackReport(String event_xml) throws ReusableComponentException
	{
		String methodName = "publishPickPackReport(String)";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		
		try
		{
			if(isValidSensorEvents(event_xml))
			{
				SensorEvents event = convertStringToSensorEvents(event_xml);
				publishPickPackReportEvent(event);
			}
			else if(isValidISensorEvent(event_xml))
			{
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				publishPickPackReportEvent(event);
			}
			else
				throw new ReusableComponentException("Input event XML was not a valid event string");
		}
		catch(SensorEventException e)
		{
			// Unlike the other String methods, the exception is logged here even when tracing is
			// off.
			logger.exception(this, methodName,e);
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		}
		finally
		{
			if(logger.isTraceEnabled()){logger.traceExit(this, methodName);}
		}
	}
	
	@Override
	public String[] getBoxTypes(String sourceId) throws ReusableComponentException
	{
		String methodName = "getBoxTypes";
		if (logger.isTraceEnabled()){logger.traceEntry(this, methodName);}
		op = new OrderProcessingAgent(sourceId);
		// The exit trace is written before the agent is asked for box types, so it appears even
		// when that lookup throws.
		if (logger.isTraceEnabled()){logger.traceExit(this, methodName);}
		return op.getBoxTypes();
	}
}
