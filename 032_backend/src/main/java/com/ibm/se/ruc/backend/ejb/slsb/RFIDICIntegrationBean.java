/*
 * A stateless session bean that links RFID sensor events to remote SOAP services. These are the
 * serial ID tag and resource managers for SGTIN and SSCC numbers, a track and trace service for
 * containment and item data, and a pedigree service. Commissioning, decommissioning and most
 * master data queries are passed on to a local EPCIS integration bean. Tag generation runs from
 * the epcgen overloads through a private dispatcher to the premises or RFIDIC style, then to
 * generateSGTINEPCs or generateSSCCEPCs. These call createTags, create or enable the resource and
 * retry when needed, and finally fetch the tags with getTags. Every call builds a fresh stub from
 * a JNDI service reference and an endpoint read from the property maps, and the bean keeps no
 * instance state. Most methods log failures and return null, except that the XML-string entry
 * points reject input that is not SensorEvents by throwing ReusableComponentException.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.api.client.print.sc.PackType;
import com.ibm.se.api.client.print.sc.SupplyChainProfile;
import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.epc.utils.EPCUtil;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.backend.ws.epcis.ItemInfoType;
import com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeEnvelopeResult;
import com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeResult;
import com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeServiceSOAPStub;
import com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeService_PortType;
import com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeService_ServiceLocator;
import com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeStatus;
import com.ibm.se.ruc.backend.ws.epcis.epedigree.ws.PedigreeStatusDetail;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.CorrelatedMdmType;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceServiceSOAPStub;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_PortType;
import com.ibm.se.ruc.backend.ws.epcis.ttrace.ws.TrackAndTraceService_ServiceLocator;
import com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotEnabledException;
import com.ibm.se.ruc.backend.ws.serialid.Exception.ResourceNotFoundException;
import com.ibm.se.ruc.backend.ws.serialid.SerialIDBaseType.ResponseTagType;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.SGTINResourceManagerServiceLocator;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.CreateResourceRequest;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.RequestResourceType;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.SGTINEnableResponse;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceType.SGTINResourceType;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.SGTINTagManagerServiceLocator;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.TagManagerService;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.type.ResourceType;
import com.ibm.se.ruc.backend.ws.serialid.sgtin.type.SGTINRequestType;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager.ResourceServiceSoapBindingStub;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager.SSCCResourceManagerServiceLocator;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.SSCCEnableResponse;
import com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.SSCCResourceType;
import com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager.SSCCTagManagerServiceLocator;
import com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager.TagManagerServiceSoapBindingStub;
import com.ibm.se.ruc.backend.ws.serialid.sscc.type.SSCCRequestType;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.BackendMethodNotImplementedException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Concrete implementation for RFIDIC Integration in The RUC solution.
 * 
 *
 */
@Stateless
public class RFIDICIntegrationBean implements
        RFIDICIntegrationRemote, RFIDICIntegrationLocal {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
    "5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2009  All rights reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";
	
	
	/**
	 * JNDI names of the web service references in the component environment. Each of the six stub
	 * getters looks up one of these through WSEResourceLocator and casts the result to its
	 * generated service locator. The cast fails if the reference is bound to another locator type.
	 */
	private static final String SERVICEREF_TT = "java:comp/env/service/TrackAndTraceService";
	private static final String SERVICEREF_PED = "java:comp/env/service/PedigreeService";
	private static final String SERVICEREF_SSCCRM = "java:comp/env/service/SSCCResourceManagerService";
	private static final String SERVICEREF_SSCCTM = "java:comp/env/service/SSCCTagManagerService";
	private static final String SERVICEREF_SGTINRM = "java:comp/env/service/SGTINResourceManagerService";
	private static final String SERVICEREF_SGTINTM = "java:comp/env/service/SGTINTagManagerService";
	
	/**
	 * Path suffixes for the track and trace and pedigree ports. They are passed as the last
	 * fallback to getEndpointFromProperties, together with DEFAULT_WS_ENDPOINT_HOST and
	 * DEFAULT_WS_ENDPOINT_PORT, when the property maps give no endpoint or extension.
	 */
	protected static final String DEFAULT_TRACK_AND_TRACE_EXTENSION = 
		"com.ibm.epcis.pedigree.ws/services/TrackAndTraceServicePort";
	protected static final String DEFAULT_PEDIGREE_EXTENSION = 
		"com.ibm.epcis.pedigree.ws/services/PedigreeServicePort";
	
	/**
	 * Fallback path suffixes for the two SSCC serial ID services. They are used by
	 * getSSCCResourceManager and getSSCCTagManager in the same way as the EPCIS suffixes above.
	 */
	protected static final String DEFAULT_SSCC_RESOURCE_MANAGER_EXTENSION = 
		"TagManagement/services/SSCCResourceManager";
	protected static final String DEFAULT_SSCC_TAG_MANAGER_EXTENSION = 
		"TagManagement/services/SSCCTagManager";
	
	
	/**
	 * Fallback path suffixes for the two SGTIN serial ID services. They are used by
	 * getSGTINResourceManager and getSGTINTagManager.
	 */
	protected static final String DEFAULT_SGTIN_RESOURCE_MANAGER_EXTENSION = 
		"TagManagement/services/SGTINResourceManager";
	protected static final String DEFAULT_SGTIN_TAG_MANAGER_EXTENSION = 
		"TagManagement/services/SGTINTagManager";
	
	/**
	 * Request source sent with every createTags call when the event payload has no
	 * epcRequestSource attribute. Both generation styles apply this same default.
	 */
	protected static final String DEFAULT_TAG_REQUEST_SOURCE = "EPCRUC-ITSBackend";
	/**
	 * Encoding formats used by the premises path only when the payload has no epcEncodingFormat.
	 * The pack type's own encoding decides which of the two defaults applies, not the payload.
	 */
	protected static final String DEFAULT_TAG_SSCC_ENCODING_FORMAT = "SSCC-96";
	protected static final String DEFAULT_TAG_SGTIN_ENCODING_FORMAT = "SGTIN-96";
	
	/**
	 * Fallbacks for the ruc.serialid.sgtin.* and ruc.serialid.sscc.* properties that configure a
	 * new serial ID resource. createSGTINResource and createSSCCResource share the same four
	 * defaults.
	 */
	protected static final long DEFAULT_BLOCK_SIZE = 10000;
	protected static final int DEFAULT_RANDOMIZATION_FACTOR = 100;
	protected static final int DEFAULT_THRESHOLD = 20;
	protected static final int DEFAULT_RANDOMIZATION_SPACE = 0;
	
	protected static final String DEFAULT_WS_ENDPOINT_HOST = "127.0.0.1";
	protected static final String DEFAULT_WS_ENDPOINT_PORT = "9080";
	
	/**
	 * Bundle from which generatePremisesStyleEPCs takes its invalid-profile and invalid-pack-type
	 * messages. It is looked up only on those error paths.
	 */
	private static final String RESOURCE_BUNDLE_NAME =
        "com.ibm.se.cmn.utils.resources.WseResourcesBundle";
	
	/**
	 * Message for the SensorEventException thrown by the XML-string entry points when SDOHelper
	 * rejects the text. The catch blocks there turn that exception into a
	 * ReusableComponentException.
	 */
	private static final String INVALID_EVENT_FORMAT_MESSAGE =
        "Input event XML was not a valid SensorEvents event string";
	
	/**
	 * Get the Track and Trace message WebServices port stub.
	 */
	protected TrackAndTraceServiceSOAPStub getTrackAndTracePort(Map<String, String> systemProperties,
            Map<String, String> agentProperties) {
	    
		String methodName = "getTrackAndTracePort";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getTrackAndTracePort");
		
		TrackAndTraceServiceSOAPStub ttStub = null;
		
		try {
			// Resolves the endpoint URL from the agent and system property maps. It passes the
			// track and trace keys, the EPCIS host and port keys and their defaults, and
			// AbstractRUCAgent decides how these combine.
			String endpoint = AbstractRUCAgent.getEndpointFromProperties(systemProperties, agentProperties, 
					"ruc.trackandtrace.endpoint", "ruc.epcis.endpoint.host", 
					"ruc.epcis.endpoint.port", "ruc.trackandtrace.endpoint.extension",
					DEFAULT_WS_ENDPOINT_HOST, DEFAULT_WS_ENDPOINT_PORT, 
					DEFAULT_TRACK_AND_TRACE_EXTENSION);
			// The service locator comes from the SERVICEREF_TT reference, and a new stub is built
			// for the resolved URL on every call. Each track and trace method therefore works on
			// its own stub and no connection state is kept between requests.
			TrackAndTraceService_ServiceLocator loc = (TrackAndTraceService_ServiceLocator) WSEResourceLocator.singleton().getService(SERVICEREF_TT);
			ttStub = (TrackAndTraceServiceSOAPStub) loc.getTrackAndTraceServicePort(new URL(endpoint));
			// With tracing on, the endpoint the stub reports is logged before and after the
			// address property is set, so the two can be compared in the log.
			if (RUCLogger.singleton().isTraceEnabled())
			{
				log("Created service binding stub from reference with endpoint: " + endpoint, methodName);
				log("Before forcing change, service proxy has endpoint: " + ttStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
			}
			// Force an addressing change on the stub.
			ttStub._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
			if (RUCLogger.singleton().isTraceEnabled())
				log("After setting endpoint property, service binding stub now has endpoint: " + ttStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getTrackAndTracePort");
		
		return ttStub;
	}
	
	/**
	 * Get the Pedigree WebService port stub.
	 */
	protected PedigreeServiceSOAPStub getPedigreePort(Map<String, String> systemProperties,
            Map<String, String> agentProperties) {
	    
		String methodName = "getPedigreePort";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getPedigreePort");
		
		PedigreeServiceSOAPStub pStub = null;
		
		try {
			// The same resolution as for the track and trace stub, but with the pedigree keys.
			// Both services pass the same ruc.epcis.endpoint.host and ruc.epcis.endpoint.port
			// keys.
			String endpoint = AbstractRUCAgent.getEndpointFromProperties(systemProperties, agentProperties, 
					"ruc.pedigree.endpoint", "ruc.epcis.endpoint.host", 
					"ruc.epcis.endpoint.port", "ruc.pedigree.endpoint.extension",
					DEFAULT_WS_ENDPOINT_HOST, DEFAULT_WS_ENDPOINT_PORT, 
					DEFAULT_PEDIGREE_EXTENSION);
			// Looked up from SERVICEREF_PED. Each pedigree query builds its own stub through this
			// method.
			PedigreeService_ServiceLocator loc = (PedigreeService_ServiceLocator) WSEResourceLocator.singleton().getService(SERVICEREF_PED);
			pStub = (PedigreeServiceSOAPStub) loc.getPedigreeServicePort(new URL(endpoint));
			if (RUCLogger.singleton().isTraceEnabled())
			{
				log("Created service binding stub from reference with endpoint: " + endpoint, methodName);
				log("Before forcing change, service proxy has endpoint: " + pStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
			}
			// Force an addressing change on the stub.
			pStub._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
			if (RUCLogger.singleton().isTraceEnabled())
				log("After setting endpoint property, service binding stub now has endpoint: " + pStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getPedigreePort");
		
		return pStub;
	}
	
	/**
	 * Create the RFID IC SSCC resource manager stub.
	 */
	protected ResourceServiceSoapBindingStub getSSCCResourceManager(Map<String, String> systemProperties,
            Map<String, String> agentProperties) {
	    
		String methodName = "getSSCCResourceManager";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getSSCCResourceManager");
		
		ResourceServiceSoapBindingStub rmStub = null;
		
		try {
			// SSCC resource manager keys. The host and port keys are still the ruc.epcis ones
			// shared with the other services.
			String endpoint = AbstractRUCAgent.getEndpointFromProperties(systemProperties, agentProperties, 
					"ruc.sscc.resourceManager.endpoint", "ruc.epcis.endpoint.host", 
					"ruc.epcis.endpoint.port", "ruc.sscc.resourceManager.endpoint.extension",
					DEFAULT_WS_ENDPOINT_HOST, DEFAULT_WS_ENDPOINT_PORT, 
					DEFAULT_SSCC_RESOURCE_MANAGER_EXTENSION);
			// The locator comes from SERVICEREF_SSCCRM. createSSCCResource and enableSSCCResource
			// each call this method, so creating and then enabling a resource uses two separate
			// stubs.
			SSCCResourceManagerServiceLocator loc = (SSCCResourceManagerServiceLocator) WSEResourceLocator.singleton().getService(SERVICEREF_SSCCRM);
			rmStub = (ResourceServiceSoapBindingStub) loc.getSSCCResourceManager(new URL(endpoint));
			if (RUCLogger.singleton().isTraceEnabled())
			{
				log("Created service binding stub from reference with endpoint: " + endpoint, methodName);
				log("Before forcing change, service proxy has endpoint: " + rmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
			}
			// Force an addressing change on the stub.
			rmStub._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
			if (RUCLogger.singleton().isTraceEnabled())
				log("After setting endpoint property, service binding stub now has endpoint: " + rmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getSSCCResourceManager");
		
		return rmStub;
	}
	
	/**
	 * Create the RFID-IC SSCC Tag Manager service stub.
	 */
	protected TagManagerServiceSoapBindingStub getSSCCTagManager(Map<String, String> systemProperties,
            Map<String, String> agentProperties) {
	    
		String methodName = "getSSCCTagManager";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getSSCCTagManager");
		TagManagerServiceSoapBindingStub tmStub = null;
		
		try {
			// SSCC tag manager keys. generateSSCCEPCs takes one stub from here and uses it for its
			// first call, all retries and getTags.
			String endpoint = AbstractRUCAgent.getEndpointFromProperties(systemProperties, agentProperties, 
					"ruc.sscc.tagManager.endpoint", "ruc.epcis.endpoint.host", 
					"ruc.epcis.endpoint.port", "ruc.sscc.tagManager.endpoint.extension",
					DEFAULT_WS_ENDPOINT_HOST, DEFAULT_WS_ENDPOINT_PORT, 
					DEFAULT_SSCC_TAG_MANAGER_EXTENSION);
			// The locator comes from SERVICEREF_SSCCTM.
			SSCCTagManagerServiceLocator loc = (SSCCTagManagerServiceLocator) WSEResourceLocator.singleton().getService(SERVICEREF_SSCCTM);
			tmStub = (TagManagerServiceSoapBindingStub) loc.getSSCCTagManager(new URL(endpoint));
			if (RUCLogger.singleton().isTraceEnabled())
			{
				log("Created service binding stub from reference with endpoint: " + endpoint, methodName);
				log("Before forcing change, service proxy has endpoint: " + tmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
			}
			// Force an addressing change on the stub.
			tmStub._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
			if (RUCLogger.singleton().isTraceEnabled())
				log("After setting endpoint property, service binding stub now has endpoint: " + tmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getSSCCTagManager");
		
		return tmStub;
	}
	
	/**
	 * Create the RFID IC SGTIN resource manager stub.
	 */
	protected com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.ResourceServiceSoapBindingStub getSGTINResourceManager(Map<String, String> systemProperties,
            Map<String, String> agentProperties) {
	    
		String methodName = "getSGTINResourceManager";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getSGTINResourceManager");
		com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.ResourceServiceSoapBindingStub rmStub = null;
		
		try {
			// SGTIN resource manager keys, resolved the same way as for SSCC.
			String endpoint = AbstractRUCAgent.getEndpointFromProperties(systemProperties, agentProperties, 
					"ruc.sgtin.resourceManager.endpoint", "ruc.epcis.endpoint.host", 
					"ruc.epcis.endpoint.port", "ruc.sgtin.resourceManager.endpoint.extension",
					DEFAULT_WS_ENDPOINT_HOST, DEFAULT_WS_ENDPOINT_PORT, 
					DEFAULT_SGTIN_RESOURCE_MANAGER_EXTENSION);
			SGTINResourceManagerServiceLocator loc = (SGTINResourceManagerServiceLocator) WSEResourceLocator.singleton().getService(SERVICEREF_SGTINRM);
			// The stub type is written out in full because the SSCC resource manager stub of the
			// same simple name is the one imported.
			rmStub = (com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.ResourceServiceSoapBindingStub) loc.getSGTINResourceManager(new URL(endpoint));
			if (RUCLogger.singleton().isTraceEnabled())
			{
				log("Created service binding stub from reference with endpoint: " + endpoint, methodName);
				log("Before forcing change, service proxy has endpoint: " + rmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
			}
			// Force an addressing change on the stub.
			rmStub._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
			if (RUCLogger.singleton().isTraceEnabled())
				log("After setting endpoint property, service binding stub now has endpoint: " + rmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getSGTINResourceManager");
		
		return rmStub;
	}
	
	/**
	 * Create the RFID-IC SGTIN Tag Manager service stub.
	 */
	protected com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.TagManagerServiceSoapBindingStub getSGTINTagManager(Map<String, String> systemProperties,
            Map<String, String> agentProperties) {

		String methodName = "getSGTINTagManager";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getSGTINTagManager");
		
		com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.TagManagerServiceSoapBindingStub tmStub = null;
		
		try {
			// SGTIN tag manager keys. The stub is used for createTags, its retries and getTags
			// within one generateSGTINEPCs call.
			String endpoint = AbstractRUCAgent.getEndpointFromProperties(systemProperties, agentProperties, 
					"ruc.sgtin.tagManager.endpoint", "ruc.epcis.endpoint.host", 
					"ruc.epcis.endpoint.port", "ruc.sgtin.tagManager.endpoint.extension",
					DEFAULT_WS_ENDPOINT_HOST, DEFAULT_WS_ENDPOINT_PORT, 
					DEFAULT_SGTIN_TAG_MANAGER_EXTENSION);
			SGTINTagManagerServiceLocator loc = (SGTINTagManagerServiceLocator) WSEResourceLocator.singleton().getService(SERVICEREF_SGTINTM);
			// This stub class is also written out in full because its simple name matches the
			// imported SSCC tag manager stub.
			tmStub = (com.ibm.se.ruc.backend.ws.serialid.sgtin.tagManager.TagManagerServiceSoapBindingStub) loc.getSGTINTagManager(new URL(endpoint));
			if (RUCLogger.singleton().isTraceEnabled())
			{
				log("Created service binding stub from reference with endpoint: " + endpoint, methodName);
				log("Before forcing change, service proxy has endpoint: " + tmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
			}
			// Force an addressing change on the stub.
			tmStub._setProperty("javax.xml.rpc.service.endpoint.address", endpoint);
			if (RUCLogger.singleton().isTraceEnabled())
				log("After setting endpoint property, service binding stub now has endpoint: " + tmStub._getProperty("javax.xml.rpc.service.endpoint.address"), methodName);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getSGTINTagManager");
		
		return tmStub;
	}

	/**
	 * Entry point for a parsed SensorEvents object. It is also the target of the XML overload once
	 * parsing succeeds.
	 */
	@Override
	public String[] epcgen(SensorEvents event, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "epcgen(SEs)";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "epcgen(SEs)");
		
		// Wraps the event in a UserDataFacade so the private epcgen can read payload attributes
		// the same way for SensorEvents and ISensorEvent input.
		UserDataFacade ud = new UserDataFacade(event);
		String[] result = epcgen(ud, systemProperties, agentProperties);
		
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, "epcgen(SEs)");
		
		return result;
	}
	
	/**
	 * Entry point for raw XML. The text is checked and parsed into SensorEvents before delegating.
	 * Only the check and the parse can raise here, because the delegate logs its own failures and
	 * returns null.
	 */
	@Override
	public String[] epcgen(String sensorEventsXML, Map<String, String> systemProperties, 
            Map<String, String> agentProperties) throws ReusableComponentException {
		
		String methodName = "epcgen(XML)";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, methodName);
		try {
			// Convert the input XML to a SensorEvents object.
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
            	throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			// Parsing happens only after isSDOEvent has accepted the text. A parse failure still
			// surfaces as SensorEventException and is handled by the catch below.
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			return epcgen(ibmse, systemProperties, agentProperties);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
		        RUCLogger.singleton().traceExit(this, methodName);
		}
	}
	
	/**
	 * ISensorEvent entry point. It wraps the event the same way as the SensorEvents overload and
	 * shares its dispatcher and its null-on-failure result.
	 */
	@Override
	public String[] epcgen(ISensorEvent event, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "epcgen(ISE)";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "epcgen(ISE)");
		
		UserDataFacade ud = new UserDataFacade(event);
		String[] result = epcgen(ud, systemProperties, agentProperties);
		
		if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, "epcgen(ISE)");
		
		return result;
	}

	/**
	 * Chooses the generation style from the payload's epcProfileName. An absent or empty name
	 * selects the RFIDIC style, which takes the company prefix, filter and encoding straight from
	 * the payload. Any other name selects the premises style, which takes them from the named
	 * supply chain profile.
	 */
	private String[] epcgen(UserDataFacade ud, Map<String, String> systemProperties, 
	        Map<String, String> agentProperties) {
		
		String methodName = "epcgen";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "epcgen");
		
		String[] result = (String[]) null;
		
		try {
			String profilename = ud.getPayloadStringAttributeValue("epcProfileName");
			if (profilename == null || profilename.length() == 0) {
				result = generateRFIDICStyleEPCs(ud, systemProperties, agentProperties);
			} else {
				result = generatePremisesStyleEPCs(ud, profilename, systemProperties, agentProperties);
			}
		}
		catch (Exception e)
		{
			// Any exception that escapes either style is logged here. The public epcgen callers
			// then receive null instead of a tag list.
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "epcgen");
		
		return result;
	}
	
	/**
	 * Builds EPCs from a supply chain profile and one of its pack types. The profile supplies the
	 * company prefix, encoding and filter value, the payload supplies the pack name, asset type
	 * and request options, and the work goes to generateSGTINEPCs or generateSSCCEPCs.
	 */
	protected String[] generatePremisesStyleEPCs(UserDataFacade ud, String epcProfileName, 
	        Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "generatePremisesStyleEPCs";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "generatePremisesStyleEPCs");
		String[] result = (String[]) null;
		
		try {
			String epcPackName = ud.getPayloadStringAttributeValue("epcPackType");
			String assetType = ud.getPayloadStringAttributeValue("epcAssetType");
			String companyPrefix;
	    
			
		    // Get the packtype for the specified profilename 
			WSESystemAccess pa = WSESystemContext.getWSESystemAccess();
			
			// Looks the profile up by name through the WSE system access. A null profile ends with
			// the invalid-profile message and a null result.
			SupplyChainProfile scprofile = pa.getSupplyChainProfile(epcProfileName);
		    
			if (scprofile != null) {
		    	HashMap packtypeMap = scprofile.getPackTypes();
		    	// Pack types are keyed by the profile name followed directly by the pack name. For
		    	// example, profile "P1" with pack "CASE" is looked up as "P1CASE". A missing entry
		    	// ends with the invalid-pack-type message.
		    	PackType packtype = (PackType) packtypeMap.get(epcProfileName+epcPackName);
		    	if (packtype != null) {
		    		companyPrefix = scprofile.getCompanyPrefix();
		    		int assetlength = assetType.length();
		   
		    		// Determine the length of the company prefix in the profile
		    		int companyPrefixLength = scprofile.getCompanyPrefix().length();
		    		int requiredLengthValue;
		    		// The company prefix and the asset type are each brought up to this length of
		    		// 6 when they are shorter. Longer values pass through unchanged.
		    		int maxComanyLength = 6;
		   
		    		// If company prefix is smaller than max allowed legnth, compute the amount of padding required to make it length 6
		    		if (companyPrefixLength < maxComanyLength) {
		    			requiredLengthValue = (maxComanyLength - companyPrefixLength);
		   				companyPrefix=EPCUtil.padWithZero(companyPrefix, (companyPrefixLength + requiredLengthValue));
		    		}
		   
		    		// If asset type is smaller than max allowed legnth, compute the amount of padding required to make it length 6
		    		if (assetlength < maxComanyLength) {
		    			requiredLengthValue = (maxComanyLength - assetlength);
		    			assetType=EPCUtil.padWithZero(assetType, (assetlength + requiredLengthValue));
		    		}
		    		//create the tag request
		    		
		    		String requestSource = ud.getPayloadStringAttributeValue(
		    		        "epcRequestSource", DEFAULT_TAG_REQUEST_SOURCE);
		    		// Randomize and alphanumeric default to false and the quantity defaults to 1
		    		// when the payload omits them. The RFIDIC path uses the same defaults.
		    		boolean randomize = ud.getPayloadBooleanAttributeValue("epcRandomize", false); 					   
		    		boolean alphanumeric = ud.getPayloadBooleanAttributeValue("epcAlphanumeric", false);
		    		int quantity = ud.getPayloadIntAttributeValue("epcTagQuantity", 1);
		    		
		    		// The pack type's encoding, not the payload, decides between SGTIN and SSCC.
		    		// The payload may still override the encoding format string that is sent to
		    		// the tag manager.
		    		if (packtype.getEpcEncoding().equals("SGTIN-96")) { 
		    			String encodingFormat = ud.getPayloadStringAttributeValue(
		    			        "epcEncodingFormat", DEFAULT_TAG_SGTIN_ENCODING_FORMAT);
		    			
		    			// In the SGTIN branch the padded asset type goes where the RFIDIC path
		    			// passes the GTIN-14. The pack type's decimal filter value is sent as its
		    			// decimal string, so a value of 3 is sent as "3".
		    			result = generateSGTINEPCs(requestSource, encodingFormat, 
		    			        companyPrefix, assetType, 
		    			        Integer.toString(packtype.getDecimalFilterValue()), 
		    			        randomize, alphanumeric, quantity, 
		    			        systemProperties, agentProperties);
		    			
		    		} else if (packtype.getEpcEncoding().equals("SSCC-96")) {
		    			String encodingFormat = ud.getPayloadStringAttributeValue(
		    			        "epcEncodingFormat", DEFAULT_TAG_SSCC_ENCODING_FORMAT);
		    			
		    			// The pack type's indicator digit is parsed as an int and sent as the SSCC
		    			// extension digit. A non-numeric digit throws NumberFormatException, which
		    			// the catch below logs, leaving the result null.
		    			result = generateSSCCEPCs(requestSource, encodingFormat, 
		    			        companyPrefix, 
		    			        Integer.parseInt(packtype.getIndicatorDigit()),
	      	     				Integer.toString(packtype.getDecimalFilterValue()),
	      	     				randomize, alphanumeric, quantity,systemProperties, 
	      	     				agentProperties);
		    			
		    		} else {
		    			// An encoding other than the two exact strings is only logged and leaves
		    			// the result null.
		    			logError("Unrecognized encoding type:  " + packtype.getEpcEncoding(), methodName);
		    		}
		    	} else {
		    		logError(WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
		    		        getString("com.ibm.se.ruc.EPC.INVALID.PACKTYPE"), methodName);
		    	}
			} else {
				logError(WSEResourceLocator.singleton().getResourceBundle(RESOURCE_BUNDLE_NAME).
						getString("com.ibm.se.ruc.EPC.INVALID.PROFILENAME"), methodName);
		    }
		
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "generatePremisesStyleEPCs");
		
		return result;
	}
	
	/**
	 * Builds EPCs entirely from payload attributes: encoding format, company prefix, filter value,
	 * and either a GTIN-14 or an extension digit, depending on the format family.
	 */
	protected String[] generateRFIDICStyleEPCs(UserDataFacade ud, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "generateRFIDICStyleEPCs";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "generateRFIDICStyleEPCs");
		
		String[] result = (String[]) null;
		
		try {
			String requestSource = ud.getPayloadStringAttributeValue("epcRequestSource", DEFAULT_TAG_REQUEST_SOURCE);
			// Unlike the request source, the encoding format, company prefix and filter value have
			// no defaults here and are null when missing. Only a missing format is caught before a
			// service call.
			String encodingFormat = ud.getPayloadStringAttributeValue("epcEncodingFormat");
			String companyPrefix = ud.getPayloadStringAttributeValue("epcCompanyPrefix");
			String filterValue = ud.getPayloadStringAttributeValue("epcFilterValue");
			boolean randomize = ud.getPayloadBooleanAttributeValue("epcRandomize", false); 					   
			boolean alphanumeric = ud.getPayloadBooleanAttributeValue("epcAlphanumeric", false);
			int quantity = ud.getPayloadIntAttributeValue("epcTagQuantity", 1);
			
			String tmp;
			
			if (encodingFormat != null) {
				// Two SGTIN spellings and two SSCC spellings are accepted. The matching format
				// string is forwarded unchanged, and it also identifies the resource if one has to
				// be created or enabled.
				if (encodingFormat.equals("SGTIN-96") || encodingFormat.equals("AI(01)+AI(21)")) {
					String gtin14 = ud.getPayloadStringAttributeValue("epcGTIN14");
					
					result = generateSGTINEPCs(requestSource, encodingFormat, companyPrefix, gtin14, 
							filterValue, randomize, alphanumeric, quantity, systemProperties, agentProperties);
					
				} else if (encodingFormat.equals("SSCC-96") || encodingFormat.equals("SSCC-18")) {
					// The extension digit defaults to 0 when the payload has none.
					int extensionDigit = ud.getPayloadIntAttributeValue("epcExtensionDigit", 0);
					
					result = generateSSCCEPCs(requestSource, encodingFormat, companyPrefix, extensionDigit, filterValue, 
							randomize, alphanumeric, quantity, systemProperties, agentProperties);
					
				} else {
					tmp = "epcEncodingFormat " + encodingFormat + " is not supported.";
					logError(tmp, methodName);
					// An unsupported format is logged and then signalled with
					// BackendMethodNotImplementedException, so no service is called and the method
					// ends without a result.
					throw new BackendMethodNotImplementedException();
				}
			} else {
				// A missing format is only logged, and the method returns null without raising
				// anything.
				tmp = "epcEncodingFormat " + encodingFormat + " was not found.";
				logError(tmp, methodName);
			}
			
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "generateRFIDICStyleEPCs");
		
		return result;
	}
	
	/**
	 * Creates a serial ID resource for one company prefix, encoding format and GTIN-14 on the
	 * SGTIN resource manager, then enables it, so generateSGTINEPCs can retry createTags
	 * afterwards. Settings come from the ruc.serialid.sgtin.* properties, with the class defaults.
	 */
	private void createSGTINResource(String encodingFormat, String companyPrefix, String gtin14,
			Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "createSGTINResource";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "createSGTINResource");
		
		String result = null;
		
		try {
			// With no configured allocation strategy this is null and the setter below is skipped,
			// leaving that field unset in the request.
			String allocationStrategy = AbstractRUCAgent.getValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sgtin.allocationStrategy", null);
			// Numeric settings are read through typed helpers with the class defaults. With no
			// properties set, this gives block size 10000, randomization factor 100, threshold 20
			// and randomization space 0.
			long blockSize = AbstractRUCAgent.getLongValueFromProperties(systemProperties, 
			        agentProperties, "ruc.serialid.sgtin.blockSize", 
			        DEFAULT_BLOCK_SIZE);
			int randomizationFactor = AbstractRUCAgent.getIntValueFromProperties(
					systemProperties, agentProperties, "ruc.serialid.sgtin.randomizationFactor",
					DEFAULT_RANDOMIZATION_FACTOR);
			int threshold = AbstractRUCAgent.getIntValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sgtin.threshold", DEFAULT_THRESHOLD);
			int randomizationSpace = AbstractRUCAgent.getIntValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sgtin.randomizationSpace",
					DEFAULT_RANDOMIZATION_SPACE);
			
			com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.ResourceManagerService port = 
				getSGTINResourceManager(systemProperties, agentProperties);
			CreateResourceRequest request = new CreateResourceRequest();
			SGTINResourceType resource = new SGTINResourceType();
			
			if (allocationStrategy != null) {
				resource.setAllocationStrategy(allocationStrategy);
			}
			
			resource.setBlockSize(blockSize);
			resource.setCompanyPrefix(companyPrefix);
			resource.setEncodingFormat(encodingFormat);
			resource.setGtin14(gtin14);
			resource.setRandomizationFactor(randomizationFactor);
			resource.setThreshold(threshold);
			resource.setRandomSpace(randomizationSpace);
			
			if (RUCLogger.singleton().isTraceEnabled()) {
				StringBuilder buf = new StringBuilder("Created SGTINResourceType with these properties: { ");
				buf.append("allocationStrategy=").append(allocationStrategy).append(", ");
				buf.append("blockSize=").append(blockSize).append(", ");
				buf.append("companyPrefix=").append(companyPrefix).append(", ");
				buf.append("encodingFormat=").append(encodingFormat).append(", ");
				buf.append("gtin14=").append(gtin14).append(", ");
				buf.append("randomizationFactor=").append(randomizationFactor).append(", ");
				buf.append("threshold=").append(threshold).append(", ");
				buf.append("randomizationSpace=").append(randomizationSpace).append(" ")
					.append("}");
				log(buf.toString(), methodName);
			}
			
			request.setSGTINResource(resource);
			// Creation is followed at once by enabling, because the tag manager also signals
			// ResourceNotEnabledException for a resource that exists but is not enabled.
			result = port.createResource(request);
			
			enableSGTINResource(encodingFormat, companyPrefix, gtin14, systemProperties, agentProperties);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "createSGTINResource");
	}
	
	/**
	 * Enables one SGTIN resource, identified by company prefix, encoding format and GTIN-14. It is
	 * called after a new resource is created and when createTags reports
	 * ResourceNotEnabledException.
	 */
	private void enableSGTINResource(String encodingFormat, String companyPrefix, String gtin14,
			Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "enableSGTINResource";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "enableSGTINResource");
		
		String result = null;
		
		try {
			com.ibm.se.ruc.backend.ws.serialid.sgtin.resourceManager.ResourceManagerService port = 
				getSGTINResourceManager(systemProperties, agentProperties);
			// The service takes an array of resources, but exactly one entry is sent here.
			RequestResourceType[] parameters = new RequestResourceType[1];
			parameters[0] = new RequestResourceType();
			parameters[0].setCompanyPrefix(companyPrefix);
			parameters[0].setEncodingFormat(encodingFormat);
			parameters[0].setGtin14(gtin14);
			
			SGTINEnableResponse[] response = port.enableResource(parameters);
			
			// Only the first response's description is read. A null or empty response array is
			// logged as an error and nothing is thrown.
			if (response != null && response.length != 0) {
				result = response[0].getDescription();
			} else {
				String buf = "No results provided by the " + 
				 "enableResource({[" + companyPrefix + ", " + encodingFormat + ", " +
				 gtin14 + "]}) request.";
				logError(buf, methodName);
			}
		} catch (Exception e) {			
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "enableSGTINResource");
	}
	
	/**
	 * Requests quantity SGTIN tags for one company prefix, filter and GTIN-14. It first asks
	 * createTags for a token and then fetches the tag list with getTags. A missing or disabled
	 * resource is created or enabled and the request is retried. Without success it returns null.
	 */
	protected String[] generateSGTINEPCs(String requestSource, String encodingFormat, 
			String companyPrefix, String gtin14, String filterValue,
			boolean randomize, boolean alphanumeric, int quantity,
			Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "generateSGTINEPCs";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "generateSGTINEPCs");
		
		String[] result = (String[]) null;
		
		try {
			// One stub serves the first attempt, every retry and the final getTags call.
			TagManagerService port = getSGTINTagManager(systemProperties, agentProperties);
			SGTINRequestType request = new SGTINRequestType();
			ResourceType resource = new ResourceType();
			boolean success = false;
			boolean tryAgain = false;
			// token stays -1 until a createTags call succeeds. getTags is reached only when
			// success is true, so it is never called with -1.
			long token = -1;
			
			request.setEncodingFormat(encodingFormat);
			request.setIsAlphaNumeric(alphanumeric);
			request.setIsRandom(randomize);
			request.setQuantity(quantity);
			request.setRequestSource(requestSource);
			
			resource.setCompanyPrefix(companyPrefix);
			resource.setFilterValue(filterValue);
			resource.setGtin14(gtin14);
			
			request.setResource(resource);
			
			// First attempt. A missing resource is created and enabled, and a disabled one is
			// enabled, and both cases set tryAgain. Any other failure is logged and leaves
			// tryAgain false, so the loop below is skipped and null is returned.
			try {
				log("calling createTags", methodName);
				token = port.createTags(request);
				success = true;
			} catch (ResourceNotFoundException e) {
				log("Specified resource does not exist, attempting to create it.", methodName);
				createSGTINResource(encodingFormat, companyPrefix, gtin14, systemProperties, agentProperties);
				tryAgain = true;
			} catch (ResourceNotEnabledException e) {
				log("Specified resource is not enabled, attempting to enable it.", methodName);
				enableSGTINResource(encodingFormat, companyPrefix, gtin14, systemProperties, agentProperties);
				tryAgain = true;
			} catch (Exception e) {
				logException(e, methodName);
				
			}
			
			// Retry limits come from ruc.serialid.sgtin.maxretries (default 5) and
			// ruc.serialid.sgtin.waittime in milliseconds (default 5000). A non-numeric value
			// throws, and the outer catch then returns null.
			int numAttempts = Integer.parseInt(AbstractRUCAgent.getValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sgtin.maxretries", "5"));
			long waitTime = Long.parseLong(AbstractRUCAgent.getValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sgtin.waittime", "5000"));
			
			// The post-decrement test allows exactly numAttempts retries. With 5, the checks see
			// 5, 4, 3, 2 and 1, and the sixth check sees 0 and stops. Only
			// ResourceNotEnabledException waits, so with the defaults the waiting adds up to at
			// most 5 × 5000 = 25000 ms.
			while (!success && tryAgain && numAttempts-- > 0) {
				try {
					log("Calling createTags again", methodName);
					token = port.createTags(request);
					success = true;
				} catch (ResourceNotEnabledException e) {
					// numAttempts has already been decremented at this point, so the last retry
					// reports 0 attempts remaining.
					log("Resource still not enabled - entering wait period for " + waitTime + " millis. Attempts remaining: " + numAttempts, methodName);
					Thread.sleep(waitTime);
				} catch (Exception e) {
					logException(e, methodName);
					tryAgain = false;
				}
			}
			
			log("call to createTags done; success=" + success + "; token=" + token, methodName);
			if (success) {
				log("Getting tags for response", methodName);
				// The token from createTags is the handle for fetching the generated tags. The tag
				// list from the response becomes the method result as it is returned.
				ResponseTagType response = port.getTags(token);
				result = response.getTagList();
			}
			else {
				log("Returning null.", methodName);
			}
			
		} catch (Exception e) {			
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "generateSGTINEPCs");
		
		return result;
	}
	
	
	/**
	 * SSCC counterpart of createSGTINResource. The resource is identified by company prefix,
	 * encoding format and extension digit, and its settings come from the ruc.serialid.sscc.*
	 * properties with the same class defaults.
	 */
	private void createSSCCResource(String encodingFormat, String companyPrefix,
			int extensionDigit, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "createSSCCResource";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "createSSCCResource");
		
		String result = null;
		
		try {
			// Without a configured allocation strategy this stays null and the field is not set on
			// the resource.
			String allocationStrategy = AbstractRUCAgent.getValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sscc.allocationStrategy", null);
			long blockSize = AbstractRUCAgent.getLongValueFromProperties(systemProperties, 
			        agentProperties, "ruc.serialid.sscc.blockSize", 
			        DEFAULT_BLOCK_SIZE);
			int randomizationFactor = AbstractRUCAgent.getIntValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sscc.randomizationFactor",
					DEFAULT_RANDOMIZATION_FACTOR);
			int threshold = AbstractRUCAgent.getIntValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sscc.threshold", DEFAULT_THRESHOLD);
			int randomizationSpace = AbstractRUCAgent.getIntValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sscc.randomizationSpace",
					DEFAULT_RANDOMIZATION_SPACE);
			
			com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager.ResourceManagerService port = 
				getSSCCResourceManager(systemProperties, agentProperties);
			// Written out in full because the imported CreateResourceRequest belongs to the SGTIN
			// package.
			com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.CreateResourceRequest request = 
				new com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.CreateResourceRequest();
			SSCCResourceType resource = new SSCCResourceType();
			
			if (allocationStrategy != null) {
				resource.setAllocationStrategy(allocationStrategy);
			}
			
			resource.setBlockSize(blockSize);
			resource.setCompanyPrefix(companyPrefix);
			resource.setEncodingFormat(encodingFormat);
			resource.setExtensionDigit(extensionDigit);
			resource.setRandomizationFactor(randomizationFactor);
			resource.setThreshold(threshold);
			resource.setRandomSpace(randomizationSpace);
			
			if (RUCLogger.singleton().isTraceEnabled()) {
				StringBuilder buf = new StringBuilder("Created SSCCResourceType with these properties: { ");
				buf.append(
					"allocationStrategy=").append(allocationStrategy).append(", ");
				buf.append(
					"blockSize=").append(blockSize).append(", ");
				buf.append(
					"companyPrefix=").append(companyPrefix).append(", ");
				buf.append(
					"encodingFormat=").append(encodingFormat).append(", ");
				buf.append(
					"extensionDigit=").append(extensionDigit).append(", ");
				buf.append(
					"randomizationFactor=").append(randomizationFactor).append(", ");
				buf.append(
					"threshold=").append(threshold).append(", ");
				buf.append(
					"randomizationSpace=").append(randomizationSpace).
						append(" }");
				log(buf.toString(), methodName);
			}
			
			request.setSSCCResource(resource);
			// As with SGTIN, creation is followed by enabling. A creation failure skips the enable
			// step and is only logged.
			result = port.createResource(request);
			
			enableSSCCResource(encodingFormat, companyPrefix, extensionDigit, systemProperties, agentProperties);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "createSSCCResource");
	}
	
	
	/**
	 * Enables one SSCC resource identified by company prefix, encoding format and extension digit.
	 * The extension digit is sent here as an int, while the tag request sends it as a string.
	 */
	private void enableSSCCResource(String encodingFormat, String companyPrefix,
			int extensionDigit, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "enableSSCCResource";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "enableSSCCResource");
		
		String result = null;
		
		try {
			com.ibm.se.ruc.backend.ws.serialid.sscc.resourceManager.ResourceManagerService port = 
				getSSCCResourceManager(systemProperties, agentProperties);
			com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.RequestResourceType[] parameters = 
				new com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.RequestResourceType[1];
			parameters[0] = new com.ibm.se.ruc.backend.ws.serialid.sscc.resourceType.RequestResourceType();
			parameters[0].setCompanyPrefix(companyPrefix);
			parameters[0].setEncodingFormat(encodingFormat);
			parameters[0].setExtensionDigit(extensionDigit);
			
			// Sends a single-entry array. Only the first response's description is read, and an
			// empty or null answer is logged as an error.
			SSCCEnableResponse[] response = port.enableResource(parameters);
			
			if (response != null && response.length != 0) {
				result = response[0].getDescription();
			} else {
				String buf = "No results provided by the " + 
				  "enableResource({[" + companyPrefix + ", " + encodingFormat + ", " +
				  extensionDigit + "]}) request.";
				logError(buf, methodName);
			}
		} catch (Exception e) {			
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "enableSSCCResource");
	}
	
	
	/**
	 * SSCC counterpart of generateSGTINEPCs. The extension digit is sent in the tag request
	 * resource as its decimal string, so 0 becomes "0", and as an int when a resource has to be
	 * created or enabled.
	 */
	protected String[] generateSSCCEPCs(String requestSource, String encodingFormat, 
			String companyPrefix, int extensionDigit, String filterValue,
			boolean randomize, boolean alphanumeric, int quantity,
			Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "generateSSCCEPCs";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "generateSSCCEPCs");
		
		String[] result = (String[]) null;
		
		try {
			com.ibm.se.ruc.backend.ws.serialid.sscc.tagManager.TagManagerService port = 
				getSSCCTagManager(systemProperties, agentProperties);
			SSCCRequestType request = new SSCCRequestType();
			com.ibm.se.ruc.backend.ws.serialid.sscc.type.ResourceType resource = 
				new com.ibm.se.ruc.backend.ws.serialid.sscc.type.ResourceType();
			boolean success = false;
			boolean tryAgain = false;
			// As in the SGTIN flow, the token keeps -1 until a createTags call succeeds.
			long token = -1;
			
			request.setEncodingFormat(encodingFormat);
			request.setIsAlphaNumeric(alphanumeric);
			request.setIsRandom(randomize);
			request.setQuantity(quantity);
			
			request.setRequestSource(requestSource);
			
			resource.setCompanyPrefix(companyPrefix);
			resource.setFilterValue(filterValue);
			resource.setExtensionDigit(Integer.toString(extensionDigit));
			
			request.setResource(resource);
			
			// First attempt, with the same create or enable handling as for SGTIN. A failure of
			// another kind leaves tryAgain false, so no retry follows.
			try {
				log("calling createTags", methodName);
				token = port.createTags(request);
				success = true;
			} catch (ResourceNotFoundException e) {
				log("Specified resource does not exist, attempting to create it.", methodName);
				createSSCCResource(encodingFormat, companyPrefix, extensionDigit, systemProperties, agentProperties);
				tryAgain = true;
			} catch (ResourceNotEnabledException e) {
				log("Specified resource is not enabled, attempting to enable it.", methodName);
				enableSSCCResource(encodingFormat, companyPrefix, extensionDigit, systemProperties, agentProperties);
				tryAgain = true;
			} catch (Exception e) {
				logException(e, methodName);
				
			}
			
			// Retry limits come from ruc.serialid.sscc.maxretries (default 5) and
			// ruc.serialid.sscc.waittime in milliseconds (default 5000). Non-numeric values throw
			// into the outer catch.
			int numAttempts = Integer.parseInt(AbstractRUCAgent.getValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sscc.maxretries", "5"));
			long waitTime = Long.parseLong(AbstractRUCAgent.getValueFromProperties(systemProperties, 
					agentProperties, "ruc.serialid.sscc.waittime", "5000"));
			
			// The loop bound works as in generateSGTINEPCs. Here, exceptions other than
			// ResourceNotEnabledException are logged but do not clear tryAgain, so such failures
			// use up the remaining attempts one after another, without the wait.
			while (!success && tryAgain && numAttempts-- > 0) {
				try {
					log("Calling createTags again", methodName);
					token = port.createTags(request);
					success = true;
				} catch (ResourceNotEnabledException e) {
					log("Resource still not enabled - entering wait period for " + waitTime + " millis. Attempts remaining: " + numAttempts, methodName);
					Thread.sleep(waitTime);
				} catch (Exception e) {
					logException(e, methodName);
					
				}
			}
			
			log("call to createTags done; success=" + success + "; token=" + token, methodName);
			if (success) {
				log("Getting tags for response", methodName);
				// Fetches the tags for the token only after a successful createTags. Otherwise the
				// result stays null.
				ResponseTagType response = port.getTags(token);
				result = response.getTagList();
			}
			else {
				log("Returning null.", methodName);
			}
			
		} catch (Exception e) {			
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "generateSSCCEPCs");
		
		return result;
	}
	
	public Map<String, String> epcdecode(String hexEPC, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		throw new BackendMethodNotImplementedException();
	}
	
	/**
	 * Track and Trace API
	 */
	public Map<String, Object>[] getImmediateChildren(String tag, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "getImmediateChildren";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getImmediateChildren");
		Map<String, Object>[] result = (Map<String, Object>[]) null;
		
		try {
			TrackAndTraceService_PortType port = getTrackAndTracePort(systemProperties, agentProperties);
			// Each child tag string becomes its own map under the key "tag", in the service's
			// order. A null answer leaves the result null, and an empty array gives an empty
			// result array.
			String[] children = port.getImmediateChildren(tag);
			
			if (children != null) {
				result = new HashMap[children.length];
				for (int i = 0; i < children.length; i++) {
					HashMap<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("tag", children[i]);
					result[i] = tmp;
				}
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getImmediateChildren");
		
		return result;
	}
	
	/**
	 * Track and Trace API
	 */
	public Map<String, Object> getImmediateParent(String tag, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "getImmediateParent";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getImmediateParent");
		
		Map<String, Object> result = null;
		
		try {
			TrackAndTraceService_PortType port = getTrackAndTracePort(systemProperties, agentProperties);
			// A null parent gives a null result rather than an empty map. A parent that is present
			// becomes a one-entry map under "tag".
			String parent = port.getImmediateParent(tag);
			
			if (parent != null) {
				HashMap<String, Object> tmp = new HashMap<String, Object>();
				tmp.put("tag", parent);
				result = tmp;
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getImmediateParent");
		
		return result;
	}
	
	
	/**
	 * Track and Trace API
	 */
	public Map<String, Object>[] getItemInfo(String[] tags, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "getItemInfo";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getItemInfo");
		
		Map<String, Object>[] result = (Map<String, Object>[]) null;
		
		try {
			TrackAndTraceService_PortType port = getTrackAndTracePort(systemProperties, agentProperties);
			// All tags are sent in one request. The loop reads tags[i] alongside itemInfos[i], so
			// each position in the answer is taken to match the same position in the request.
			ItemInfoType[] itemInfos = port.getItemInfo(tags);
			
			if (itemInfos != null) {
				if (RUCLogger.singleton().isTraceEnabled())
					log("getItemInfo returned " + itemInfos.length + " item information records.", methodName);
				
				result = new HashMap[itemInfos.length];
				
				for (int i = 0; i < itemInfos.length; i++) {
					// Only a non-empty lot makes a record usable. Product code, quantity and
					// expiration are copied even when null. For example, tags {A, B} with lots
					// "L7" and "" give {{tag=A, lot=L7, ...}, null}.
					if (itemInfos[i] != null && (itemInfos[i].getLot() != null) &&
							itemInfos[i].getLot().length() != 0) {
						if (RUCLogger.singleton().isTraceEnabled()) {
							log("itemInfo[" + i + "]{" + 
									"tag" + "=" + tags[i] + "" + 
									", " + 
									"lot" + "=" + itemInfos[i].getLot() + 
									", " + "ndc" + "=" + itemInfos[i].getProductCode() + 
									", " + "quantity" + "=" + itemInfos[i].getQuantity() + 
									", " + "expiration_date" + "=" + itemInfos[i].getExpiration(),
							methodName);
						}
						
						// The product code is exposed under the key "ndc" and the expiration under
						// "expiration_date". Both validate overloads treat a null entry in this
						// array as a failed tag.
						HashMap<String, Object> tmp = new HashMap<String, Object>();
						tmp.put(new String("tag"), tags[i]);
						tmp.put(new String("lot"), itemInfos[i].getLot());
						tmp.put(new String("ndc"), itemInfos[i].getProductCode());
						tmp.put(new String("quantity"), itemInfos[i].getQuantity());
						tmp.put(new String("expiration_date"), itemInfos[i].getExpiration());
						
						result[i] = tmp;
					} else {
						// The null checks below only add diagnostics to the trace log. A record is
						// rejected solely because of its lot.
						if (RUCLogger.singleton().isTraceEnabled()) {
							log("itemInfo[" + i + "] discarded due to invalid values.", methodName);
							if (itemInfos[i] == null) {
								log("itemInfo[" + i + "] is null", methodName);
							} else {
								if (itemInfos[i].getProductCode() == null)
									log("     productCode is null", methodName); 
								if (itemInfos[i].getLot() == null)
									log("     lot is null", methodName); 
								if (itemInfos[i].getQuantity() == null)
									log("     quantity is null", methodName); 
								if (itemInfos[i].getExpiration() == null)
									log("     expiration is null", methodName); 
							}
						}
						result[i] = null;
					}
				}
			}
			else {
				// This is logged without a trace check. The result stays null, which validate
				// treats as a failure.
				log("getItemInfo returned null", methodName);
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getItemInfo");
		
		return result;
	}
	
	/**
	 * Track and Trace API
	 */
	public Map<String, Object>[] getLeafChildren(String tag, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "getLeafChildren";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getLeafChildren");
		
		Map<String, Object>[] result = (Map<String, Object>[]) null;
		
		try {
			TrackAndTraceService_PortType port = getTrackAndTracePort(systemProperties, agentProperties);
			// Same mapping as getImmediateChildren: one {"tag": child} map per returned tag, with
			// null kept as null and an empty array kept empty.
			String[] children = port.getLeafChildren(tag);
			
			if (children != null) {
				if (RUCLogger.singleton().isTraceEnabled())
					log("Tag " + tag + " has " + children.length + " children.", methodName);
				
				result = new HashMap[children.length];
				
				for (int i = 0; i < children.length; i++) {
					if (RUCLogger.singleton().isTraceEnabled())
						log("    " + tag + " ==> " + children[i], methodName);
					
					HashMap<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("tag", children[i]);
					
					result[i] = tmp;
				}
			} else {
				if (RUCLogger.singleton().isTraceEnabled())
					log("Tag " + tag + " has no children.", methodName);
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getLeafChildren");
		
		return result;
	}
	
	
	public Map<String, Object> getMasterData(String masterDataField, String masterDataKey, 
			Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "getMasterData";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getMasterData");
		
		Map<String, Object> result = null;
		
		try {
			// Only the field "productByEPC" is answered by the track and trace service, with the
			// key used as the EPC. Every other field, including null, goes to the EPCIS
			// integration bean.
			if ((masterDataField != null) && (masterDataField.equals("productByEPC"))) {
				String[] product = new String[1];
				HashMap<String, Object> tmpMap = null;
				TrackAndTraceService_PortType port = getTrackAndTracePort(
						systemProperties, agentProperties);
				CorrelatedMdmType[] productInfo = (CorrelatedMdmType[]) null;
				
				// The single key is sent as a one-element array, which is why exactly one product
				// record is expected back.
				product[0] = masterDataKey;
				productInfo = port.getProductInfo(product);
				
	        
				// Since we are looking for a single match, we are going to return a single
				// Map object.
				if ((productInfo != null) && (productInfo.length == 1)) {
					// The item element is flattened by convertElementToMap, so nested product data
					// appears as nested maps keyed by element name.
					tmpMap = convertElementToMap(productInfo[0].getItemElement());
					result = tmpMap;
				} else {
					// A null answer, an empty array or more than one match is logged, and the
					// method returns null.
					logError("result of getProductInfo did not match expected result, "
							+ "either null, or more than 1 element in the result array: "
							+ " " + productInfo, methodName);
				}
			} else {
				// The EPCIS bean is looked up on each call by its local EJB binding name, and its
				// answer is returned unchanged.
				EPCISIntegrationLocal epcisBackend = (EPCISIntegrationLocal)
					WSEResourceLocator.singleton().getEJBLocalInterface("ejblocal:ejb/ruc/EPCISIntegration");
				result = epcisBackend.getMasterData(masterDataField, masterDataKey, 
						systemProperties, agentProperties);
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getMasterData");
		
		return result;
	}
	
	
	public Map<String, Object> getRootParent(String tag, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		
		String methodName = "getRootParent";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getRootParent");
		
		Map<String, Object> result = null;
		
		try {
			TrackAndTraceService_PortType port = getTrackAndTracePort(systemProperties, agentProperties);
			// A null root gives a null result. Otherwise the root tag becomes a one-entry map
			// under "tag".
			String parent = port.getRootParent(tag);
			
			if (parent != null) {
				HashMap<String, Object> tmp = new HashMap<String, Object>();
				tmp.put("tag", parent);
				result = tmp;
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getRootParent");
		
		return result;
	}
	
	
	/**
	 * Reads every EPC from the event payload and checks them all in one getItemInfo call. The
	 * answer is false when that call returns nothing or when any tag lacks item information with a
	 * lot.
	 */
	public boolean validate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "validate";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "validate");
		
		// Starts true, so the method returns true when no tag list is obtained or when an
		// exception is logged before the check.
		boolean validEpcs = true;
		
		try {
			List<String> tags = null;
			
			try {
				tags = AbstractRUCAgent.getAllEPCsFromPayload(ibmse);
				log("GOT PAYLOAD TAGS: " + tags.toString(), methodName);
			} catch (SensorEventException e) {
				logException(e, methodName);
			}
			
			if (tags != null) {
				String[] tagArray = new String[tags.size()];
				Map<String, Object>[] itemInfos = (Map<String, Object>[]) null;
				
				// The list is copied into an array of its own size because getItemInfo takes an
				// array and uses positions to pair tags with records.
				tags.toArray(tagArray);
				itemInfos = getItemInfo(tagArray, systemProperties, agentProperties);
				// Validation fails as soon as one position is null, meaning that tag's item info
				// was missing or had no lot. The loop stops at the first such tag. No answer at
				// all (the service failed) fails it too.
				validEpcs = itemInfos != null;
				for (int i = 0; validEpcs && i < itemInfos.length; i++)
				{
					if (itemInfos[i] == null)
						validEpcs = false;
				}
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "validate");
		
		return validEpcs;
	}
	
	/**
	 * Checked and parsed like epcgen(XML). Format and parse errors become
	 * ReusableComponentException, while failures during validation itself are handled inside the
	 * delegate.
	 */
	@Override
	public boolean validate(String sensorEventsXML, Map<String, String> systemProperties, 
            Map<String, String> agentProperties) throws ReusableComponentException {
		
		String methodName = "validate(XML)";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, methodName);
		try {
			// Convert the input XML to a SensorEvents object.
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
            	throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			// Parsing follows the isSDOEvent check, and any SensorEventException it raises is
			// wrapped by the catch below.
			SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
			return validate(ibmse, systemProperties, agentProperties);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
		        RUCLogger.singleton().traceExit(this, methodName);
		}
	}
	
	/**
	 * ISensorEvent form of validate, with the same rule and the same starting value of true.
	 */
	public boolean validate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "validate";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "validate");
		
		boolean validEpcs = true;
		
		try {
			List<String> tags = null;
			
			try {
				// Uses the ISensorEvent form of getAllEPCsFromPayload. The rest of the check
				// matches the SensorEvents overload.
				tags = AbstractRUCAgent.getAllEPCsFromPayload(ibmse);
				log("GOT PAYLOAD TAGS: " + tags.toString(), methodName);
			} catch (SensorEventException e) {
				logException(e, methodName);
			}
			
			if (tags != null) {
				String[] tagArray = new String[tags.size()];
				Map<String, Object>[] itemInfos = (Map<String, Object>[]) null;
				
				tags.toArray(tagArray);
				itemInfos = getItemInfo(tagArray, systemProperties, agentProperties);
				// Validation fails as soon as one position is null, meaning that tag's item info
				// was missing or had no lot. The loop stops at the first such tag. No answer at
				// all (the service failed) fails it too.
				validEpcs = itemInfos != null;
				for (int i = 0; validEpcs && i < itemInfos.length; i++)
				{
					if (itemInfos[i] == null)
						validEpcs = false;
				}
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "validate");
		
		return validEpcs;
	}
	
	/**
	 * Checks only the format. The XML text itself, not a parsed object, is passed to the EPCIS
	 * integration bean, and any failure on either side is rethrown as ReusableComponentException.
	 */
	public void commission(String sensorEventsXML, Map<String, String> systemProperties, 
            Map<String, String> agentProperties) throws ReusableComponentException {
		
		String methodName = "commission(XML)";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, methodName);
		try {
			// Reject input that is not a SensorEvents XML string.
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
            	throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			// The EPCIS bean is looked up for each call by its local binding name.
			EPCISIntegrationLocal epcisBackend = 
    			(EPCISIntegrationLocal) WSEResourceLocator.singleton().
    			getEJBLocalInterface("ejblocal:ejb/ruc/EPCISIntegration");
			epcisBackend.commission(sensorEventsXML, systemProperties, agentProperties);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		} catch (Exception e) {
			RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
		        RUCLogger.singleton().traceExit(this, methodName);
		}
	}
	
	/**
	 * Unlike the XML form, failures here, including a failed lookup, are only logged and the
	 * caller gets no exception.
	 */
	public void commission(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "commission";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "commission");
		
		try {   			
			EPCISIntegrationLocal epcisBackend = 
    			(EPCISIntegrationLocal) WSEResourceLocator.singleton().
    			getEJBLocalInterface("ejblocal:ejb/ruc/EPCISIntegration");
			epcisBackend.commission(ibmse, systemProperties, agentProperties);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "commission");
	}
	
	/**
	 * Same pattern as commission(XML): a format check, then the raw XML is passed to the EPCIS
	 * bean's decommission, and any error is rethrown as ReusableComponentException.
	 */
	public void decommission(String sensorEventsXML, Map<String, String> systemProperties, 
            Map<String, String> agentProperties) throws ReusableComponentException {
		
		String methodName = "decommission(XML)";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, methodName);
		
		try {
			// Reject input that is not a SensorEvents XML string.
			if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML))
            {
            	throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
			EPCISIntegrationLocal epcisBackend = 
    			(EPCISIntegrationLocal) WSEResourceLocator.singleton().
    			getEJBLocalInterface("ejblocal:ejb/ruc/EPCISIntegration");
			epcisBackend.decommission(sensorEventsXML, systemProperties, agentProperties);
		} catch (SensorEventException e) {
			RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		} catch (Exception e) {
			RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
		} finally {
			if (RUCLogger.singleton().isTraceEnabled())
		        RUCLogger.singleton().traceExit(this, methodName);
		}
	}
	
	/**
	 * Passes the event object to the EPCIS bean. As with commission(ISensorEvent), failures are
	 * only logged.
	 */
	public void decommission(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "decommission";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "decommission");
		
		try {
			EPCISIntegrationLocal epcisBackend = 
    			(EPCISIntegrationLocal) WSEResourceLocator.singleton().
    			getEJBLocalInterface("ejblocal:ejb/ruc/EPCISIntegration");
			epcisBackend.decommission(ibmse, systemProperties, agentProperties);
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "decommission");
	}
	
	/**
	 * Utility method that will convert an element object to a Map.
	 * The method will fail for documents that have the same local name for elements
	 * below the top of the document (e.g. nested elements with the same name will
	 * cause subsequent elements to be ignored, erased by following elements).
	 * 
	 * @param itemElement The element.
	 */
	protected HashMap<String, Object> convertElementToMap(Element itemElement) {
		
		String methodName = "convertElementToMap";
		// The trace state is read once, so the markup echo in msg is built only when tracing is
		// on. A null msg skips every echo step below.
		boolean isLogging = false;
		if (RUCLogger.singleton().isTraceEnabled()) {
	        RUCLogger.singleton().traceEntry(this, "convertElementToMap");
			isLogging = true;
		}
		
		StringBuffer msg = null;
		HashMap<String, Object> result = null;
		
		if (isLogging) {
			msg = new StringBuffer();
		}
		
		try {
			if (itemElement != null) {
				NamedNodeMap attrs = itemElement.getAttributes();
				// In the map, "elementName" holds the element's local name, and each attribute is
				// stored under its own local name. An attribute called elementName or _text would
				// therefore overwrite that entry.
				String name = itemElement.getLocalName();
				String elemName = name;
				
				result = new HashMap<String, Object>();
				result.put("elementName", name);
				if (msg != null)
					msg.append("<").append(name);
				
				for (int i = 0; i < attrs.getLength(); i++) {
					Node attr = attrs.item(i);
					name = attr.getLocalName();
					String value = attr.getNodeValue();
					result.put(name, value);
					if (msg != null)
						msg.append(" ").append(name).append("='").append(value).append("'");
				}
				
				if (msg != null)
					msg.append(">");
				
				NodeList childNodes = itemElement.getChildNodes();
				int totalChildren = 0;
				
				if (childNodes != null) {
					totalChildren = childNodes.getLength();
					
					if (RUCLogger.singleton().isTraceEnabled()) {
						if (totalChildren > 0) {
							log("element " + itemElement.getNodeName() +
									" has " + totalChildren + " children.", methodName);
						} else {
							log("element " + itemElement.getNodeName() +
									" has no children.", methodName);
						}
					}
				}
				
				if (RUCLogger.singleton().isTraceEnabled())
					log("Iterating over " + totalChildren + " elements to extract data.", methodName);
				
				// Worked example: <item id='7'><lot>L1</lot></item> gives {elementName=item, id=7,
				// lot={elementName=lot, _text=L1}}.
				for (int i = 0; i < totalChildren; i++) {
					Node node = childNodes.item(i);
					
					log("Node #" + i + " has type " + node.getNodeType(), methodName);
					
					// The node type defines the type caste that must be performed.
					switch (node.getNodeType()) {
					// Child elements are converted by recursion. A null child map, from a
					// conversion that failed, is not stored.
					case Node.ELEMENT_NODE:
						Element childElem = (Element) node;
						name = childElem.getLocalName();
						Map childMap = convertElementToMap(childElem);
						if (childMap != null) {
							result.put(name, childMap);
						}
						break;
					// Every text node writes to the same "_text" key, so with mixed content the
					// last text node wins. Whitespace between child elements is also a text node.
					// For example, "<a>x<b/>\n</a>" leaves _text equal to "\n".
					case Node.TEXT_NODE:
						Text text = (Text) node;
						String data = text.getNodeValue();
						result.put("_text", data);
						if (msg != null)
							msg.append(data);
						break;
					// CDATA content is only logged and is never stored in the map.
					case Node.CDATA_SECTION_NODE:
						log("In the CData section.", methodName);
						CDATASection section = (CDATASection) node;
						String sectionData = section.getData();
						log("CDATA contents:", methodName);
						log(sectionData, methodName);
						break;
					// Other node types, such as comments or processing instructions, are logged
					// and skipped.
					default:
						logError("Unrecognized node type:  " + node.getNodeType(), methodName);
						break;
					}
				}
				
				// The echo holds this element's attributes and direct text. Each child element
				// logs its own echo during the recursion.
				if (msg != null) {
					msg.append("</").append(elemName).append(">");
					log(msg.toString(), methodName);
				}
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "convertElementToMap");
		
		return result;
	}
	
	/**
	 * Converts each element with convertElementToMap. Null results are dropped, so the output can
	 * be shorter than the input and positions may shift. When nothing usable remains the result is
	 * null, not an empty array.
	 */
	protected Map<String, Object>[] convertElementArrayToMapArray(Element[] elements) {
		
		String methodName = "convertElementArrayToMapArray";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "convertElementArrayToMapArray");
		
		Map<String, Object>[] result = (Map<String, Object>[]) null;
		
		try {
			// Build up a temp result to hold the map results.
			ArrayList<Map<String, Object>> tmpResult = new ArrayList<Map<String, Object>>();
			
			for (int i = 0; i < elements.length; i++) {
				HashMap<String, Object> elementMap = convertElementToMap(elements[i]);
				if (elementMap != null)
					tmpResult.add(elementMap);
			}
			
			if (tmpResult.size() > 0) {
				result = new Map[tmpResult.size()];
				result = tmpResult.toArray(result);
			}
		} catch (Exception e) {
			logException(e, methodName);
		}
		
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "convertElementArrayToMapArray");
		
		return result;
	}
	
	/**
	 * Flattens each returned pedigree element. When an element's direct text holds a pedigree
	 * document, that text is also parsed and the resulting map is added to the same entry under
	 * "_parsedPedigree".
	 */
	public Map<String, Object>[] getPedigree(String[] tags, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		String methodName = "getPedigree";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getPedigree");
		
	    Map<String, Object>[] result = (Map<String, Object>[]) null;
	    
	    try {
	    	PedigreeService_PortType port = getPedigreePort(systemProperties, agentProperties);
	    	PedigreeResult pedigreeResult = port.getPedigree(tags);
	    	
	    	if (pedigreeResult != null) {
	    		// The pedigree elements are converted in order, and entries whose conversion
	    		// yields nothing are left out.
	    		Element[] pedigrees = pedigreeResult.getPedigree();
	    		result = convertElementArrayToMapArray(pedigrees);
	    		
	    		for (int i = 0; i < result.length; i++) {
	    			// The text is read from "_text", the key convertElementToMap uses for an
	    			// element's last direct text node.
	    			String xml = (String) result[i].get("_text");
	    			
	    			if (xml != null) {
	    				Map<String, Object> parsedPedigree = parsePedigreeXML(xml);
	    				result[i].put("_parsedPedigree", parsedPedigree);
	    			}
	    		}
	    	} else {
	    		logError("getPedigree(" + tags + ") result was NULL", methodName);
	    	}
	    } catch (Exception e) {
	    	logException(e, methodName);
	    }
	    
	    if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getPedigree");
		
	    return result;
	}

	/**
	 * Builds a new Xerces DOMParser for each call and flattens the document's root element with
	 * convertElementToMap.
	 */
	private Map<String, Object> parsePedigreeXML(String xml) {
		String methodName = "parsePedigreeXML";
		
		Map<String, Object> result = null;
		DOMParser parser = new DOMParser();
		
		try {
			// Do not resolve external entities or external DTDs from the pedigree document.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			StringReader sr = new StringReader(xml);
			InputSource is = new InputSource(sr);
			parser.parse(is);
			Document doc = parser.getDocument();
			Element elem = doc.getDocumentElement();
			// Any parse failure is logged and gives null, and the callers store that null under
			// "_parsedPedigree" as it is.
			result = convertElementToMap(elem);
		} catch (Exception ex) {
			logException(ex, methodName);
			result = null;
		}
		
		return result;
	}
	
	/**
	 * The value will be in the "_text" field, and the parsed value
	 * will be in the "_parsedPedigree" field.
	 */
	public Map<String, Object>[] getPedigreeWithEnvelope(String[] tags, Map<String, String> systemProperties, 
			Map<String, String> agentProperties) {
		String methodName = "getPedigreeWithEnvelope";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getPedigreeWithEnvelope");
		
	    Map<String, Object>[] result = (Map<String, Object>[]) null;
	    
	    try {
	    	PedigreeService_PortType port = getPedigreePort(systemProperties, agentProperties);
	    	// Same processing as getPedigree, but applied to the envelope elements of the answer.
	    	// The error logged on a null answer names getPedigree.
	    	PedigreeEnvelopeResult pedigreeResult = port.getPedigreeWithEnvelope(tags);
	    	
	    	if (pedigreeResult != null) {
	    		Element[] pedigrees = pedigreeResult.getEnvelope();
	    		result = convertElementArrayToMapArray(pedigrees);
	    		
	    		for (int i = 0; i < result.length; i++) {
	    			String xml = (String) result[i].get("_text");
	    			
	    			if (xml != null) {
	    				Map<String, Object> parsedPedigree = parsePedigreeXML(xml);
	    				result[i].put("_parsedPedigree", parsedPedigree);
	    			}
	    		}
	    	} else {
	    		logError("getPedigree(" + tags + ") result was NULL", methodName);
	    	}
	    } catch (Exception e) {
	    	logException(e, methodName);
	    }
	    
	    if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getPedigreeWithEnvelope");
		
	    return result;
	}
	
	/**
	 * Sends the tags with their parallel isContainer flags and returns one flat map of string
	 * values per status record. With tracing on, isContainer must be at least as long as tags,
	 * because the log loop indexes both arrays.
	 */
	public Map<String, Object>[] getPedigreeStatus(String[] tags, boolean[] isContainer, 
			Map<String, String> systemProperties, Map<String, String> agentProperties) {
		
		String methodName = "getPedigreeStatus";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getPedigreeStatus");
		
	    Map<String, Object>[] result = (Map<String, Object>[]) null;
	    
	    try {
			if (RUCLogger.singleton().isTraceEnabled()) {
				for (int i = 0; i < tags.length; i++) {
					log(tags[i] + " - isConatiner:  " + isContainer[i], methodName);
				}
			}
	    	PedigreeService_PortType port = getPedigreePort(systemProperties, agentProperties);
	    	PedigreeStatus[] pedigreeResult = port.getPedigreeStatus(tags, isContainer);
	    	
	    	if (pedigreeResult != null) {
				if (RUCLogger.singleton().isTraceEnabled()) {
					log("pedigreeResult.length = " + pedigreeResult.length, methodName);
				}
	    		// Build up a temp result to hold the results.
	    		ArrayList<Map<String, String>> tmpResult = new ArrayList<Map<String, String>>();
	    		// One map per status, in the service's order. The status code and message come
	    		// from the record's success part, read through getSuccess().
	    		for (PedigreeStatus status : pedigreeResult) {
	    			Map<String, String> statusMap = new HashMap<String, String>();
	    			
	    			statusMap.put("tag", status.getEpc());
	    			statusMap.put("ndc", status.getProductId());
	    			statusMap.put("contact.id", status.getContactId());
	    			statusMap.put("sender.location.id", status.getSenderLocationId());
	    			statusMap.put("pedigree.status.code", status.getSuccess().getMessageId());
	    			statusMap.put("pedigree.status.message", status.getSuccess().getMessage());
	    			
	    			tmpResult.add(statusMap);
	    		}
	    		
	    		// The list is copied into an array of raw Map, which is returned as Map<String,
	    		// Object>[] even though every value is a String.
	    		result = new Map[tmpResult.size()];
	    		result = tmpResult.toArray(result);
	    	} else {
	    		logError("getPedigree(" + tags + ") result was NULL", methodName);
	    	}
	    } catch (Exception e) {
	    	logException(e, methodName);
	    }
	    
	    if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getPedigreeStatus");
		
	    return result;
	}
	
	public Map<String, Object>[] getPedigreeStatusDetail(String[] tags, 
				boolean[] isContainer, Map<String, String> systemProperties, 
				Map<String, String> agentProperties) {
		
		String methodName = "getPedigreeStatusDetail";
		if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceEntry(this, "getPedigreeStatusDetail");
		
	    Map<String, Object>[] result = (Map<String, Object>[]) null;
	    
	    try {
	    	PedigreeService_PortType port = getPedigreePort(systemProperties, agentProperties);
	    	// The tags and isContainer flags are passed through unchanged, and the flags pair with
	    	// the tags by position.
	    	PedigreeStatusDetail[] pedigreeResult = port.getPedigreeStatusDetail(tags, isContainer);
	    	
	    	if (pedigreeResult != null) {
	    		// Build up a temp result to hold the results.
	    		ArrayList<Map<String, Object>> tmpResult = new ArrayList<Map<String, Object>>();
	    		for (PedigreeStatusDetail status : pedigreeResult) {
	    			Map<String, Object> statusMap = new HashMap<String, Object>();
	    			
	    			statusMap.put("tag", status.getEpc());
	    			// Product and contact information are flattened from elements into nested
	    			// maps. Sender and manufacturer information are stored as the objects the
	    			// service returns.
	    			statusMap.put("ndc", convertElementToMap(status.getProductInfo()));
	    			statusMap.put("contact", convertElementToMap(status.getContactInfo()));
	    			statusMap.put("sender.location", status.getSenderInfo());
	    			statusMap.put("manufacturer", status.getManufacturerInfo());
	    			
	    			tmpResult.add(statusMap);
	    		}
	    		
	    		// A null answer is logged and gives null, and an empty answer gives an empty
	    		// array.
	    		result = tmpResult.toArray(new Map[tmpResult.size()]);
	    	} else {
	    		logError("getPedigree(" + tags + ") result was NULL", methodName);
	    	}
	    } catch (Exception e) {
	    	logException(e, methodName);
	    }
	    
	    if (RUCLogger.singleton().isTraceEnabled())
	        RUCLogger.singleton().traceExit(this, "getPedigreeStatusDetail");
		
	    return result;
	}
	
	/**
	 * Generates TRACE level log entries using the input message.
	 * 
	 * @param s The message to write to the log.
	 * @param methodName The method name that should be written along with the message.
	 */
	private void log(String s, String methodName) { 
		// Trace-level entry through the RUCLogger singleton. Callers still check isTraceEnabled
		// first when building the message is costly.
		RUCLogger.singleton().trace(this, methodName, s); 
	}
	
	/**
	 * Uses the RUCLogger singleton to write the input error message and
	 * method name as a TRACE level log entry.
	 * 
	 * @param errorMsg The message to write to the log.
	 * @param methodName The method name that should be written along with the message.
	 */
	private void logError(String errorMsg, String methodName) {
		// Error messages go out at trace level, the same as log, not through the exception channel
		// used by logException.
		RUCLogger.singleton().trace(this, methodName, errorMsg);
	}
	
	
	/**
	 * Records a caught Throwable through RUCLogger's exception entry together with the method
	 * name. Most methods call this instead of rethrowing.
	 */
	private void logException(Throwable e, String methodName) {
		RUCLogger.singleton().exception(this, methodName, e);
	}
}
