/*
 * Holds back alert events per tag and republishes an alert only if it is still current after a
 * delay. A map from tag id to its latest ZoneRule lives in the agent store, and every access to it
 * is guarded by one lock. Zone entry and exit events overwrite a tag's record and nothing more. An
 * alert that differs from the record replaces it and schedules a publishEvent task filterDelay
 * seconds later. That task republishes the event as a filteredalert only if the record still
 * equals what it stored. The constructor must create the map and the thread pool before any event
 * arrives, and the pool is shut down before the bean is destroyed.
 */
package com.ibm.se.las.alert.ejb.mdb;

import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.exception.SensorEventRuntimeException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.Element;
import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rt.utils.publisher.SIBusPublisher;
import com.ibm.se.rtls.pref.utils.PrefDataUpdate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * <b>Purpose:</b><br> AlertFilterTaskAgent filters alert events based on the zone and alert last
 * seen for a tag. The agent introduces a delay before publishing alerts. An alert is only
 * scheduled when its zone/alert differs from the last one recorded for the tag, and it is only
 * published if that zone/alert is still the current one when the delay has passed. Zone
 * entry/exit events update the recorded zone/rule for the tag without publishing anything.
 */
@SuppressWarnings("unchecked")
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class AlertFilterTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

    // Key for the tag-to-ZoneRule map in the agent store; each read and write fetches the map
    // again through this key rather than keeping a field reference.
    private final String tagToZoneRuleStoreKey = "tagToZoneRuleKey";

    // Guards every use of the tag-to-ZoneRule map, from the message thread in onIBMSensorEvent and
    // from the pool threads running publishEvent, so the compare-and-replace and the later recheck
    // never interleave.
    private final Object lock = new Object();

    // Pool size used when the numthreads property is absent or not an integer.
    private static final int DEFAULT_NTHREADS = 5;

    // Used when the delay property is absent or not an integer; this fallback works because the
    // field is overwritten only after a successful parse.
    private static final int DEFAULT_FILTER_DELAY = 10; // in seconds

    // Runs the delayed publish tasks; created once in the constructor and shut down in
    // shutdownPublishExec.
    private final ScheduledExecutorService publishExec;

    private static final String NUM_THREADS_PROP = "alert.filter.numthreads";

    private static final String FILTER_DELAY = "alert.filter.delay.secs";

    // Seconds each accepted alert waits before publishEvent rechecks it; it is read when each task
    // is scheduled.
    private int filterDelay = DEFAULT_FILTER_DELAY;

    public static final String AGENT_NAME = "AlertFilterTaskAgent";

    public AlertFilterTaskAgent() {
        String methodName = "AlertFilterTaskAgent";
        setAgentname(AGENT_NAME);
        int numThreads = DEFAULT_NTHREADS;
        // The empty map is stored before the properties are read; if the store lookup throws
        // NamingException, the pool falls back to 5 threads.
        try {
            Map<String, ZoneRule> tagToZoneRule = new HashMap<String, ZoneRule>();
            getAgentStore().put(tagToZoneRuleStoreKey, tagToZoneRule);
            // On a parse failure numThreads keeps its default, so a value such as abc leaves 5
            // threads.
            numThreads = Integer.parseInt(getAgentProperty(NUM_THREADS_PROP, Integer.toString(DEFAULT_NTHREADS)));
            if (RuntimeLogger.singleton().isTraceEnabled()) {
                RuntimeLogger.singleton().trace(this, methodName, "initializing with number threads: " + numThreads);
            }
        } catch (NumberFormatException e) {
            RuntimeLogger.singleton().exception(this, methodName, e);
        } catch (NamingException e) {
            RuntimeLogger.singleton().exception(this, methodName, e);
        }
        // Created outside the try so the final field is assigned whatever the property lookup did.
        this.publishExec = Executors.newScheduledThreadPool(numThreads);

        // figure out the filter delay
        try {
            // Same fallback: a value that does not parse leaves filterDelay at 10 seconds.
            filterDelay = Integer.parseInt(getAgentProperty(FILTER_DELAY, Integer.toString(DEFAULT_FILTER_DELAY)));
            if (RuntimeLogger.singleton().isTraceEnabled()) {
                RuntimeLogger.singleton().trace(this, methodName, "initializing with filter delay: " + filterDelay);
            }
        } catch (NumberFormatException e) {
            RuntimeLogger.singleton().exception(this, methodName, e);
        } catch (NamingException e) {
            RuntimeLogger.singleton().exception(this, methodName, e);
        }
    }

    /**
     * see javax.jms.MessageListener.onMessage(Message)
     * 
     * @param message
     */
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
    }

    // The container calls this before discarding the bean; by the executor's default policy,
    // already scheduled publishes still run after shutdown, but new tasks are refused.
    @PreDestroy
    private void shutdownPublishExec() {
        publishExec.shutdown();
    }

    // Only the first SensorEvent in the batch is examined. Its tag and zone must both be present,
    // or the batch is dropped without publishing and without the performance record at the end.
    protected void onIBMSensorEvent(final SensorEvents sensorEvents) throws SensorEventRuntimeException {
        long start = System.currentTimeMillis();
        String methodName = "onIBMSensorEvent";
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceEntry(this, "onIBMSensorEvent");
        }
        String originatingEventId = null;
        if (sensorEvents == null) {
            return;
        }
        String tagid = null;
        try {
            originatingEventId = sensorEvents.getOriginatingEventId();
            List<SensorEvent> sensorEventList = sensorEvents.getSensorEventList();
            if (sensorEventList == null || sensorEventList.isEmpty()) {
                return;
            }
            SensorEvent se = sensorEventList.get(0);
            final String tagId = getTagId(se);
            tagid = tagId;
            if (tagId == null) {
                return;
            }
            String zoneName = getZoneName(se);
            if (zoneName == null) {
                return;
            }
            // Entry and exit events store the event type itself as the rule, so they overwrite the
            // tag's record without scheduling anything; a pending alert for the tag then faces
            // this new record when it is rechecked.
            if (se.getEventType().equals("report/asset/observation/location/zoneentry")
                    || se.getEventType().equals("report/asset/observation/location/zoneexit")) {
                if (RuntimeLogger.singleton().isTraceEnabled()) {
                    RuntimeLogger.singleton().trace(
                                    this,
                                    "onIBMSensorEvent",
                                    "received zone entry/exit event with tag: " + tagId + " with zone: " + zoneName
                                            + " with rule: " + se.getEventType());
                }
                final ZoneRule newZR = new ZoneRule(zoneName, se.getEventType());
                synchronized (this.lock) {
                    Map<String, ZoneRule> tagToZoneRuleStore = (Map<String, ZoneRule>) getAgentStore().get(
                            this.tagToZoneRuleStoreKey);
                    tagToZoneRuleStore.put(tagId, newZR);
                }

            } else {
                // Every other event type is handled as an alert and must carry an AlertName field
                // in its condition, or it is ignored.
                Condition condition = se.getCondition();
                Element alertName = condition.getField("AlertName");
                if (alertName == null) {
                    return;
                }

                if (RuntimeLogger.singleton().isTraceEnabled()) {
                    RuntimeLogger.singleton().trace(
                                    this,
                                    "onIBMSensorEvent",
                                    "received alert event with tag: " + tagId + " with zone: " + zoneName
                                            + " with alert: " + alertName.value.toString());
                }
                final ZoneRule newZR = new ZoneRule(zoneName, alertName.value.toString());
                synchronized (this.lock) {
                    Map<String, ZoneRule> tagToZoneRuleStore = (Map<String, ZoneRule>) getAgentStore().get(
                            this.tagToZoneRuleStoreKey);
                    // oldZr is null for a tag not seen before, and equals(null) is false by the
                    // Object contract, so the first alert for a tag always passes.
                    final ZoneRule oldZr = (ZoneRule) tagToZoneRuleStore.get(tagId);
                    // if not equal, we must propagate change
                    if (!newZR.equals(oldZr)) {
                        if (RuntimeLogger.singleton().isTraceEnabled()) {
                            RuntimeLogger.singleton().trace(
                                            this,
                                            "onIBMSensorEvent",
                                            "passed filter with tag: " + tagId + " with zone: " + zoneName
                                                    + " with alert: " + alertName.value.toString());
                        }
                        // change it to the new one
                        tagToZoneRuleStore.put(tagId, newZR);
                        // The new record is stored before scheduling because the task compares
                        // against it. Example with delay 10: an alert A in zone Z at t=0 stores
                        // (Z, A) and is checked at t=10. If another event for the tag replaces the
                        // record at t=5, A is published at t=10 only if the stored record still
                        // equals (Z, A).
                        publishExec.schedule(new Runnable() {
                            public void run() {
                                // The task captures the original SensorEvents batch and the
                                // ZoneRule stored for it.
                                publishEvent(sensorEvents, tagId, newZR);
                            }
                        }, filterDelay, TimeUnit.SECONDS);
                    }
                }

            }
        } catch (SensorEventException se) {
            RuntimeLogger.singleton().exception(this, "onIBMSensorEvent", se);
        } catch (NamingException e) {
            RuntimeLogger.singleton().exception(this, "onIBMSensorEvent", e);
        }

        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceExit(this, "onIBMSensorEvent");
        }

        // Elapsed milliseconds for this call. They are reported with the tag and originating event
        // id only when either performance flag is on.
        long end = System.currentTimeMillis() - start;
        if (PrefDataUpdate.singleton().getPrefUpdateValue() || PrefDataUpdate.singleton().getPrefUpdateDetailValue()) {
            PrefDataUpdate.singleton().updateData(1, 4, tagid, originatingEventId, end,
                            "AlertFilterTaskAgent - onIBMSensorEvent");
        }
    }

    // Runs on a pool thread after the delay. The lock is held only for the lookup and comparison,
    // so publishing to the bus does not block incoming events.
    private void publishEvent(SensorEvents se, String tagId, ZoneRule zr) {
        String methodName = "publishEvent";
        try {
            ZoneRule currentZR = null;
            boolean isZoneCurrent = false;
            synchronized (this.lock) {
                Map<String, ZoneRule> tagToZoneRuleStore = (Map<String, ZoneRule>) getAgentStore().get(
                        this.tagToZoneRuleStoreKey);
                currentZR = (ZoneRule) tagToZoneRuleStore.get(tagId);
                isZoneCurrent = currentZR.equals(zr);
            }
            if (isZoneCurrent) {
                // Example: the type report/asset/observation/location/alert becomes
                // report/asset/observation/location/filteredalert and is published on topic
                // ibmse/report/asset/observation/location/filteredalert; a type without that text
                // is published unchanged.
                String eventType = se.getEventType();
                eventType = eventType.replaceFirst("report/asset/observation/location/alert",
                        "report/asset/observation/location/filteredalert");

                se.setEventType(eventType);
                String topic = "ibmse/" + eventType;
                SIBusPublisher publisher = SIBusPublisher.getInstance();
                publisher.publishSDO(eventType, topic, se.toXML());

                if (RuntimeLogger.singleton().isTraceEnabled()) {
                    RuntimeLogger.singleton().trace(
                                    this,
                                    methodName,
                                    "publishing filtered alert event with tag: " + tagId + " with zone: "
                                            + zr.getZone() + " with alert: " + zr.getRule());
                }
            }

        } catch (SensorEventException e) {
            RuntimeLogger.singleton().exception(this, methodName, e);
        } catch (NamingException e) {
            RuntimeLogger.singleton().exception(this, methodName, e);
        } catch (Exception e) {
            // The broad catch keeps any runtime failure inside the task and logs it; otherwise the
            // scheduled future would hold the exception and nothing would report it.
            RuntimeLogger.singleton().exception(this, methodName, e);
        }
    }

    // The tag id is the id of the first subject. It is null when the event, the subject list or
    // that subject is missing, and the caller then drops the batch.
    private String getTagId(SensorEvent se) throws SensorEventException {
        if (se == null) {
            return null;
        }
        List<Subject> subjectList = se.getSubjectList();
        if (subjectList == null) {
            return null;
        }
        Subject subject = subjectList.get(0);
        if (subject == null) {
            return null;
        }
        String tagId = subject.getId();
        return tagId;
    }

    // The zone comes from the event's location. It is null when the event, its location or its
    // zone is missing, and the caller then drops the batch.
    private String getZoneName(SensorEvent se) throws SensorEventException {
        if (se == null) {
            return null;
        }
        Location location = se.getLocation();
        if (location == null) {
            return null;
        }
        String zoneName = location.getZone();
        return zoneName;
    }
}
