/*
 * Delays incoming sensor event batches on a scheduled thread pool and then republishes only the
 * mobile zone entry or exit events that the asset data confirms. For entry, the content asset's
 * parent must equal the container; for exit, it must differ from the container or be absent. The
 * constructor reads the thread count and delay from agent properties and builds the pool that
 * onIBMSensorEvent schedules onto. When the check passes, publishEvent queries the remote asset
 * management bean, appends "/filtered" to the event type and publishes the batch's XML under
 * "ibmse/" plus that type. The pool is shut down before the bean is destroyed.
 */
package com.ibm.se.las.alert.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.exception.SensorEventRuntimeException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.ruc.assetmgmt.ejb.slsb.AssetManagementRemote;
import com.ibm.se.ruc.utils.assets.Asset;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;
import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.NamingException;

/**
 * Message driven bean to process IBM Sensor Events.
 */
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class MobileZoneFilterTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

	
	// Pool size used when the property is absent or cannot be parsed.
	private static final int DEFAULT_NTHREADS = 5;
	private final static int DEFAULT_FILTER_DELAY = 10;
    
	private final ScheduledExecutorService publishExec; 
    private static final String NUM_THREADS_PROP = "mobile.zone.filter.numthreads";
    private static final String FILTER_DELAY = "mobile.zone.filter.delay.secs";

    // Seconds each batch waits before being checked. It stays at the default when parsing fails,
    // because the failed assignment never happens.
    private int filterDelay = DEFAULT_FILTER_DELAY;
    
    public static final String AGENT_NAME = "MobileZoneFilterTaskAgent";
    public static final String MOBILE_ZONE_ENTRY_EVENT = "report/asset/observation/location/mobilezoneentry";
    public static final String MOBILE_ZONE_EXIT_EVENT = "report/asset/observation/location/mobilezoneexit";
    
    /**
     * Set the agent name and read the thread count and filter delay properties.
     */ 
    public MobileZoneFilterTaskAgent() {
		String methodName = AGENT_NAME;
	    if (RuntimeLogger.singleton().isTraceEnabled())
	        RuntimeLogger.singleton().traceEntry(this, methodName);
	    setAgentname(AGENT_NAME);
	    
	    int numThreads = DEFAULT_NTHREADS;
	    try {
	    	// If the property holds "abc", parseInt throws and numThreads keeps 5. A negative
	    	// value parses fine, and newScheduledThreadPool then throws IllegalArgumentException,
	    	// which neither catch block here handles.
	    	numThreads = Integer.parseInt(getAgentProperty(NUM_THREADS_PROP, Integer.toString(DEFAULT_NTHREADS)));
	       	if (RuntimeLogger.singleton().isTraceEnabled()) {
	       		RuntimeLogger.singleton().trace(this, methodName, "initializing with number threads: " + numThreads);
	       	}
	    } catch (NumberFormatException e) {
	    	RuntimeLogger.singleton().exception(this, methodName, e);
		} catch (NamingException e) {
			RuntimeLogger.singleton().exception(this, methodName, e);
		} 

		// The final field must be assigned exactly once, so the pool is built here whether or not
		// the property read succeeded.
		publishExec = Executors.newScheduledThreadPool(numThreads);
	    
	    try {
	        filterDelay = Integer.parseInt(getAgentProperty(FILTER_DELAY, Integer.toString(DEFAULT_FILTER_DELAY)));
	        if (RuntimeLogger.singleton().isTraceEnabled()) {
	       		RuntimeLogger.singleton().trace(this, methodName, "initializing with filter delay: " + filterDelay);
	       	}
	    } catch (NumberFormatException e) {
	    	RuntimeLogger.singleton().exception(this, methodName, e);
	    } catch (NamingException e) {
	    	RuntimeLogger.singleton().exception(this, methodName, e);
		}

	    if (RuntimeLogger.singleton().isTraceEnabled()) {
	        RuntimeLogger.singleton().traceExit(this, methodName);
	    }
    }

    @PreDestroy
    private void shutdownPublishExec() {
        // By default a scheduled pool still runs delayed tasks that were already queued after
        // shutdown, but it accepts no new ones.
        publishExec.shutdown();
    }

    /**
     * Pass the message on to the base agent.
     *
     * @param message
     *            - the IBM Sensor Event.
     */
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
    }

    /**
     * Process the IBM Sensor Event. Schedule the filtered publishing of the
     * events after the configured filter delay.
     * 
     * @param sensorEvents
     *            - the IBM Sensor Events.
     */
    protected void onIBMSensorEvent(final SensorEvents sensorEvents) throws SensorEventRuntimeException {
        String methodName = "onIBMSensorEvent";
        if (RuntimeLogger.singleton().isTraceEnabled())
            RuntimeLogger.singleton().traceEntry(this, methodName);
        
        // The anonymous runnable captures the same sensorEvents object, so the later setEventType
        // call changes that object in place. The asset's parent is read filterDelay seconds after
        // arrival, not at arrival.
        publishExec.schedule(new Runnable() {
        	public void run() {
        		publishEvent(sensorEvents);				
        	}
        }, filterDelay, TimeUnit.SECONDS);
        
        if (RuntimeLogger.singleton().isTraceEnabled())
            RuntimeLogger.singleton().traceExit(this, methodName);
    }

    protected void publishEvent(SensorEvents sensorEvents) {
        String methodName = "publishEvent";
        if (RuntimeLogger.singleton().isTraceEnabled())
            RuntimeLogger.singleton().traceEntry(this, methodName);
    	
        try {

    		// Only the first event and its first subject are examined; any other events in the
    		// batch still travel in the published XML.
    		List<SensorEvent> sensorEventList = sensorEvents.getSensorEventList();
            if ((sensorEventList == null) || sensorEventList.isEmpty())
            	return;

            SensorEvent se = sensorEventList.get(0);
            if (se == null)
            	return;
            
            // An empty subject list throws IndexOutOfBoundsException here, which the generic catch
            // below logs, and nothing is published.
            Subject subject = (Subject) se.getSubjectList().get(0);	
         	if (subject == null)
            	return;
         		
            Condition condition = se.getCondition();
            if (condition == null)
            	return;	
        			
            // Both ids must be decimal integer strings; otherwise NumberFormatException is logged
            // and the batch is dropped.
            Integer containerItemId = Integer.parseInt(subject.getComponentId());
            String contentItemIdField = condition.getContentItemId();
            Integer contentItemId = Integer.parseInt(contentItemIdField);
            
            boolean publishEvent = false;
            // If the lookup failed, this is null and the next call throws NullPointerException,
            // which is logged by the generic catch.
            AssetManagementRemote assetMgmtBean = getAssetManagementRUCBean();
            Asset content = assetMgmtBean.getAssetById(contentItemId);
            Integer contentParent = content.getParentAssetId();
            // Example: entry event with content parent 42 and container 42 publishes. Exit event
            // with parent 42 and container 7 publishes, as does exit with no parent. Any other
            // event type never publishes.
            if (sensorEvents.getEventType().equalsIgnoreCase(MOBILE_ZONE_ENTRY_EVENT)) {
            	if ((contentParent != null) && contentParent.equals(containerItemId)) {	
            		publishEvent = true;
            	}
            } else if (sensorEvents.getEventType().equalsIgnoreCase(MOBILE_ZONE_EXIT_EVENT)) {
            	if ((contentParent == null) || !contentParent.equals(containerItemId)) {	
            		publishEvent = true;
            	}
            }  

            if (publishEvent) {
            	// publish
            	if (RuntimeLogger.singleton().isTraceEnabled()) {
            		RuntimeLogger.singleton().trace(this, methodName, "publishing filtered mobile zone event");
            	}
		        String eventType = sensorEvents.getEventType();
		        // "(?i)" makes the match case-insensitive, so a mixed-case type is rewritten to
		        // the lowercase constant plus "/filtered". Neither constant is contained in the
		        // other, so at most one of these two replacements applies.
		        eventType = eventType.replaceFirst("(?i)" + MOBILE_ZONE_ENTRY_EVENT, MOBILE_ZONE_ENTRY_EVENT + "/filtered");	            
		        eventType = eventType.replaceFirst("(?i)" + MOBILE_ZONE_EXIT_EVENT, MOBILE_ZONE_EXIT_EVENT + "/filtered");	            
		        sensorEvents.setEventType(eventType);
		        // Example topic:
		        // "ibmse/report/asset/observation/location/mobilezoneexit/filtered".
		        String topic = "ibmse/" + eventType;
		        SIBusPublisher publisher = SIBusPublisher.getInstance();
		        publisher.publishSDO(eventType, topic, sensorEvents.toXML());
            } 
        } catch (SensorEventException e) {
            RuntimeLogger.singleton().exception(this, methodName, e);
        } catch(Exception e) {
        	RuntimeLogger.singleton().exception(this, methodName, e);
        }
        
        if (RuntimeLogger.singleton().isTraceEnabled())
            RuntimeLogger.singleton().traceExit(this, methodName);

    }
    
    /**
     * Get the asset management remote object to access the RUC EJB server
     * 
     * @return AssetManagementRemote - remote object for AssetManagement EJB
     */
    public AssetManagementRemote getAssetManagementRUCBean() {
    	String methodName = "getAssetManagementRUCBean";
        if (RuntimeLogger.singleton().isTraceEnabled())
            RuntimeLogger.singleton().traceEntry(this, methodName);

        Object assetMgmtBean = null;

        // Translate to java class used by WSE Resource Locator and obtain EJB
        Class<AssetManagementRemote> ejbClass = AssetManagementRemote.class;
        try {
            // Any lookup failure is logged, and null is returned to the caller.
            assetMgmtBean = WSEResourceLocator.singleton()
                    .getEJBRemoteInterface("ejb/ruc/AssetManagement", ejbClass);
        } catch (Exception e) {
        	RuntimeLogger.singleton().exception(this, methodName, e);
        }

        if (RuntimeLogger.singleton().isTraceEnabled())
            RuntimeLogger.singleton().traceExit(this, methodName);

        return (AssetManagementRemote) assetMgmtBean;
    }

    
}
