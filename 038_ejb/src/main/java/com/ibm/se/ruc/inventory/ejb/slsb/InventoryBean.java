/*
 * Stateless session bean offering inventory actions to remote and local clients: start, stop,
 * scan, publishing reports and reading reports. Each action except reading comes in three forms:
 * an XML string, a SensorEvents object and a deprecated ISensorEvent object. The string form
 * checks the XML with helpers inherited from AccessorBaseHelper, trying the SensorEvents format
 * before the ISensorEvent format, converts it and calls the matching typed form. Each typed form
 * takes the source id, builds a new InventoryAgent into the agent field and hands it the event.
 */
package com.ibm.se.ruc.inventory.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.InventoryAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

@Stateless
public class InventoryBean extends AccessorBaseHelper implements InventoryRemote, InventoryLocal{	
	
	public static final String COPYRIGHT = "Licensed Materials - "
	    + "Property of Example Corp 0000-X00 Example Sensor Suite"
	    + " (c) Copyright Example Corp. 2010  All rights reserved. US Government "
	    + "Users Restricted Rights - Use, duplication or disclosure "
	    + "restricted by GSA ADP Schedule Contract with Example Corp.";	
	
	private RUCLogger logger;	
	/**
	 * Overwritten by every call with an agent for that call's source id; no method reads an agent
	 * left from an earlier call.
	 */
	private InventoryAgent agent;

	public InventoryBean() {
		logger = (RUCLogger)RUCLogger.singleton();
	}
	
	/**
	 * Returns the report maps of an agent built for the given source id. The trace exit is written
	 * before the agent is asked for the reports.
	 */
	public Map[] getInventoryReports(String sourceId) throws ReusableComponentException{
		final String methodName = "getInventoryReports(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		agent = new InventoryAgent(sourceId);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
		return agent.getInventoryReports();
	}

	/**
	 * This method is deprecated.
	 * @deprecated use {@link #publishInventoryReportsEvent(SensorEvents)}
	 */
	@Deprecated
	public void publishInventoryReportsEvent(ISensorEvent event)
			throws ReusableComponentException {
		final String methodName = "publishInventoryReportsEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		// A null event, or a header whose source id cannot be read, leaves the source id null. The
		// agent is then built with null and still receives the event.
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.publishInventoryReports(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}		
	}
	
	public void publishInventoryReportsEvent(SensorEvents event)
	throws ReusableComponentException {
		final String methodName = "publishInventoryReportsEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		// Same source id handling as the ISensorEvent form, but the id is read directly from the
		// event rather than from its header.
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.publishInventoryReports(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}		
	}

	/**
	 * Input valid in both formats goes to the SensorEvents form because that check comes first.
	 * Input valid in neither format raises ReusableComponentException, which the catch below does
	 * not intercept, so it leaves the method unchanged after the finally block writes the trace
	 * exit.
	 */
	public void publishInventoryReports(String event_xml)
			throws ReusableComponentException {
		final String methodName = "publishInventoryReports(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try{			
			if(isValidSensorEvents(event_xml)){
				SensorEvents event = convertStringToSensorEvents(event_xml);
				publishInventoryReportsEvent(event);
			}else if(isValidISensorEvent(event_xml)){
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				publishInventoryReportsEvent(event);
			}else{
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		}catch (SensorEventException e){
			if (logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
			}
			// Copying the original stack trace makes the wrapper point to where conversion failed
			// rather than to this line.
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	/**
	 * A scan builds its agent for the event's own source id, so every scan goes to that source's
	 * inventory.
	 */
	public void scanEvent(ISensorEvent event) throws ReusableComponentException {
		final String methodName = "scanEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.scanEvent(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}		
	}

	public void scanEvent(SensorEvents event) throws ReusableComponentException {
		final String methodName = "scanEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.scanEvent(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}		
	}

	/**
	 * Same validate, convert and dispatch order as publishInventoryReports(String), here ending in
	 * scanEvent.
	 */
	public void scan(String event_xml) throws ReusableComponentException {
		final String methodName = "scan(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try{
			if(isValidSensorEvents(event_xml)){
				SensorEvents event = convertStringToSensorEvents(event_xml);
				scanEvent(event);
			}else if(isValidISensorEvent(event_xml)){
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				scanEvent(event);
			}else{
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		}catch (SensorEventException e){
			if (logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
			}
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}		
	}

	/**
	 * This method is deprecated.
	 * @deprecated use {@link #startInventoryEvent(SensorEvents)}
	 */
	@Deprecated
	public void startInventoryEvent(ISensorEvent event)
			throws ReusableComponentException {
		// Deprecated form; it keeps the header-based source id lookup of the ISensorEvent path.
		final String methodName = "startInventoryEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.startInventory(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}		
	}

	/**
	 * Preferred typed form for starting an inventory; a null event gives a null source id, as in
	 * the other typed forms.
	 */
	public void startInventoryEvent(SensorEvents event)
			throws ReusableComponentException {
		final String methodName = "startInventoryEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.startInventory(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}
	}

	/**
	 * Tries the SensorEvents format first, so the deprecated ISensorEvent form is used only for
	 * XML that fails that check.
	 */
	public void startInventory(String event_xml)
			throws ReusableComponentException {
		final String methodName = "startInventory(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try{
			if(isValidSensorEvents(event_xml)){
				SensorEvents event = convertStringToSensorEvents(event_xml);
				startInventoryEvent(event);
			}else if(isValidISensorEvent(event_xml)){
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				startInventoryEvent(event);
			}else{
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		}catch (SensorEventException e){
			if (logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
			}
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}
	}

	/**
	 * This method is deprecated.
	 * @deprecated use {@link #stopInventoryEvent(SensorEvents)}
	 */
	@Deprecated
	public void stopInventoryEvent(ISensorEvent event)
			throws ReusableComponentException {
		// Deprecated stop form; reads the source id through the header as the other ISensorEvent
		// methods do.
		final String methodName = "stopInventoryEvent(ISensorEvent)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.stopInventory(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}		
	}

	/**
	 * Builds a fresh agent for the event's source id before stopping, as every typed entry does.
	 */
	public void stopInventoryEvent(SensorEvents event)
			throws ReusableComponentException {
		final String methodName = "stopInventoryEvent(SensorEvents)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		String sourceId = null;
		try {
			if (null != event) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent = new InventoryAgent(sourceId);
		agent.stopInventory(event);
		if (logger.isTraceEnabled()) {
			logger.traceExit(this, methodName);
		}		
	}

	/**
	 * Ends the same three-step chain of check, convert and dispatch. Invalid input raises
	 * ReusableComponentException directly, and conversion errors are rewrapped with their original
	 * stack trace.
	 */
	public void stopInventory(String event_xml)
			throws ReusableComponentException {
		final String methodName = "stopInventory(String)";
		if (logger.isTraceEnabled()) {
			logger.traceEntry(this, methodName);
		}
		try{
			if(isValidSensorEvents(event_xml)){
				SensorEvents event = convertStringToSensorEvents(event_xml);
				stopInventoryEvent(event);
			}else if(isValidISensorEvent(event_xml)){
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				stopInventoryEvent(event);
			}else{
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		}catch (SensorEventException e){
			if (logger.isTraceEnabled()) {
				logger.exception(this, methodName, e);
			}
			StackTraceElement[] ste = e.getStackTrace();
			ReusableComponentException dbe = new ReusableComponentException(e);
			dbe.setStackTrace(ste);
			throw dbe;
		} finally {
			if (logger.isTraceEnabled()) {
				logger.traceExit(this, methodName);
			}
		}	
	}
	
}
