/*
 * Serves info and master-data lookups as stateless session-bean calls. Each info entry point turns
 * its input (a SensorEvents object, a deprecated ISensorEvent, an XML string or a payload map)
 * into an event and funnels it into one of the two getInfoEvent overloads. That overload builds a
 * fresh InfoAgent from the event's source id and returns the agent's result maps unchanged. Parse
 * and conversion errors arrive as SensorEventException and are logged and rethrown as
 * InfoRUCException. No state is kept between calls, because every call creates its own agent.
 */
package com.ibm.se.ruc.info.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.InfoAgent;
import com.ibm.se.ruc.utils.exceptions.InfoRUCException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * This class is the Stateless Session Bean that implements the behaviour associated with an info request
 * on the remote or local interface.
**/

@Stateless
public class InfoBean extends AccessorBaseHelper implements InfoRemote, InfoLocal 
{
    /**
     * Holds the IBM copyright for the program text.
     */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp." ;
	
	
	@SuppressWarnings("unchecked")
	public Map<String, Object>[] getInfoEvent(SensorEvents info) throws ReusableComponentException
	{
	    final String methodName = "getInfoEvent" ;
	    if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().traceEntry(this, methodName) ;
        }
		// Stays null when the event is null or the id cannot be read; the agent is then built with
		// a null id rather than the call failing.
		String agentId = null ;
		try
		{
			if (info != null)
			{
				agentId = info.getSourceId() ;
			}
		}
		catch(SensorEventException spe)
		{
			agentId = null ;
		}
		InfoAgent ruc = new InfoAgent(agentId) ;
		// The event is passed on even when it is null. A ReusableComponentException from getInfo
		// propagates to the caller as is, and the exit trace below is then not written.
		Map[] infos = ruc.getInfo(info) ;
        if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().traceExit(this, methodName) ;
        }
		return(infos);
	}
	
	/**
	 * Deprecated - takes the deprecated ISensorEvent as input.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Deprecated
	public Map<String, Object>[] getInfoEvent(ISensorEvent info) throws ReusableComponentException
	{
	    final String methodName = "getInfoEvent" ;
        if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().traceEntry(this, methodName) ;
        }
		String agentId = null ;
		try
		{
			if (info != null)
			{
				// The deprecated model keeps the source id under the header, unlike SensorEvents,
				// which exposes it directly.
				agentId = info.getHeader().getSourceId() ;
			}
		}
		catch(SensorEventException spe)
		{
			agentId = null ;
		}
		InfoAgent ruc = new InfoAgent(agentId) ;
		Map[] infos = ruc.getInfo(info) ;
        if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().traceExit(this, methodName) ;
        }
		return(infos);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String,Object>[] getInfo(String event_xml) throws ReusableComponentException
	{
	    final String methodName = "getInfo" ;
        if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().traceEntry(this, methodName) ;
        }		
		Map[] infos = (Map[])null ;
		try
		{
		    // SensorEvents is tried first, so a string both validators accept takes the
		    // non-deprecated path. ISensorEvent is tried only as a fallback.
		    if (isValidSensorEvents(event_xml))
		    {
		        SensorEvents se = convertStringToSensorEvents(event_xml);
		        infos = getInfoEvent(se) ;
		    }
		    else 
		    {
		        if (isValidISensorEvent(event_xml))
		        {
		            ISensorEvent se = convertStringToISensorEvent(event_xml);
		            infos = getInfoEvent(se) ;
		        }
		        else
		        {
		            // Neither format matched. Throwing here routes the case through the same catch
		            // as parse failures, so the caller sees an InfoRUCException in every case.
		            throw new SensorEventException("Input event XML was not a valid event string") ;
		        }
		    }
		}
		catch (SensorEventException spe)
		{
		    RUCLogger.singleton().exception(this, methodName, spe) ;
		    // The parse error is logged here before being wrapped, so the log keeps the original
		    // exception even if the caller discards the wrapper.
		    throw new InfoRUCException(spe) ;
		}
		finally
		{
	        // Because this is in finally, the exit trace is written whether the method returns or
	        // throws, unlike getInfoEvent.
	        if (RUCLogger.singleton().isTraceEnabled())
	        {
	            RUCLogger.singleton().traceExit(this, methodName) ;
	        }
		}
		return(infos) ;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
    @Deprecated
	public Map<String,Object>[] getInfoMap(Map event_payload_map) throws ReusableComponentException
	{
		final String methodName = "getInfoMap" ;
        if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().traceEntry(this, methodName) ;
        }	    
		// Default event type and source id used for external API callers.
		Map[] infos = (Map[])null ;
		String ruca = "rucaction/info/info" ;
		String sid = "RUCAPICALLER" ;
		try
		{
			// The map becomes an event with type rucaction/info/info and source id RUCAPICALLER,
			// so the agent gets that fixed id instead of a null one. For example, a payload map
			// with no type supplied still produces a well-formed info request.
			infos = getInfoEvent(convertMapToEventPayload(event_payload_map, ruca, sid)) ;
		}
		catch(SensorEventException spe)
		{
		    RUCLogger.singleton().exception(this, methodName, spe) ;
			throw new InfoRUCException(spe) ;
		}
		finally
		{
	        if (RUCLogger.singleton().isTraceEnabled())
	        {
	            RUCLogger.singleton().traceExit(this, methodName) ;
	        }
		}
		return(infos) ;
	}

	@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
    @Deprecated
	public Map<String,Object>[] getInfoMap(Map event_payload_map, String event_type,
	    String event_source_id)	throws ReusableComponentException
	{
	    // Note.  This is the same as above with the addition of parms for 
	    //		ruc action
	    //      and source id
	    final String methodName = "getInfoMap" ;
        if (RUCLogger.singleton().isTraceEnabled())
        {
            RUCLogger.singleton().traceEntry(this, methodName) ;
        }
		Map[] infos = (Map[])null ;
		try
		{
			// Same conversion as the two-argument form, but the caller chooses the event type and
			// source id that are written into the built event.
			infos = getInfoEvent(convertMapToEventPayload(event_payload_map, event_type, event_source_id)) ;
		}
		catch(SensorEventException spe)
		{
		    RUCLogger.singleton().exception(this, methodName, spe) ;
			throw new InfoRUCException(spe) ;
		}
		finally
		{
	        if (RUCLogger.singleton().isTraceEnabled())
	        {
	            RUCLogger.singleton().traceExit(this, methodName) ;
	        }
		}
		return(infos) ;
	}
	
	
    /***
     * 
     * Get Master Data Method.
     * 
     * Interface to the getMasterData method for external users.  When calling this method via a remote call, there is no
     * information in the call that indicates the origin of the request, so the agent is created without a source id.
     * 
     */
    public Map<String, Object> getMasterData(String field, String key) throws ReusableComponentException {
        final String methodName = "getMasterData" ;
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName) ;
        }
        InfoAgent ruc = new InfoAgent() ;
        // Field and key are passed through without checks, and the agent's result map is returned
        // as is. A ReusableComponentException propagates and skips the exit trace.
        Map<String, Object> masterData = ruc.getMasterData(field, key) ;
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName) ;
        }
        return masterData ;
    }

}
