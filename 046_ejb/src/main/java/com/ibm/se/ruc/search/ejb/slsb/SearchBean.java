/*
 * Exposes search operations as a stateless session bean: getting the reports for a source,
 * publishing them, running a search, and starting or stopping searching. Each event overload reads
 * the source id, stores a new SearchAgent for it in the agent field and hands the event over;
 * because the field is overwritten on every call, no result depends on an earlier call. The String
 * overloads parse the XML, trying the SensorEvents form before the ISensorEvent form, dispatch to
 * the matching event overload, and turn parse failures into ReusableComponentException.
 */
package com.ibm.se.ruc.search.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.service.component.accessor.AccessorBaseHelper;
import com.ibm.se.ruc.utils.agent.SearchAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * The SearchBean Stateless Session bean is the client interface for generating search reports. 
 *
 */
@Stateless
public class SearchBean extends AccessorBaseHelper implements SearchRemote, SearchLocal {
	
	/**
	 * Logger framework to use for diagnostic trace.
	 */
	private RUCLogger logger = (RUCLogger) RUCLogger.singleton();
	
	/**
	 * instance of SearchAgent
	 */
	private SearchAgent agent;
	
	/**
	 * Constructor
	 */
	public SearchBean() {
	}
	
    /**
     * {@inheritDoc}
     * 
     */
    @Override
	public Map[] getSearchReports(String sourceId)
		throws ReusableComponentException {
		
        String methodName = "getSearchReports(String)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
		// A fresh agent is built for the given source id on every call; the id is passed as is,
		// including null.
		agent =  new SearchAgent(sourceId); 		

        // The exit trace is written before the reports are fetched, so an exception from
        // getSearchReports shows up after the exit line.
        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
        
        return agent.getSearchReports();
	}
        
    /**
     * {@inheritDoc}
     * 
     */    
	@Override
	@Deprecated
	public void publishSearchReportsEvent(ISensorEvent event) 
		throws ReusableComponentException {

		String methodName = "publishSearchReportsEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        // A null event leaves the source id null instead of failing here; the agent still receives
        // the event, so its own null handling decides the outcome.
        String sourceId = null;
        try {
			if (event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent =  new SearchAgent(sourceId);
		// Any ReusableComponentException from the agent passes straight to the caller, and the
		// exit trace is skipped in that case.
		agent.publishSearchReports(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}

    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.search.ejb.slsb.SearchRemote#publishSearchReportsEvent(com.ibm.se.mdl.sdo.SensorEvents)
     */
	@Override
	public void publishSearchReportsEvent(SensorEvents event) throws ReusableComponentException {
		String methodName = "publishSearchReportsEvent(SensorEvents)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        String sourceId = null;
        try {
			if (event != null) {
				// SensorEvents carries its source id directly, not through a header as in the
				// ISensorEvent overload.
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
		agent =  new SearchAgent(sourceId);
		agent.publishSearchReports(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}

	@Override
	public void publishSearchReports(String event_xml) throws ReusableComponentException {
		
        String methodName = "publishSearchReports(String)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
		try {
			// The SensorEvents form is tested first, so XML valid as both forms is handled as
			// SensorEvents; XML valid as neither is rejected with a ReusableComponentException
			// that the catch below does not intercept.
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				publishSearchReportsEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				publishSearchReportsEvent(event);
			} else {
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch (SensorEventException e) {
			// The exception is logged only when tracing is on.
			if (logger.isTraceEnabled()) {
	    		logger.exception(this,methodName, e);
			}
			 // Copying the stack trace onto the wrapper makes it report where parsing failed
			 // rather than this line.
			 StackTraceElement[] ste = e.getStackTrace();
			 ReusableComponentException dbe = new ReusableComponentException(e);
			 dbe.setStackTrace(ste);
			 throw(dbe);
		}  finally {
            // Runs on success and on both exception paths, so every outcome writes the exit trace
            // when tracing is on.
            if (logger.isTraceEnabled()) {
                logger.traceExit(this, methodName);
            }
		}
    }
		
    /**
     * {@inheritDoc}
     * 
     */
	@Override
	public void searchEvent(ISensorEvent event) 
			throws ReusableComponentException {
		
        String methodName = "searchEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }

        String sourceId = null;
        try {
			if (event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
        // Same pattern as the publish methods: a new agent keyed by the event's source id, then
        // delegation to searchEvent.
        agent =  new SearchAgent(sourceId);
		agent.searchEvent(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.se.ruc.search.ejb.slsb.SearchRemote#searchEvent(com.ibm.se.mdl.sdo.SensorEvents)
	 */
	@Override
	public void searchEvent(SensorEvents event) throws ReusableComponentException {
		
        String methodName = "searchEvent(SensorEvents)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }

        String sourceId = null;
        try {
			if (event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
        agent =  new SearchAgent(sourceId);
		agent.searchEvent(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}
	
	@Override
	public void search(String event_xml) throws ReusableComponentException {
        String methodName = "search(String)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
		try {
			// Parses and dispatches like publishSearchReports(String): SensorEvents first, then
			// ISensorEvent, otherwise a ReusableComponentException.
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				searchEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				searchEvent(event);
			} else {
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch (SensorEventException e) {
			if (logger.isTraceEnabled()) {
	    		logger.exception(this,methodName, e);
			}
			 // Wraps the parse failure while keeping its stack trace.
			 StackTraceElement[] ste = e.getStackTrace();
			 ReusableComponentException dbe = new ReusableComponentException(e);
			 dbe.setStackTrace(ste);
			 throw(dbe);
		}  finally {
			
            if (logger.isTraceEnabled()) {
                logger.traceExit(this, methodName);
            }
		}
    }
	
	/**
	 * Kept for callers passing ISensorEvent; the SensorEvents overload below does the same with
	 * the source id read directly from the event.
	 */
	@Override
	@Deprecated	
	public void startSearchingEvent(ISensorEvent event) 
			throws ReusableComponentException {
		
        String methodName = "startSearchingEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        String sourceId = null;
        try {
			if (event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
        // The agent is replaced before starting, so the start applies to the agent for this
        // event's source id, which may be null.
        agent =  new SearchAgent(sourceId);
		agent.startSearching(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.se.ruc.search.ejb.slsb.SearchRemote#startSearchingEvent(com.ibm.se.mdl.sdo.SensorEvents)
	 */
	@Override
	public void startSearchingEvent(SensorEvents event) 
			throws ReusableComponentException {
		
        String methodName = "startSearchingEvent(SensorEvents)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        String sourceId = null;
        try {
			if (event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
        agent =  new SearchAgent(sourceId);
		agent.startSearching(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}

	/**
	 * Accepts the start request as XML; the form check and error handling match the other String
	 * entry points.
	 */
	@Override
	public void startSearching(String event_xml) throws ReusableComponentException {
		
        String methodName = "startSearching(String)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
		try {
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				startSearchingEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				startSearchingEvent(event);
			} else {
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch (SensorEventException e) {
			if (logger.isTraceEnabled()) {
	    		logger.exception(this,methodName, e);
			}
			 StackTraceElement[] ste = e.getStackTrace();
			 ReusableComponentException dbe = new ReusableComponentException(e);
			 dbe.setStackTrace(ste);
			 throw(dbe);
		}  finally {
			
            if (logger.isTraceEnabled()) {
                logger.traceExit(this, methodName);
            }
		}
    }
	
	/**
	 * Deprecated ISensorEvent variant of stopping, reading the source id from the header.
	 */
	@Override
	@Deprecated	
	public void stopSearchingEvent(ISensorEvent event) 
			throws ReusableComponentException {
		
        String methodName = "stopSearchingEvent(ISensorEvent)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        String sourceId = null;
        try {
			if (event != null) {
				sourceId = event.getHeader().getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
        // Builds a new agent for the source and asks it to stop; whether a search was running is
        // left to the agent.
        agent =  new SearchAgent(sourceId);
		agent.stopSearching(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}
	
    /*
     * (non-Javadoc)
     * @see com.ibm.se.ruc.search.ejb.slsb.SearchRemote#stopSearchingEvent(com.ibm.se.mdl.sdo.SensorEvents)
     */
	@Override
	public void stopSearchingEvent(SensorEvents event)
			throws ReusableComponentException {
        String methodName = "stopSearchingEvent(SensorEvents)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
        String sourceId = null;
        try {
			if (event != null) {
				sourceId = event.getSourceId();
			}
		} catch (SensorEventException e1) {
			sourceId = null;
		}
        // A null event gives a null source id and is still passed to stopSearching.
        agent =  new SearchAgent(sourceId);
		agent.stopSearching(event);

        if (logger.isTraceEnabled()) {
            logger.traceExit(this, methodName);
        }
	}
	
	/**
	 * Last of the String entry points: stops searching for the event in the XML, parsed in the
	 * same order as the others.
	 */
	@Override
	public void stopSearching(String event_xml) throws ReusableComponentException {
		
        String methodName = "stopSearching(String)";
        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }
        
		try {
			if (isValidSensorEvents(event_xml)) {
				SensorEvents event = convertStringToSensorEvents(event_xml);
				stopSearchingEvent(event);
			} else if (isValidISensorEvent(event_xml)) {
				ISensorEvent event = convertStringToISensorEvent(event_xml);
				stopSearchingEvent(event);
			} else {
				// Reached when the text is neither event form; thrown directly, so it skips the
				// catch below and is not logged here.
				throw new ReusableComponentException("Input event XML was not a valid event string");
			}
		} catch (SensorEventException e) {
			if (logger.isTraceEnabled()) {
	    		logger.exception(this,methodName, e);
			}
			 // Wrapped the same way as in the other String methods, keeping the parse failure's
			 // stack trace.
			 StackTraceElement[] ste = e.getStackTrace();
			 ReusableComponentException dbe = new ReusableComponentException(e);
			 dbe.setStackTrace(ste);
			 throw(dbe);
		}  finally {
			
            // Exit trace written on every outcome.
            if (logger.isTraceEnabled()) {
                logger.traceExit(this, methodName);
            }
		}
    }
}
