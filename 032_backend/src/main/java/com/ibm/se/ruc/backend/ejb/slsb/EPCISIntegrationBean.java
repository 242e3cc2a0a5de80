package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.UserData;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.backend.epcis.utils.EPCISQueryUtils;
import com.ibm.se.ruc.backend.epcis.utils.MasterDataParser;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.ImplementationException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.NoSuchNameException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.Poll;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryParam;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryParameterException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryResults;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryTooComplexException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.QueryTooLargeException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.ValidationException;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl.EPCISServiceBindingStub;
import com.ibm.se.ruc.backend.ws.epcglobal.epcis.wsdl.EPCglobalEPCISServiceLocator;
import com.ibm.se.ruc.epcis.ejb.slsb.EPCISRemote;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.IPayloadMetaData;
import com.ibm.sensorevent.model.ISensorEvent;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.NodeList;

/**
 * <div class="en">
 *      The EPCISIntegrationBean is a session EJB that forwards events to and queries an EPCIS backend.
 *  </div>
 */
@Stateless
public class EPCISIntegrationBean implements EPCISIntegrationRemote, EPCISIntegrationLocal{
	/**
	 * The bean keeps no state between calls. Each method looks up the remote EPCIS bean or builds
	 * a SOAP stub for itself.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM " + "5724-Y62 "
        + "WebSphere Sensor Events " + "(c) Copyright IBM Corp. 2009 " + " All rights reserved. "
        + "US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with IBM Corp.";
	    
    /** Default hostname for EPCIS endpoint. */
    private static final String DEFAULT_WS_ENDPOINT_HOST = "127.0.0.1";
    /**
     * The port and the path extension are passed with the host as fallbacks to
     * getEndpointFromProperties.
     */
    private static final String DEFAULT_WS_ENDPOINT_PORT = "9080";
    private static final String DEFAULT_WS_ENDPOINT_EXT = "com.ibm.rfidic.web/services/EPCglobalEPCISServicePort";
    /**
     * This is a JNDI name in the component's java:comp/env namespace. The lookup result is cast to
     * EPCglobalEPCISServiceLocator, so the reference must resolve to that type.
     */
    private static final String SERVICEREF_EPCIS = "java:comp/env/service/EPCglobalEPCISService";
    /**
     * This is the message of the SensorEventException thrown by every XML overload when isSDOEvent
     * rejects its input. It reaches callers wrapped in ReusableComponentException.
     */
    private static final String INVALID_EVENT_FORMAT_MESSAGE = "Input event XML was not a valid SensorEvents event string";

    
    /**
     * Creates an EPCISServiceBindingStub for making EPCIS calls.
     * 
     * @return EPCISServiceBindingStub object, or null if it could not be created
     */
	private EPCISServiceBindingStub getEPCISServiceStub(Map<String, String> systemProperties, Map<String, String> agentProperties) {
        // A new stub is built on every call. Any exception, including a malformed endpoint URL or
        // a failed lookup, is logged and the method returns null instead of propagating.
        final String methodName = "getEPCISServiceStub";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
		
		EPCISServiceBindingStub epcisWSStub = null;
		
		try
		{
			// The property names and the DEFAULT_WS_ENDPOINT_* fallbacks are handed to
			// getEndpointFromProperties. Its result is used both for the port lookup and for the
			// endpoint property set below.
			String endpoint = AbstractRUCAgent.getEndpointFromProperties (systemProperties,
					agentProperties, "ruc.epcis.endpoint", "ruc.epcis.endpoint.host",
					"ruc.epcis.endpoint.port", "ruc.epcis.endpoint.extension",
					DEFAULT_WS_ENDPOINT_HOST, DEFAULT_WS_ENDPOINT_PORT, DEFAULT_WS_ENDPOINT_EXT);

			// get the service locator back from the service reference and cast down
			// to our strongly-typed service locator class
			
			EPCglobalEPCISServiceLocator loc = (EPCglobalEPCISServiceLocator) WSEResourceLocator.singleton()
						.getService(SERVICEREF_EPCIS);

			// get the port stub directly for the resolved endpoint URL
			
			epcisWSStub = (EPCISServiceBindingStub)loc
							.getEPCglobalEPCISServicePort(new URL(endpoint));

			if (RUCLogger.singleton().isTraceEnabled()) {
				log("Created service binding stub from reference with endpoint: " + endpoint, methodName);
				log("Before forcing change, service proxy has endpoint: "
						+ epcisWSStub
								._getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), methodName);
			} // if (RUCLogger.singleton().isTraceEnabled())

			epcisWSStub._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, endpoint);
			if (RUCLogger.singleton().isTraceEnabled()) {
				log("After setting endpoint property, service binding stub now has endpoint: "
						+ epcisWSStub
								._getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), methodName);
			} // if (RUCLogger.singleton().isTraceEnabled())
		}
		catch (Exception e)
		{
            logException(e, methodName);
		}
		
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
		return epcisWSStub;
	}

    /**
     * Invokes the EPCIS observe operation for passed-in RFID event.
     * 
     * @param ibmse
     *            SensorEvents event to publish
     * @macro <div class="en">
     *        Marks the event as an ObjectEvent with action OBSERVE and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
    public void observe(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        // Null input is logged and ignored. Publish failures are logged and not rethrown, so the
        // caller cannot tell whether the event reached the queue.
        final String methodName = "observe";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("SensorEvents is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			// The caller's event is changed in place, so it keeps EVENTTYPE and action after the
			// call.
			UserData meta = ibmse.getUserDataElement(true);
			meta.setField("EVENTTYPE", "ObjectEvent");
			meta.setField("action", "OBSERVE");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            // toXML runs after the fields are set so the published XML carries them, and moving it
            // earlier would publish the event unmarked. The remote bean is looked up again on
            // every call.
            epcisBean.publishToEPCISQueue(ibmse.toXML());

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		} 
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}
	
	/**
     * Invokes the EPCIS observe operation for passed-in RFID event.
     * 
     * @param sensorEventsXML
     *            SensorEvents event as XML string
     * @macro <div class="en">
     *        Parses the XML into a SensorEvents event and observes it.
     *        </div>
     */
	public void observe(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) 
		throws ReusableComponentException
	{
        // Only format and parse failures reach the caller, as ReusableComponentException. Failures
        // while publishing are swallowed inside the SensorEvents overload.
        final String methodName = "observe(XML)";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        try
		{
			// The string is checked with isSDOEvent first, so input that fails the check never
			// reaches SensorEvents.create.
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			observe(ibmse, systemProperties, agentProperties);
		}
		catch (SensorEventException e)
		{
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		}
		finally
		{
	        // This runs on the success path and on the rethrow path alike.
	        if (RUCLogger.singleton().isTraceEnabled()) 
	        {
	            RUCLogger.singleton().traceExit(this, methodName);
	        } // if (RUCLogger.singleton().isTraceEnabled())
		}
	}

    /**
     * Invokes the EPCIS observe operation for passed-in RFID event.
     * 
     * @param ibmse
     *            ISensorEvent to publish
     * @macro <div class="en">
     *        Marks the event as an ObjectEvent with action OBSERVE and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
//Public API	
    public void observe(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        final String methodName = "observe";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("ibmse is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			// Attributes are added to the caller's own event metadata, and the event is then
			// passed as an object rather than as XML.
			IPayloadMetaData meta = ibmse.getPayloadMetaData();
			meta.addStringAttribute("EVENTTYPE", "ObjectEvent");
			meta.addStringAttribute("action", "OBSERVE");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            // This overload uses publishToEPCISQueueEvent with the event object. The SensorEvents
            // overloads use publishToEPCISQueue with XML instead.
            epcisBean.publishToEPCISQueueEvent(ibmse);

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		} 
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS commission operation for passed-in RFID event.
     * 
     * @param ibmse
     *            SensorEvents event to publish
     * @macro <div class="en">
     *        Marks the event as an ObjectEvent with action ADD and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
    public void commission(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        // Same flow as observe(SensorEvents), marked ObjectEvent with action ADD. Null input is
        // ignored and publish failures are only logged.
        final String methodName = "commission";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("SensorEvents is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			UserData meta = ibmse.getUserDataElement(true);
			meta.setField("EVENTTYPE", "ObjectEvent");
			meta.setField("action", "ADD");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            // The fields must be set before toXML for the ADD marking to be published.
            epcisBean.publishToEPCISQueue(ibmse.toXML());

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS commission operation for passed-in RFID event.
     * 
     * @param sensorEventsXML
     *            SensorEvents event as XML string
     * @macro <div class="en">
     *        Parses the XML into a SensorEvents event and commissions it.
     *        </div>
     */
	@Override
	public void commission(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) 
		throws ReusableComponentException
	{
        // Format and parse errors become ReusableComponentException, while publish errors are
        // swallowed by the overload it calls.
        final String methodName = "commission(XML)";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        try
		{
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			commission(ibmse, systemProperties, agentProperties);
		}
		catch (SensorEventException e)
		{
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		}
		finally
		{
	        if (RUCLogger.singleton().isTraceEnabled()) 
	        {
	            RUCLogger.singleton().traceExit(this, methodName);
	        } // if (RUCLogger.singleton().isTraceEnabled())
		}
	}
	
    /**
     * Invokes the EPCIS commission operation for passed-in RFID event.
     * 
     * @param ibmse
     *            ISensorEvent to publish
     * @macro <div class="en">
     *        Marks the event as an ObjectEvent with action ADD and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
//Public API	
	@Override
	public void commission(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties)
	{
        // Adds ObjectEvent and ADD to the caller's metadata and publishes the event object. Null
        // input is ignored and errors are only logged.
        final String methodName = "commission";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("ibmse is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			IPayloadMetaData meta = ibmse.getPayloadMetaData();
			meta.addStringAttribute("EVENTTYPE", "ObjectEvent");
			meta.addStringAttribute("action", "ADD");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            epcisBean.publishToEPCISQueueEvent(ibmse);

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS decommission operation for passed-in RFID event.
     * 
     * @param ibmse
     *            SensorEvents event to publish
     * @macro <div class="en">
     *        Marks the event as an ObjectEvent with action DELETE and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
    public void decommission(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        // Same flow as commission, marked ObjectEvent with action DELETE. After this, validateTags
        // treats the event's EPCs as invalid until a later ADD.
        final String methodName = "decommission";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("SensorEvents is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			UserData meta = ibmse.getUserDataElement(true);
			meta.setField("EVENTTYPE", "ObjectEvent");
			meta.setField("action", "DELETE");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface(
                                            "ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            // The fields must be set before toXML for the DELETE marking to be published.
            epcisBean.publishToEPCISQueue(ibmse.toXML());

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS decommission operation for passed-in RFID event.
     * 
     * @param sensorEventsXML
     *            SensorEvents event as XML string
     * @macro <div class="en">
     *        Parses the XML into a SensorEvents event and decommissions it.
     *        </div>
     */
	@Override
	public void decommission(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) 
		throws ReusableComponentException
	{
        // Format and parse errors become ReusableComponentException, while publish errors are
        // swallowed by the overload it calls.
        final String methodName = "decommission(XML)";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        try
		{
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			decommission(ibmse, systemProperties, agentProperties);
		}
		catch (SensorEventException e)
		{
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		}
		finally
		{
	        if (RUCLogger.singleton().isTraceEnabled()) 
	        {
	            RUCLogger.singleton().traceExit(this, methodName);
	        } // if (RUCLogger.singleton().isTraceEnabled())
		}
	}
	
    /**
     * Invokes the EPCIS decommission operation for passed-in RFID event.
     * 
     * @param ibmse
     *            ISensorEvent to publish
     * @macro <div class="en">
     *        Marks the event as an ObjectEvent with action DELETE and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
//Public API	
	@Override
	public void decommission(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties)
	{
        // Adds ObjectEvent and DELETE to the caller's metadata and publishes the event object.
        // Null input is ignored and errors are only logged.
        final String methodName = "decommission";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("ibmse is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			IPayloadMetaData meta = ibmse.getPayloadMetaData();
			meta.addStringAttribute("EVENTTYPE", "ObjectEvent");
			meta.addStringAttribute("action", "DELETE");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            epcisBean.publishToEPCISQueueEvent(ibmse);

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS aggregate operation for passed-in RFID event.
     * 
     * @param ibmse
     *            SensorEvents event to publish
     * @macro <div class="en">
     *        Marks the event as an AggregationEvent with action ADD and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
	public void aggregate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties)
	{
        // Marks the event AggregationEvent with action ADD. The validation query only reads
        // ObjectEvent, so this event never affects validate.
        final String methodName = "aggregate";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("SensorEvents is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			UserData meta = ibmse.getUserDataElement(true);
			meta.setField("EVENTTYPE", "AggregationEvent");
			meta.setField("action", "ADD");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            // The fields must be set before toXML for the marking to be published.
            epcisBean.publishToEPCISQueue(ibmse.toXML());

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS aggregate operation for passed-in RFID event.
     * 
     * @param sensorEventsXML
     *            SensorEvents event as XML string
     * @macro <div class="en">
     *        Parses the XML into a SensorEvents event and aggregates it.
     *        </div>
     */
	public void aggregate(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) 
		throws ReusableComponentException
	{
        // Format and parse errors become ReusableComponentException, while publish errors are
        // swallowed by the overload it calls.
        final String methodName = "aggregate(XML)";

        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        try
		{
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			aggregate(ibmse, systemProperties, agentProperties);
		}
		catch (SensorEventException e)
		{
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		}
		finally
		{
	        if (RUCLogger.singleton().isTraceEnabled()) 
	        {
	            RUCLogger.singleton().traceExit(this, methodName);
	        } // if (RUCLogger.singleton().isTraceEnabled())
		}
	}
	
    /**
     * Invokes the EPCIS aggregate operation for passed-in RFID event.
     * 
     * @param ibmse
     *            ISensorEvent to publish
     * @macro <div class="en">
     *        Marks the event as an AggregationEvent with action ADD and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
//Public API	
	public void aggregate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties)
	{
        // Adds AggregationEvent and ADD to the caller's metadata and publishes the event object.
        // Null input is ignored and errors are only logged.
        final String methodName = "aggregate";

        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("ibmse is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			IPayloadMetaData meta = ibmse.getPayloadMetaData();
			meta.addStringAttribute("EVENTTYPE", "AggregationEvent");
			meta.addStringAttribute("action", "ADD");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            epcisBean.publishToEPCISQueueEvent(ibmse);

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS disaggregate operation for passed-in RFID event.
     * 
     * @param ibmse
     *            SensorEvents event to publish
     * @macro <div class="en">
     *        Marks the event as an AggregationEvent with action DELETE and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
	public void disaggregate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) 
	{
        // Marks the event AggregationEvent with action DELETE. Like aggregate, it never affects
        // validate.
        final String methodName = "disaggregate";

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("SensorEvents is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			UserData meta = ibmse.getUserDataElement(true);
			meta.setField("EVENTTYPE", "AggregationEvent");
			meta.setField("action", "DELETE");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            // The fields must be set before toXML for the marking to be published.
            epcisBean.publishToEPCISQueue(ibmse.toXML());

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS disaggregate operation for passed-in RFID event.
     * 
     * @param sensorEventsXML
     *            SensorEvents event as XML string
     * @macro <div class="en">
     *        Parses the XML into a SensorEvents event and disaggregates it.
     *        </div>
     */
	public void disaggregate(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) 
		throws ReusableComponentException
	{
        // Format and parse errors become ReusableComponentException, while publish errors are
        // swallowed by the overload it calls.
        final String methodName = "disaggregate(XML)";

        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        try
		{
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			disaggregate(ibmse, systemProperties, agentProperties);
		}
		catch (SensorEventException e)
		{
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		}
		finally
		{
	        if (RUCLogger.singleton().isTraceEnabled()) 
	        {
	            RUCLogger.singleton().traceExit(this, methodName);
	        } // if (RUCLogger.singleton().isTraceEnabled())
		}
	}
	
    /**
     * Invokes the EPCIS disaggregate operation for passed-in RFID event.
     * 
     * @param ibmse
     *            ISensorEvent to publish
     * @macro <div class="en">
     *        Marks the event as an AggregationEvent with action DELETE and publishes it
     *        to the EPCIS queue.
     *        </div>
     */
//Public API	
	public void disaggregate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties)
	{
        // Adds AggregationEvent and DELETE to the caller's metadata and publishes the event
        // object. Null input is ignored and errors are only logged.
        final String methodName = "disaggregate";

        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("ibmse is null, no action to perform", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return;
        } // if (ibmse == null)

		try 
		{
			IPayloadMetaData meta = ibmse.getPayloadMetaData();
			meta.addStringAttribute("EVENTTYPE", "AggregationEvent");
			meta.addStringAttribute("action", "DELETE");
			
            // Get the component we need through the helper class
            EPCISRemote epcisBean = (EPCISRemote) WSEResourceLocator.singleton()
                            .getEJBRemoteInterface("ejb/ruc/EPCIS",
                                            EPCISRemote.class);
            epcisBean.publishToEPCISQueueEvent(ibmse);

		} 
		catch (SensorEventException e) 
		{
            logException(e, methodName);
		}  
		catch (Exception e) 
		{
            logException(e, methodName);
		} 
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
	}

    /**
     * Invokes the EPCIS validation operation for passed-in RFID event.
     * 
     * @param ibmse
     *            SensorEvents event to validate
     * @return true if the EPCs in the event can be validated, false otherwise
     * @macro <div class="en">
     *        Processes the input SensorEvents event to extract each tag EPC or serial number
     *        </div>
     */
    public boolean validate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) 
    {
        // Returns false for null input or when the EPCs cannot be read. Otherwise validateTags
        // decides, and it returns true when the payload yields no EPCs.
        final String methodName="validate";
        
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("SensorEvents is null, nothing to validate", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return false;   // can't validate null SensorEvents, treat as invalid event
        } // if (ibmse == null)

        List<String> tags = null;   // stays null if the EPCs could not be read
        try
        {
            // tags.toString is only evaluated when trace is enabled.
            tags = AbstractRUCAgent.getAllEPCsFromPayload(ibmse);
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Validating all of these tags from payload: "+tags.toString(), methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
        }
        catch (SensorEventException e)
        {
            logException(e, methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return false;   // EPCs could not be read, treat as invalid event
        }
        
        // Call helper method to do the actual validation
        boolean areValid = validateTags(tags, systemProperties, agentProperties);
        
        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceExit(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        return areValid;
    }
	
    /**
     * Invokes the EPCIS validation operation for passed-in RFID event.
     * 
     * @param sensorEventsXML
     *            SensorEvents event as XML string
     * @return true if the EPCs in the event can be validated, false otherwise
     * @macro <div class="en">
     *        Processes the input SensorEvents event to extract each tag EPC or serial number
     *        </div>
     */
	public boolean validate(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) 
		throws ReusableComponentException
	{
        // The boolean comes straight from validate(SensorEvents). Only format and parse errors
        // throw.
        final String methodName="validate(XML)";
        
        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        try
		{
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			// Returning inside try still runs the finally block, so trace exit is logged.
			return validate(ibmse, systemProperties, agentProperties);
		}
		catch (SensorEventException e)
		{
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		}
		finally
		{
	        if (RUCLogger.singleton().isTraceEnabled()) 
	        {
	            RUCLogger.singleton().traceExit(this, methodName);
	        } // if (RUCLogger.singleton().isTraceEnabled())
		}
	}

    /**
     * Invokes the EPCIS validation operation for passed-in RFID event.
     * 
     * @param ibmse
     *            ISensorEvent to validate
     * @return true if the EPCs in the event can be validated, false otherwise
     * @macro <div class="en">
     *        Processes the input event to extract each tag EPC or serial number
     *        </div>
     */
//Public API    
    public boolean validate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) 
    {
        // Applies the same rules as validate(SensorEvents) to an ISensorEvent.
        final String methodName="validate";
        
        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        if (ibmse == null) {
            log("ibmse is null, nothing to validate", methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return false;   // can't validate null event, treat as invalid event
        } // if (ibmse == null)

        List<String> tags = null;   // stays null if the EPCs could not be read
        try
        {
            tags = AbstractRUCAgent.getAllEPCsFromPayload(ibmse);
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Validating all of these tags from payload: "+tags.toString(), methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
        }
        catch (SensorEventException e)
        {
            logException(e, methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return false;   // EPCs could not be read, treat as invalid event
        }
        
        // Call helper method to do the actual validation
        boolean areValid = validateTags(tags, systemProperties, agentProperties);
        
        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceExit(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        return areValid;
    }
	
	
	/**
     * Validates one or more tag EPCs by polling the EPCIS backend for the events in
     * which the EPCs were commissioned and/or de-commissioned.
     * 
     * @param tags
     *            List of tag EPCs to validate
     * @return true if all of the tags can be validated
     * 
     */
    private boolean validateTags(List<String> tags, Map<String, String> systemProperties, Map<String, String> agentProperties) 
    {
        final String methodName="validateTags";
        
        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        // A null or empty list returns true without contacting the backend, so an event whose
        // payload yields no EPCs counts as valid.
        if (tags == null || tags.size() == 0) 
        {
            // Nothing to validate, treat as all valid
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("No tags found to test for validation. Therefore, no invalid tags.  Returning TRUE", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            return (true);
        } // if (tags == null || tags.size() == 0)
        
        // Local variables
        boolean containsInvalidEPC = true;
        ArrayList<Map<String, Object>> resultMapList = new ArrayList<Map<String, Object>>();
        Map<String, Object> resultMap = null;
        EPCISServiceBindingStub epcisWSStub = getEPCISServiceStub(systemProperties, agentProperties);
        try 
        {
            SOAPFactory factory = SOAPFactory.newInstance();
            Poll pollArg = new Poll();
            pollArg.setQueryName("SimpleEventQuery");
            
            // Note: creation of  QueryParam[] type is required by EPCIS.
            //       
            // 1st param must be type "ObjectEvent"
            // 2nd param must be action "ADD" or "DELETE"
            // 3rd param must match all EPCs to be tested
            // results are sorted by ASCENDING event time
            
            QueryParam[] params = new QueryParam[5];
            ArrayList<String> paramVals = new ArrayList<String>();
            params[0] = new QueryParam();
            params[0].setName("eventType");
            // paramVals is shared by all three list parameters and is cleared before each one is
            // filled.
            paramVals.clear();
            // Only ObjectEvent ADD and DELETE events count here. Commission and decommission
            // affect validation, while aggregate and disaggregate, which publish AggregationEvent,
            // do not.
            paramVals.add("ObjectEvent");
            params[0].setValue(EPCISQueryUtils.createParamList( factory, paramVals));
            params[1] = new QueryParam();
            params[1].setName("EQ_action");
            paramVals.clear();
            paramVals.add("ADD");
            paramVals.add("DELETE");
            params[1].setValue(EPCISQueryUtils.createParamList( factory, paramVals));
            params[2] = new QueryParam();
            params[2].setName("MATCH_epc");
            paramVals.clear();
            if (tags != null) 
            {
                for (int i=0; i < tags.size(); i++) {
                    paramVals.add(tags.get(i));
                } // for (int i=0; i < tags.size(); i++)
            } // if (tags != null)
            params[2].setValue(EPCISQueryUtils.createParamList( factory, paramVals));
            params[3] = new QueryParam();
            params[3].setName("orderBy");
            params[3].setValue(EPCISQueryUtils.createParamValue( factory, "eventTime"));
            params[4] = new QueryParam();
            params[4].setName("orderDirection");
            params[4].setValue(EPCISQueryUtils.createParamValue( factory, "ASC"));
    
            pollArg.setParams(params);
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Added Poll service params array to service input parameter", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            // Call the backend service
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Calling web service...", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            if (epcisWSStub == null) throw new RemoteException("EPCIS service stub is not available");
            QueryResults results = epcisWSStub.poll(pollArg);
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Service call returned without exception!", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
        
            // Now break apart results and return a map of key-values
            SOAPElement body = results.getResultsBody();
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Query result body is: "+body.toString(), methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            
            // Parse the result XML.
            NodeList resultNodes = body.getElementsByTagName("EventList");
            // Only the first EventList element is read, and its child nodes are taken as the
            // result events.
            resultNodes = resultNodes.item(0).getChildNodes();  // Get child ObjectEvent nodes from EventList node
            // The query orders the node list by ASCENDING event time.
            
            if (resultNodes.getLength() == 0) 
            {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Result includes empty EventList - returned list will be null!", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
            } 
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Result includes EventList that contains events!", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            // When the EventList is empty this loop runs zero times, every tag keeps its primed
            // false value, and the method returns false.
            for (int evtCount = 0; evtCount < resultNodes.getLength(); evtCount++) 
            {
                resultMap = EPCISQueryUtils.createResultMap(resultNodes.item(evtCount));
                resultMapList.add(resultMap);
            } // for (int evtCount = 0; evtCount < resultNodes.getLength(); evtCount++)  -- process ObjectEvent nodes
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Done building result map, size of list: "+resultMapList.size(), methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            // Prior to analysis, prime a hash map of Boolean by EPC containing all initially false values
            HashMap<String, Boolean> epcIsCommissionedMap = new HashMap<String, Boolean>(tags.size());
            // Every requested tag is primed with false, so a tag with no ADD event in the results
            // stays false and fails validation.
            for (int i = 0; i < tags.size(); i++) {
                epcIsCommissionedMap.put( tags.get(i), false);
            } // for (int i = 0; i < tags.size(); i++)
            
            // Next, process the results
            // The answer lies in the hash map
            // For each ADD action value,  update the Boolean for the associated EPC to TRUE
            // For each DELETE action value,  update the Boolean for the associated EPC to FALSE
            // Results are in ascending event time order, so later actions overwrite earlier ones
            boolean isAdd = false;
            Boolean epcIsCommissioned = null;
            String eventTime = "";      // used only for trace output
            ArrayList<?> epcList = null;
            for (int j = 0; j < resultMapList.size(); j++) 
            {
                resultMap = resultMapList.get(j);
                // A null or unrecognised action compares unequal to "ADD" and is treated the same
                // as DELETE.
                isAdd = "ADD".equalsIgnoreCase((String)resultMap.get("action"));
                epcIsCommissioned = (isAdd? true : false);  // add new Boolean value along with epc when updating map
                eventTime = (String)resultMap.get("eventTime");
                // The EPCs of each event are read under this key of the map built by
                // createResultMap.
                epcList = (ArrayList<?>) resultMap.get("com.ibm.premises.reusable.taglist");           
                for (int epcidx=0; epcidx < epcList.size(); epcidx++) 
                {
                    String epc = (String) epcList.get(epcidx);
                    if (RUCLogger.singleton().isTraceEnabled()) {
                        log("*validate* updating map from "+eventTime+" for EPC='"+epc+"' to boolean="+epcIsCommissioned, methodName);
                    } // if (RUCLogger.singleton().isTraceEnabled())
                    // Every EPC in a returned event's tag list is written here, including EPCs
                    // that were not in tags, so a DELETE on such an EPC also makes the result
                    // false. Results come in ascending event time, so the last ADD or DELETE for
                    // an EPC decides its value. For example, ADD at 10:00 then DELETE at 11:00
                    // leaves false, and DELETE then ADD leaves true.
                    epcIsCommissionedMap.put(epc, epcIsCommissioned);
                } // for (int epcidx=0; epcidx < epcList.size(); epcidx++)
            } // for (int j = 0; j < resultMapList.size(); j++)           
            
            // Analyze the map - any false boolean values make containsInvalidEPC true
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Going to check epcIsCommissionedMap values for a false...", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            // A single false value is enough to fail. With tags A and B, where A has an ADD and B
            // has no event at all, the map is {A=true, B=false} and the method returns false.
            // Duplicate entries in tags collapse into one key.
            containsInvalidEPC = epcIsCommissionedMap.values().contains(false);
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("ContainsInvalidEPC? Answer is: "+containsInvalidEPC, methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
        } 
        catch (RemoteException e) 
        {
            logException(e, methodName);
        }
        catch (ValidationException e) 
        {
            logException(e, methodName);
        } 
        catch (QueryTooComplexException e) 
        {
            logException(e, methodName);
        }
        catch (NoSuchNameException e) 
        {
            logException(e, methodName);
        }
        catch (ImplementationException e) 
        {
            logException(e, methodName);
        }
        catch (QueryParameterException e) 
        {
            logException(e, methodName);
        }
        catch (com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException e) 
        {
            logException(e, methodName);
        }
        catch (QueryTooLargeException e) 
        {
            logException(e, methodName);
        }
        catch (SOAPException e) 
        {
            logException(e, methodName);
        }   

        // containsInvalidEPC started as true and is still true if any listed exception was caught,
        // so a failed query reports the tags as invalid rather than valid.
        if (RUCLogger.singleton().isTraceEnabled()) 
        {
            RUCLogger.singleton().traceExit(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        // Method returns true if none of the test EPCs was false (i.e., de-commissioned)
        return (!containsInvalidEPC);       
    }
    

    /**
     * Gets an array of Map objects reporting the events for tags seen historically at the location.
     * Each Map entry represents one observation event at the location, most recent first.
     * 
     * @param location
     *  EPCIS location or reader id to filter by 
     * @param startTime
     *  string representation of first eventTime date to filter by 
     * @param endTime
     *  string representation of last eventTime date  to filter by 
     * @param eventCountLimit
     *  parameter limiting number of historical events to return 
     * @return
     *  array of Map objects of tag historical data, or null on a SOAP error
     */
    public Map<String, Object>[] getLocationTagHistory(String location, String startTime, String endTime, int eventCountLimit,
                                Map<String, String> systemProperties, Map<String, String> agentProperties) 
    {
        // Empty or null startTime and endTime, and a non-positive eventCountLimit, each leave the
        // query unbounded in that respect. Example: startTime T1, endTime T2 and limit 50 return
        // at most 50 OBSERVE events with T1 <= eventTime < T2, newest first.
        final String methodName = "getLocationTagHistory";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        @SuppressWarnings("unchecked")
        Map<String, Object>[] resultMapArray = (Map[]) null;
        List<QueryParam> queryParams = new ArrayList<QueryParam>(8);
        
        try {
            SOAPFactory factory = SOAPFactory.newInstance();
            
            queryParams.add(EPCISQueryUtils.createSimpleListQueryParam(factory, "eventType", "ObjectEvent"));
            queryParams.add(EPCISQueryUtils.createSimpleListQueryParam(factory, "EQ_action", "OBSERVE"));
            // In EPCIS, WD_readPoint matches the given read point and any read point below it in
            // the master data hierarchy.
            queryParams.add(EPCISQueryUtils.createSimpleListQueryParam(factory, "WD_readPoint", location));
            queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "orderBy", "eventTime"));
            queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "orderDirection", "DESC"));
            if (startTime != null && startTime.length() > 0) {
                // A GE_ bound includes events exactly at startTime.
                queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "GE_eventTime", startTime));
            } // if (startTime != null && startTime.length() > 0)
            if (endTime != null && endTime.length() > 0) { 
                // An LT_ bound excludes events exactly at endTime, so adjacent windows do not
                // overlap.
                queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "LT_eventTime", endTime));
            } // if (endTime != null && endTime.length() > 0)
            if (eventCountLimit > 0) {
                queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "eventCountLimit", String.valueOf(eventCountLimit))); 
            } // if (eventCountLimit > 0)
            resultMapArray = performReportingQuery(queryParams, systemProperties, agentProperties);
            
            
        } catch (SOAPException e) {
            // Only a SOAPException from building the factory or the parameters ends up here, and
            // it makes the method return null. Query failures inside performReportingQuery give an
            // empty array instead.
            logException(e, methodName);
            resultMapArray = (Map[]) null;
        }
        
        return resultMapArray;
    } // getLocationTagHistory


    /**
     * Gets an array of Map objects reporting the observation events for the tag.
     * Each Map entry represents one sighting of the tag, most recent first.
     * 
     * @param tag
     *  tag EPC to filter by 
     * @param startTime
     *  string representation of first eventTime date to filter by 
     * @param endTime
     *  string representation of last eventTime date  to filter by 
     * @param eventCountLimit
     *  parameter limiting number of historical events to return 
     * @return
     *  array of Map objects of tag historical data, or null on a SOAP error
     */
    public Map<String, Object>[] getTagLocationHistory(String tag, String startTime, String endTime, int eventCountLimit,
                                Map<String, String> systemProperties, Map<String, String> agentProperties) 
    {
        // This has the same shape as getLocationTagHistory, filtered by MATCH_epc on the tag
        // instead of by read point. The same null, empty and non-positive rules apply to the time
        // window and the limit.
        final String methodName = "getTagLocationHistory";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        @SuppressWarnings("unchecked")
        Map<String, Object>[] resultMapArray = (Map[]) null;
        List<QueryParam> queryParams = new ArrayList<QueryParam>(8);
        
        try {
            SOAPFactory factory = SOAPFactory.newInstance();
            
            queryParams.add(EPCISQueryUtils.createSimpleListQueryParam(factory, "eventType", "ObjectEvent"));
            queryParams.add(EPCISQueryUtils.createSimpleListQueryParam(factory, "EQ_action", "OBSERVE"));
            queryParams.add(EPCISQueryUtils.createSimpleListQueryParam(factory, "MATCH_epc", tag));
            queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "orderBy", "eventTime"));
            queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "orderDirection", "DESC"));
            if (startTime != null && startTime.length() > 0) {
                queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "GE_eventTime", startTime));
            } // if (startTime != null && startTime.length() > 0)
            if (endTime != null && endTime.length() > 0) { 
                queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "LT_eventTime", endTime));
            } // if (endTime != null && endTime.length() > 0)
            if (eventCountLimit > 0) {
                queryParams.add(EPCISQueryUtils.createSimpleQueryParam(factory, "eventCountLimit", String.valueOf(eventCountLimit))); 
            } // if (eventCountLimit > 0)
            resultMapArray = performReportingQuery(queryParams, systemProperties, agentProperties);
            
            
        } catch (SOAPException e) {
            // Returns null only for a SOAPException raised while building the query. Query
            // failures give an empty array.
            logException(e, methodName);
            resultMapArray = (Map[]) null;
        }
        
        return resultMapArray;
    } // getTagLocationHistory
   
    

    
  
    /**
     * Runs a SimpleEventQuery against the EPCIS backend and returns one Map per result event.
     * 
     * @param queryParams
     *  List of QueryParam objects passed to EPCIS Poll service
     * @return
     *  array of Map objects of event data, possibly empty, never null
     */
    private Map<String, Object>[] performReportingQuery(List<QueryParam> queryParams,
    		Map<String, String> systemProperties, Map<String, String> agentProperties) 
    {
        // Service exceptions are logged, not rethrown, and leave the result list empty. The method
        // then returns a zero-length array rather than null.
        final String methodName = "performReportingQuery";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())

        // Record timings for performance tracing
        long startMillis = 0, precallMillis = 0, postcallMillis = 0;
        // Timestamps are taken only when trace is enabled. Otherwise they stay 0 and are never
        // reported.
        if (RUCLogger.singleton().isTraceEnabled()) {
            startMillis = System.currentTimeMillis();
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        ArrayList<Map<String, Object>> resultMapList = new ArrayList<Map<String, Object>>();
        Map<String, Object> resultMap = null;
        EPCISServiceBindingStub epcisWSStub = getEPCISServiceStub(systemProperties, agentProperties);
        
        try 
        {
            Poll pollArg = new Poll();
            pollArg.setQueryName("SimpleEventQuery");
            // Null or empty queryParams leave the Poll parameters unset.
            if (queryParams != null && queryParams.size() > 0) {
                pollArg.setParams(queryParams.toArray(new QueryParam[0])); // arg type merely dictates return type
            } // if (queryParams != null && queryParams.size() > 0)
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Added Poll service params array to service input parameter", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            // Call the backend service
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Calling web service...", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            
            // Time the service call for performance tracing
            if (RUCLogger.singleton().isTraceEnabled()) {
                precallMillis = System.currentTimeMillis();
            } // if (RUCLogger.singleton().isTraceEnabled())
            if (epcisWSStub == null) throw new RemoteException("EPCIS service stub is not available");
            QueryResults results = epcisWSStub.poll(pollArg);    // wait for result of external query poll()
            if (RUCLogger.singleton().isTraceEnabled()) {
                postcallMillis = System.currentTimeMillis();
            } // if (RUCLogger.singleton().isTraceEnabled())
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Service call returned without exception!", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
        
            // Now break apart results and return a map of key-values
            SOAPElement body = results.getResultsBody();
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Query result body is: "+body.toString(), methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            NodeList resultNodes = body.getElementsByTagName("EventList");
            resultNodes = resultNodes.item(0).getChildNodes();  // Get child ObjectEvent nodes from EventList node
            
            if (resultNodes.getLength() > 0) {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Result includes EventList that contains events!", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
                for (int evtCount = 0; evtCount < resultNodes.getLength(); evtCount++) 
                {
                    resultMap = EPCISQueryUtils.createResultMap(resultNodes.item(evtCount));
                    resultMapList.add(resultMap);
                } // for (int evtCount = 0; evtCount < resultNodes.getLength(); evtCount++)  -- process ObjectEvent nodes
            } else {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Result includes empty EventList - returned Map will be null!", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
            }   // if (resultNodes.getLength() > 0)
          
            
        } 
        catch (RemoteException e) {
            logException(e, methodName);
        }
        catch (ValidationException e) {
            logException(e, methodName);
        } 
        catch (QueryTooComplexException e) {
            logException(e, methodName);
        }
        catch (NoSuchNameException e) {
            logException(e, methodName);
        }
        catch (ImplementationException e) {
            logException(e, methodName);
        }
        catch (QueryParameterException e) {
            logException(e, methodName);
        }
        catch (com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException e) {
            logException(e, methodName);
        }
        catch (QueryTooLargeException e) {
            logException(e, methodName);
        }   

        
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        // Report timing stats
        if (RUCLogger.singleton().isTraceEnabled()) {
            long endMillis = System.currentTimeMillis();
            // Example: start 100, precall 120, postcall 450, end 480 give a total of 380, a web
            // service time of 330 and a parsing time of 30. The parsing figure also includes the
            // trace logging done after the call.
            RUCLogger.singleton().trace(this, methodName, "PERF: Total time in performReportingQuery backend call is: "+(endMillis-startMillis));
            RUCLogger.singleton().trace(this, methodName, "PERF: Time of EPCIS WS call is: "+(postcallMillis-precallMillis));
            RUCLogger.singleton().trace(this, methodName, "PERF: Time of XML result parsing is: "+(endMillis-postcallMillis));
        } // if (RUCLogger.singleton().isTraceEnabled())

        // Method returns an array of HashMap, possibly empty, never null
        Map<?, ?>[] hashMapArray = new Map[resultMapList.size()];
        // toArray fills the pre-sized array, so an empty list yields a zero-length array.
        return ((Map[]) resultMapList.toArray(hashMapArray));
    }
    
    
    /**
     * Return data for latest tag observation details in EPCIS system.  This returned <code>Map</code> object
     * may be null if no entries found.
     * 
     * @param tag
     *  tag EPC to filter by 
     * @return
     *  Map object of tag observation data, otherwise null
     */
    public Map<String, Object> locate(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties) 
    {
        // Returns the single most recent OBSERVE event for the tag. The result is null when there
        // is no such event or when the query fails.
        final String methodName = "locate";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        Map<String, Object> resultMap = null;
        EPCISServiceBindingStub epcisWSStub = getEPCISServiceStub(systemProperties, agentProperties);

        try 
        {
            SOAPFactory factory = SOAPFactory.newInstance();
            Poll pollArg = new Poll();
            pollArg.setQueryName("SimpleEventQuery");
            
            // Note: creation of  QueryParam[] type is required by EPCIS.
            QueryParam[] params = new QueryParam[6];
            ArrayList<String> paramVals = new ArrayList<String>();
            params[0] = new QueryParam();
            params[0].setName("eventType");
            paramVals.clear();
            paramVals.add("ObjectEvent");
            params[0].setValue(EPCISQueryUtils.createParamList( factory, paramVals));
            params[1] = new QueryParam();
            params[1].setName("EQ_action");
            paramVals.clear();
            paramVals.add("OBSERVE"); 
            params[1].setValue(EPCISQueryUtils.createParamList( factory, paramVals));
            params[2] = new QueryParam();
            params[2].setName("MATCH_epc");
            paramVals.clear();
            paramVals.add(tag);         
            params[2].setValue(EPCISQueryUtils.createParamList( factory, paramVals));
            params[3] = new QueryParam();
            params[3].setName("orderBy");
            params[3].setValue(EPCISQueryUtils.createParamValue( factory, "eventTime"));
            params[4] = new QueryParam();
            params[4].setName("orderDirection");
            params[4].setValue(EPCISQueryUtils.createParamValue( factory, "DESC"));
            params[5] = new QueryParam();
            params[5].setName("eventCountLimit");
            // With orderDirection DESC, a limit of 1 leaves only the newest OBSERVE event, which
            // item(0) below picks.
            params[5].setValue(EPCISQueryUtils.createParamValue( factory, "1"));
    
            pollArg.setParams(params);
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Added Poll service params array to service input parameter", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            // Call the backend service
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Calling web service...", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            if (epcisWSStub == null) throw new RemoteException("EPCIS service stub is not available");
            QueryResults results = epcisWSStub.poll(pollArg);    // wait for result of external query poll()
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Service call returned without exception!", methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
        
            // Now break apart results and return a map of key-values
            SOAPElement body = results.getResultsBody();
            if (RUCLogger.singleton().isTraceEnabled()) {
                log("Query result body is: "+body.toString(), methodName);
            } // if (RUCLogger.singleton().isTraceEnabled())
            
            NodeList resultNodes = body.getElementsByTagName("EventList");
            resultNodes = resultNodes.item(0).getChildNodes();  // Get child ObjectEvent nodes from EventList node
            
            if (resultNodes.getLength() > 0) {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Result includes EventList that contains events!", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
                resultMap = EPCISQueryUtils.createResultMap(resultNodes.item(0));
            } else {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Result includes empty EventList - returned Map will be null!", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
            }   // if (resultNodes.getLength() > 0)
          
            
        } 
        catch (RemoteException e) {
            logException(e, methodName);
        }
        catch (ValidationException e) {
            logException(e, methodName);
        } 
        catch (QueryTooComplexException e) {
            logException(e, methodName);
        }
        catch (NoSuchNameException e) {
            logException(e, methodName);
        }
        catch (ImplementationException e) {
            logException(e, methodName);
        }
        catch (QueryParameterException e) {
            logException(e, methodName);
        }
        catch (com.ibm.se.ruc.backend.ws.epcglobal.epcis.query.xsd.SecurityException e) {
            logException(e, methodName);
        }
        catch (QueryTooLargeException e) {
            logException(e, methodName);
        }   
        catch (SOAPException e)
        {   
            logException(e, methodName);
        }

        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        // Method returns the latest observation map, or null if none found
        return (resultMap);
    }
    
    
    /**
     * Return master data details for the specified <code>masterDataField</code> and/or <code>masterDataKey</code>
     * parameters. 
     * 
     * @param masterDataField
     *  name of master data field  
     * @param masterDataKey
     *  name of master data key or by null indicator
     * @return
     *  Map object of specified master data, or null if the query failed
     */
    @Override
    public Map<String, Object> getMasterData(String masterDataField, String masterDataKey, Map<String, String> systemProperties,
    		Map<String, String>agentProperties)
	{
        // The arguments select one of three query shapes, and every branch adds at least two
        // parameters. Any exception is caught below, so every failure returns null.
        final String methodName = "getMasterData";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        Map<String, Object> resultMap = null;
        EPCISServiceBindingStub epcisWSStub = getEPCISServiceStub(systemProperties, agentProperties);

        try 
        {
            SOAPFactory factory = SOAPFactory.newInstance();
            Poll pollArg = new Poll();
            ArrayList<QueryParam> params = new ArrayList<QueryParam>();
            
            pollArg.setQueryName("SimpleMasterDataQuery");
            
            // When masterDataField is null, masterDataKey is ignored and all vocabularies are
            // listed without attributes or children.
            if (masterDataField == null) {
                params.add(EPCISQueryUtils.createSimpleQueryParam( factory, "includeAttributes", "false"));
                params.add(EPCISQueryUtils.createSimpleQueryParam( factory, "includeChildren", "false"));
            } else if (masterDataKey == null) {
                // With a field and no key, only the element names of the named vocabulary are
                // requested.
                params.add(EPCISQueryUtils.createSimpleListQueryParam( factory, "vocabularyName", masterDataField));
                params.add(EPCISQueryUtils.createSimpleQueryParam( factory, "includeAttributes", "false"));
                params.add(EPCISQueryUtils.createSimpleQueryParam( factory, "includeChildren", "false"));
            } else {
                params.add(EPCISQueryUtils.createSimpleListQueryParam( factory, "vocabularyName", masterDataField));
                // With both a field and a key, the one element matched by EQ_name is returned with
                // its attributes and children.
                params.add(EPCISQueryUtils.createSimpleListQueryParam( factory, "EQ_name", masterDataKey));
                params.add(EPCISQueryUtils.createSimpleQueryParam( factory, "includeAttributes", "true"));
                params.add(EPCISQueryUtils.createSimpleQueryParam( factory, "includeChildren", "true"));
            }   // if (masterDataField == null)
            
            if (params.size() > 0) {
                QueryParam[] paramArray = new QueryParam[params.size()];
                params.toArray(paramArray);
                pollArg.setParams(paramArray);
                
                // Call the backend service
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Calling web service...", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
                QueryResults results = epcisWSStub.poll(pollArg);    // wait for result of external query poll()
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Service call returned without exception!", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
                
                // Now break apart results and return a map of key-values
                SOAPElement body = results.getResultsBody();
                // Turning the result body into a map is left entirely to MasterDataParser.
                resultMap = MasterDataParser.convertMasterDataResultBodyToMap(body);
            } else {
                if (RUCLogger.singleton().isTraceEnabled()) {
                    log("Null query created - returned Map will be null!", methodName);
                } // if (RUCLogger.singleton().isTraceEnabled())
            }  
        } catch (Exception e) {
            logException(e, methodName);
        }
        
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        } // if (RUCLogger.singleton().isTraceEnabled())
        
        // Method returns the parsed master data map, or null if the query failed
        return (resultMap);
	}
	
	/**
	 * Writes at trace level. The message string is built before this call, so callers wrap costly
	 * messages in isTraceEnabled checks.
	 */
	private void log (String s, String methodName) {
        RUCLogger.singleton().trace(this, methodName, s);
    } // log
	
	/**
	 * Logs the throwable only. Every caller in this class carries on afterwards instead of
	 * rethrowing.
	 */
	private void logException (Throwable e, String methodName) {
        RUCLogger.singleton().exception(this, methodName, e);
    } // logException
}
