/*
 * Persists sensor events into relational tables and answers history, validity, containment and
 * asset queries over them. Each event entry point (observe, commission, decommission, aggregate,
 * disaggregate) has three forms: the XML form checks the text, parses it into a SensorEvents
 * object and delegates, and the two object forms pull out the tag list, event id, source id and
 * time. They then pass these to handleObjectEvent or handleAggregationEvent with a fixed action
 * string. Those two merge the source location's metadata with the event's own, and write one event
 * row, one row per free-form attribute and one row per tag. The query methods read these rows back
 * as maps, or replay ADD/DELETE rows in time order for validation and parent/child trees. The
 * asset methods hand a new connection to AssetApi or AssetTypeApi, and times are stored through a
 * shared GMT calendar and exchanged as ISO 8601 text.
 */
package com.ibm.se.ruc.backend.ejb.slsb;

import com.ibm.se.api.client.system.access.WSESystemAccess;
import com.ibm.se.api.client.system.access.WSESystemContext;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RUCLogger;
import com.ibm.se.mdl.sdo.SDOHelper;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.rt.utils.locator.WSEResourceLocator;
import com.ibm.se.ruc.utils.agent.AbstractRUCAgent;
import com.ibm.se.ruc.utils.assets.Asset;
import com.ibm.se.ruc.utils.assets.AssetApi;
import com.ibm.se.ruc.utils.assets.AssetType;
import com.ibm.se.ruc.utils.assets.AssetTypeApi;
import com.ibm.se.ruc.utils.events.UserDataFacade;
import com.ibm.se.ruc.utils.exceptions.AssetRUCException;
import com.ibm.se.ruc.utils.exceptions.BackendMethodNotImplementedException;
import com.ibm.se.ruc.utils.exceptions.ReusableComponentException;
import com.ibm.sensorevent.model.ISensorEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Stateless session bean. The only instance field is the persistIndividualTags flag, which no
 * method of this class reassigns, so each method opens and releases its own connection and keeps
 * nothing between calls.
 */
@Stateless
public class DBIntegrationBean implements DBIntegrationRemote, DBIntegrationLocal {

    public static final String COPYRIGHT =
            "Licensed Materials - Property of IBM 5724-Y62 " +
                    "WebSphere Sensor Events (c) Copyright IBM Corp. 2009  " +
                    "All rights reserved. US Government Users Restricted " +
                    "Rights - Use, duplication or disclosure restricted by " +
                    "GSA ADP Schedule Contract with IBM Corp.";

    static final long serialVersionUID = 3206093459760846163L;
    /**
     * Shared calendar fixed to GMT, passed to every setTimestamp and getTimestamp call. The driver
     * therefore writes and reads the wall-clock fields in GMT rather than in the server's default
     * zone, and an eventTime instant is stored as its GMT time of day.
     */
    private static final Calendar GMT_CAL = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    // Default JNDI name for the SE Data Source
    private static final String DSJNDI_WSEDB = "jdbc/ibmse";
    // These are used to enclose tags in the epcList
    private static final String TAG_START_STR = "{";
    /**
     * Each tag in an EPCLIST preview is written as start string, tag, end string and separator, so
     * tags a and b encode as {a},{b}, with a trailing comma. decodeTagList tolerates that comma
     * because StringTokenizer skips empty tokens.
     */
    private static final String TAG_END_STR = "}";
    private static final String TAG_SEPARATOR_STR = ",";
    // This boolean will control whether we also save the entire list of tags to we can query below
    private boolean persistIndividualTags = true;
    // Object / Generic Events
    private static final String PREPARED_INSERT_OBJECTEVENT =
            "INSERT INTO SAGE.OBJECTEVENTS (EVENTID, EVENTTIME, EPCLIST, ACTION,"
                    + " BIZSTEP, DISPOSITION, READPOINT, BIZLOCATION, BIZTRANSACTION, BIZTRANSACTIONTYPE, ASSETID, RECORDTIME)"
                    + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Free-form attributes, meaning those not mapped to an event-table column, go here as one
     * key/value row per attribute under the event id. The history queries read them back with an
     * EVENTID lookup.
     */
    private static final String PREPARED_INSERT_OBJECTEVENTMETADATA =
            "INSERT INTO SAGE.OBJECTEVENTSMETADATA (EVENTID, EVENTMDKEY, EVENTMDVALUE)"
                    + " VALUES (?,?,?)";
    /**
     * One row per tag of the event, written only while persistIndividualTags is true.
     * getTagLocationHistory and handleValidationQuery join on this table, so they see tags that
     * the 255-character EPCLIST preview left out.
     */
    private static final String PREPARED_INSERT_OBJECTEVENTTAG =
            "INSERT INTO SAGE.OBJECTEVENTSTAGS (EVENTID, EPC)"
                    + " VALUES (?,?)";
    /**
     * Action strings stored in the ACTION column. The two history queries return only OBSERVE
     * rows, while ADD and DELETE rows drive handleValidationQuery. The object ADD/DELETE values
     * equal the aggregation ones but go to a different table.
     */
    private static final String OBJECTEVENT_ACTION_OBSERVE = "OBSERVE";
    private static final String OBJECTEVENT_ACTION_COMM = "ADD";
    private static final String OBJECTEVENT_ACTION_DECOMM = "DELETE";
    // Aggregation Events
    private static final String PREPARED_INSERT_AGGEVENT =
            "INSERT INTO SAGE.AGGEVENTS (EVENTID, EVENTTIME, PARENTID,"
                    + " CHILDEPCLIST, ACTION, BIZSTEP, DISPOSITION, READPOINT, BIZLOCATION, BIZTRANSACTION, BIZTRANSACTIONTYPE, RECORDTIME)"
                    + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Aggregation events keep their own metadata and tag tables, filled by handleAggregationEvent
     * in the same way as the object-event tables.
     */
    private static final String PREPARED_INSERT_AGGEVENTMETADATA =
            "INSERT INTO SAGE.AGGEVENTSMETADATA (EVENTID, EVENTMDKEY, EVENTMDVALUE)"
                    + " VALUES (?,?,?)";
    /**
     * Child tag rows for aggregation events. handleAggregationEvent keeps the parent's own tag out
     * of this table, and both tree queries join on it.
     */
    private static final String PREPARED_INSERT_AGGEVENTTAG =
            "INSERT INTO SAGE.AGGEVENTSTAGS (EVENTID, EPC)"
                    + " VALUES (?,?)";
    /**
     * These values must match the 'ADD' and 'DELETE' literals written directly into the two tree
     * queries, which filter on them without going through these constants.
     */
    private static final String AGGEVENT_ACTION_AGGREGATE = "ADD";
    private static final String AGGEVENT_ACTION_DISAGGREGATE = "DELETE";
    // Tree traversal queries
    // This is used to show children in a parent to child map
    // It orders by ascending time, so the most recent event defines what is in the aggregate
    private static final String PREPARED_QUERY_AGGEVENTWITHPARENT =
            "SELECT ACTION, EPC FROM SAGE.AGGEVENTS, SAGE.AGGEVENTSTAGS"
                    + " WHERE SAGE.AGGEVENTS.EVENTID = SAGE.AGGEVENTSTAGS.EVENTID AND"
                    + " ( ACTION = 'ADD' OR ACTION = 'DELETE') AND"
                    + " PARENTID = ? ORDER BY EVENTTIME ASC";
    /**
     * Finds every aggregation row that names the given EPC as a child, oldest first.
     * buildChildrenToParentsMap keeps the parent of the last ADD and clears it on a later DELETE,
     * so the newest row decides the current parent. The parent query above does the same replay
     * from the parent's side.
     */
    private static final String PREPARED_QUERY_AGGEVENTWITHCHILD =
            "SELECT ACTION, PARENTID FROM SAGE.AGGEVENTS, SAGE.AGGEVENTSTAGS"
                    + " WHERE SAGE.AGGEVENTS.EVENTID = SAGE.AGGEVENTSTAGS.EVENTID AND"
                    + " ( ACTION = 'ADD' OR ACTION = 'DELETE') AND"
                    + " EPC = ? ORDER BY EVENTTIME ASC";
    private static final String INVALID_EVENT_FORMAT_MESSAGE = "Input event XML was not a valid SensorEvents event string";

    /**
     * Looks the data source up by its fixed JNDI name on every call and returns a new connection.
     * The caller owns the connection; the event and query methods close it in a finally block.
     */
    private Connection getConnection() throws SQLException {
        if (RUCLogger.singleton().isTraceEnabled()) {
            log("Getting Connection to DataSource", "getConnection");
        }
        DataSource ds = WSEResourceLocator.singleton().getDataSource(DSJNDI_WSEDB);
        return ds.getConnection();
    }

    /**
     * Records an observation of the tags in a SensorEvents payload as an OBSERVE object event. A
     * null payload is a no-op. Failures while reading the payload are logged and swallowed, as are
     * database failures inside handleObjectEvent, so the caller gets no signal either way.
     */
    public void observe(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "observe(SE)";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        if (ibmse != null) {
            try {
                handleObjectEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getEventId(),
                        ibmse.getSourceId(),
                        ibmse.getEventTimeLong(),
                        OBJECTEVENT_ACTION_OBSERVE);
            } catch (SensorEventException e) {
                // The checked exception can only come from evaluating the arguments, before
                // handleObjectEvent starts, so nothing has been written when this branch runs.
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * XML form: rejects text that SDOHelper does not recognise as an event, parses it and
     * delegates to the SensorEvents overload. Only SensorEventException is turned into a
     * ReusableComponentException; database errors are swallowed inside the delegate and never
     * reach this caller.
     */
    public void observe(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {
        String methodName = "observe(XML)";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        try {
            // The check runs first, so text of the wrong shape fails with the fixed invalid-format
            // message before SensorEvents.create sees it.
            if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
            SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
            observe(ibmse, systemProperties, agentProperties);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
        } finally {
            // The trace exit sits in finally so it is written on both the normal and the rethrow
            // path.
            if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * ISensorEvent form: reads the id, source and time from the event header instead of top-level
     * getters. The header's getDateTime value is used directly as the epoch-millisecond long that
     * handleObjectEvent turns into a Timestamp.
     */
    public void observe(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "observe(ISE)";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        if (ibmse != null) {
            try {
                handleObjectEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getHeader().getEventId(),
                        ibmse.getHeader().getSourceId(),
                        ibmse.getHeader().getDateTime(),
                        OBJECTEVENT_ACTION_OBSERVE);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * Commission stores an object event with action ADD. handleValidationQuery later treats a tag
     * whose newest ADD/DELETE row is ADD as active.
     */
    public void commission(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "commission";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleObjectEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getEventId(),
                        ibmse.getSourceId(),
                        ibmse.getEventTimeLong(),
                        OBJECTEVENT_ACTION_COMM);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * XML form of commission, using the same check, parse and delegate path as observe(String).
     */
    public void commission(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {
        String methodName = "commission(XML)";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        try {
            if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
            SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
            commission(ibmse, systemProperties, agentProperties);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * Header-based commission. Its trace name matches the SensorEvents overload, so trace output
     * does not tell the two apart.
     */
    public void commission(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "commission";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleObjectEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getHeader().getEventId(),
                        ibmse.getHeader().getSourceId(),
                        ibmse.getHeader().getDateTime(),
                        OBJECTEVENT_ACTION_COMM);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * Decommission stores action DELETE. Once this is the newest ADD/DELETE row for a tag by
     * EVENTTIME, validate returns false for any payload containing that tag.
     */
    public void decommission(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "decommission";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleObjectEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getEventId(),
                        ibmse.getSourceId(),
                        ibmse.getEventTimeLong(),
                        OBJECTEVENT_ACTION_DECOMM);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * XML form of decommission; a failed check or parse is rethrown as ReusableComponentException.
     */
    public void decommission(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {
        String methodName = "decommission(XML)";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        try {
            if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
            SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
            decommission(ibmse, systemProperties, agentProperties);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * Header-based decommission, with the same error handling as its SensorEvents twin.
     */
    public void decommission(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "decommission";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleObjectEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getHeader().getEventId(),
                        ibmse.getHeader().getSourceId(),
                        ibmse.getHeader().getDateTime(),
                        OBJECTEVENT_ACTION_DECOMM);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * Aggregate stores an aggregation event with action ADD. The parent comes from a PARENTID or
     * PARENTTAG attribute in location or event metadata, and every other payload tag is recorded
     * as a child of it.
     */
    public void aggregate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "aggregate";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleAggregationEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getEventId(),
                        ibmse.getSourceId(),
                        ibmse.getEventTimeLong(),
                        AGGEVENT_ACTION_AGGREGATE);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * XML form of aggregate, checked and parsed before delegating to the SensorEvents overload.
     */
    public void aggregate(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {
        String methodName = "aggregate(XML)";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        try {
            if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
            SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
            aggregate(ibmse, systemProperties, agentProperties);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * Header-based aggregate; the time is taken from the header's getDateTime value.
     */
    public void aggregate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "aggregate";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleAggregationEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getHeader().getEventId(),
                        ibmse.getHeader().getSourceId(),
                        ibmse.getHeader().getDateTime(),
                        AGGEVENT_ACTION_AGGREGATE);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * Disaggregate stores action DELETE. When the tree builders replay rows oldest first, this
     * removes each listed child from the parent named in this event's metadata.
     */
    public void disaggregate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "disaggregate";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleAggregationEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getEventId(),
                        ibmse.getSourceId(),
                        ibmse.getEventTimeLong(),
                        AGGEVENT_ACTION_DISAGGREGATE);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * XML form of disaggregate, with the same wrap-and-rethrow handling as the other XML entry
     * points.
     */
    public void disaggregate(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {
        String methodName = "disaggregate(XML)";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        try {
            if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
            SensorEvents ibmse = SensorEvents.create(sensorEventsXML);
            disaggregate(ibmse, systemProperties, agentProperties);
        } catch (SensorEventException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            throw new ReusableComponentException(e);
        } finally {
            if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceExit(this, methodName);
        }
    }

    /**
     * Header-based disaggregate; payload errors are logged and swallowed here.
     */
    public void disaggregate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "disaggregate";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (ibmse != null) {
            try {
                handleAggregationEvent(new UserDataFacade(ibmse),
                        AbstractRUCAgent.getAllEPCsFromPayload(ibmse),
                        ibmse.getHeader().getEventId(),
                        ibmse.getHeader().getSourceId(),
                        ibmse.getHeader().getDateTime(),
                        AGGEVENT_ACTION_DISAGGREGATE);
            } catch (SensorEventException e) {
                logException(e, methodName);
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * Writes one object event on a single connection. It starts readPoint at the source id, then
     * walks the source location's metadata followed by the event's own metadata, routing each key
     * either into an OBJECTEVENTS column or into a metadata row. It then inserts the event row
     * and, if enabled, one tag row per payload tag.
     */
    private void handleObjectEvent(UserDataFacade ud, List<String> tagsInPayload, String eventId, String sourceId, long eventTime, String action) {
        String methodName = "handleObjectEvent";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (RUCLogger.singleton().isTraceEnabled())
            log("Handling ObjectEvent with eventId '" + eventId + "', sourceId '" + sourceId + "' and action '" + action + "'", methodName);
        // These are used for the purpose of special attributes
        // The readPoint is defaulted to the sourceId
        String _bizStep = null;
        String _disposition = null;
        String _readPoint = null;
        String _bizLocation = null;
        String _bizTransaction = null;
        String _bizTransactionType = null;
        String _assetId = null;
        // setup the Connection and PreparedStatements
        Connection conn = null;
        // conn is declared outside the try so the finally block can close it even when a later
        // statement throws.
        try {
            conn = getConnection();
            PreparedStatement pstmt_md = conn.prepareStatement(PREPARED_INSERT_OBJECTEVENTMETADATA);
            // This will be used to set all metadata values from the user payload and location table
            String key = null;
            String value = null;
            String mdvalue = null;
            // readPoint starts as the source id and is replaced only when a READPOINT key appears
            // in either metadata map. The other column values stay null unless a matching key is
            // found.
            _readPoint = sourceId;
            // FIRST iterate over what is provided by looking up the sourceId in the wse new APIs
            if (RUCLogger.singleton().isTraceEnabled())
                log("Calling WSE API to get location metadata for: " + sourceId, methodName);
            // Location metadata comes from the system access API, keyed by the source id. A null
            // location or metadata map raises a NullPointerException here, before any insert; the
            // catch below logs it and nothing is written for this event.
            WSESystemAccess wseAPI = com.ibm.se.api.client.system.access.WSESystemContext.getWSESystemAccess();
            Map<String, String> locMetaData = wseAPI.getLocation(sourceId).getLocationMetaData();
            if (RUCLogger.singleton().isTraceEnabled())
                log("WSE API returned location metadata: " + locMetaData, methodName);
            for (Iterator iterator = locMetaData.keySet().iterator(); iterator.hasNext(); ) {
                key = (String) iterator.next();
                mdvalue = locMetaData.get(key);
                String key_withoutPrefix = key;
                // The EPCIS. prefix is matched case-insensitively and dropped only for the
                // special-key lookup; for example 'epcis.bizStep' becomes 'bizStep' and maps to
                // BIZSTEP. A key that is not special is stored with its prefix intact, and
                // stripKeySpecialPrefixes strips it when the key is read back.
                if (key_withoutPrefix.toUpperCase().startsWith("EPCIS.")) {
                    key_withoutPrefix = key_withoutPrefix.substring("EPCIS.".length());
                }
                // toSpecialAttribute upper-cases the key and matches it against the enum names, so
                // 'bizstep', 'BizStep' and 'BIZSTEP' all land on BIZSTEP. Any other key comes back
                // as KEY_TO_HANDLE and falls through to the default branch.
                switch (SpecialAttributeKey.toSpecialAttribute(key_withoutPrefix)) {
                    case BIZSTEP:
                        _bizStep = mdvalue;
                        break;
                    case DISPOSITION:
                        _disposition = mdvalue;
                        break;
                    case READPOINT:
                        _readPoint = mdvalue;
                        break;
                    case BIZLOCATION:
                        _bizLocation = mdvalue;
                        break;
                    // An ACTION key is dropped because the action comes from the calling entry
                    // point. The reusable tag and taglist keys are dropped because the tags
                    // already arrive in tagsInPayload.
                    case ACTION:
                    case KEY_TO_IGNORE:
                        // IGNORE THIS
                        break;
                    case BIZTRANSACTION:
                        _bizTransaction = mdvalue;
                        break;
                    case BIZTRANSACTIONTYPE:
                        _bizTransactionType = mdvalue;
                        break;
                    // assetId is special only for object events. The aggregation enum lacks it, so
                    // on the aggregation path it is stored as an ordinary metadata row.
                    case ASSETID:
                        _assetId = mdvalue;
                        break;
                    default:
                        if (RUCLogger.singleton().isTraceEnabled())
                            log("Found non-special attribute in location metadata: " + key + ", " + mdvalue, methodName);
                        // Each metadata row is inserted on its own, and its SQL errors are logged
                        // and swallowed, so one bad row does not stop the remaining rows or the
                        // event insert. Null keys or values are not written.
                        try {
                            if (key != null && mdvalue != null) {
                                pstmt_md.setString(1, eventId);
                                pstmt_md.setString(2, key);
                                pstmt_md.setString(3, mdvalue);
                                pstmt_md.executeUpdate();
                            }
                        } catch (java.sql.SQLException e) {
                            logException(e, methodName);
                        }
                        break;
                }
            }
            // Get the metadata from the incoming event normalized map and place it in a new map
            Map<String, Object> allMD = ud.getAllMetadata();
            // iterate over the newly created map
            // collect the special attributes and persist the remaining ones as metadata
            for (Iterator iter = allMD.keySet().iterator(); iter.hasNext(); ) {
                // Event metadata is walked after location metadata, so for special keys its values
                // overwrite the location values: a location bizStep of X and an event bizStep of Y
                // store Y. A free-form key present in both maps is inserted twice, giving two rows
                // with the same key.
                key = (String) iter.next();
                // A null key is skipped here because the prefix check below calls toUpperCase on
                // it.
                if (key == null) { continue; }
                // Values are cast to String. A value of another type throws ClassCastException,
                // which the outer catch logs, and the event row is then never written.
                value = (String) allMD.get(key);
                if (RUCLogger.singleton().isTraceEnabled())
                    log("Iterating over attribute '" + key + "' with value '" + value + "' from event metadata", methodName);
                String key_withoutPrefix = key;
                if (key_withoutPrefix.toUpperCase().startsWith("EPCIS.")) {
                    key_withoutPrefix = key_withoutPrefix.substring("EPCIS.".length());
                }
                switch (SpecialAttributeKey.toSpecialAttribute(key_withoutPrefix)) {
                    case BIZSTEP:
                        _bizStep = value;
                        break;
                    case DISPOSITION:
                        _disposition = value;
                        break;
                    case READPOINT:
                        _readPoint = value;
                        break;
                    case BIZLOCATION:
                        _bizLocation = value;
                        break;
                    case ACTION:
                    case KEY_TO_IGNORE:
                        // IGNORE THIS
                        break;
                    case BIZTRANSACTION:
                        _bizTransaction = value;
                        break;
                    case BIZTRANSACTIONTYPE:
                        _bizTransactionType = value;
                        break;
                    case ASSETID:
                        _assetId = value;
                        break;
                    default:
                        if (RUCLogger.singleton().isTraceEnabled())
                            log("Found non-special attribute in event metadata: " + key + ", " + value, methodName);
                        try {
                            if (key != null && value != null) {
                                pstmt_md.setString(1, eventId);
                                pstmt_md.setString(2, key);
                                pstmt_md.setString(3, value);
                                pstmt_md.executeUpdate();
                            }
                        }
                        catch (java.sql.SQLException e) {
                            logException(e, methodName);
                        }
                        break;
                }
            }
            pstmt_md.close();
            // Persist into the objectevents table
            if (RUCLogger.singleton().isTraceEnabled())
                log("Preparing statement to insert OBJECTEVENT", methodName);
            // Parameters follow the twelve-column order of PREPARED_INSERT_OBJECTEVENT. Reordering
            // either side shifts values into the wrong columns without an SQL error, since every
            // parameter except the two timestamps is a string.
            PreparedStatement pstmt = conn.prepareStatement(PREPARED_INSERT_OBJECTEVENT);
            pstmt.setString(1, eventId);
            // eventTime is in epoch milliseconds. Binding with GMT_CAL stores the instant's GMT
            // wall-clock time, matching how the history queries read it back with the same
            // calendar.
            pstmt.setTimestamp(2, new Timestamp(eventTime), GMT_CAL);
            // EPCLIST holds only a preview: encodeTagList drops tags that would take it to 255
            // characters or more, and the full list goes to OBJECTEVENTSTAGS below.
            pstmt.setString(3, encodeTagList(tagsInPayload)); // Stores the EPCs in the payload into an epcList
            pstmt.setString(4, action);
            pstmt.setString(5, _bizStep);
            pstmt.setString(6, _disposition);
            pstmt.setString(7, _readPoint);
            pstmt.setString(8, _bizLocation);
            pstmt.setString(9, _bizTransaction);
            pstmt.setString(10, _bizTransactionType);
            pstmt.setString(11, _assetId);
            // RECORDTIME is the moment of insertion, whereas EVENTTIME is the time carried by the
            // event itself.
            pstmt.setTimestamp(12, new Timestamp(new java.util.Date().getTime()), GMT_CAL);
            pstmt.executeUpdate();
            pstmt.close();
            if (RUCLogger.singleton().isTraceEnabled())
                log("Successfully called Prepared statement to insert OBJECTEVENT", methodName);
            // Set the epc's of each tag into the objecteventstags table
            if (persistIndividualTags) {
                // The event id is bound once and stays set across executeUpdate calls, so only the
                // EPC changes per row. An event with no tags writes no tag rows, and the
                // tag-joined queries can never return it.
                PreparedStatement pstmt_tag = conn.prepareStatement(PREPARED_INSERT_OBJECTEVENTTAG);
                pstmt_tag.setString(1, eventId);
                for (int i = 0; i < tagsInPayload.size(); i++) {
                    pstmt_tag.setString(2, tagsInPayload.get(i));
                    pstmt_tag.executeUpdate();
                }
                pstmt_tag.close();
            }
        } catch (NullPointerException e) {
            logException(e, methodName);
        } catch (Exception e) {
            logException(e, methodName);
        } finally {
            // The connection is closed on every path. A failure to close is printed to standard
            // error rather than sent to the logger.
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }


    /**
     * Writes one aggregation event the same way handleObjectEvent writes an object event, with
     * three differences. PARENTID or PARENTTAG sets the parent column, there is no assetId column,
     * and the parent's own tag is left out of the child tag rows.
     */
    private void handleAggregationEvent(UserDataFacade ud, List<String> tagsInPayload, String eventId, String sourceId, long eventTime, String action) {
        String methodName = "handleAggregationEvent";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (RUCLogger.singleton().isTraceEnabled())
            log("Handling AggregationEvent with eventId '" + eventId + "', sourceId '" + sourceId + "' and action '" + action + "'", methodName);
        // These are used for the purpose of special attributes
        // The readPoint is defaulted to the sourceId
        String _parentId = null;
        String _bizStep = null;
        String _disposition = null;
        String _readPoint = null;
        String _bizLocation = null;
        String _bizTransaction = null;
        String _bizTransactionType = null;
        // setup the Connection and PreparedStatements
        Connection conn = null;
        try {
            conn = getConnection();
            PreparedStatement pstmt_md = conn.prepareStatement(PREPARED_INSERT_AGGEVENTMETADATA);
            // This will be used to set all metadata values from the user payload and location table
            String key = null;
            String value = null;
            String mdvalue = null;
            // As on the object path, readPoint starts at the source id, and the event's metadata,
            // read second, wins over the location's for every special key.
            _readPoint = sourceId;
            // FIRST iterate over what is provided by looking up the sourceId in the wse new APIs
            if (RUCLogger.singleton().isTraceEnabled())
                log("Calling WSE API to get location metadata for: " + sourceId, methodName);
            WSESystemAccess wseAPI = WSESystemContext.getWSESystemAccess();
            Map<String, String> locMetaData = wseAPI.getLocation(sourceId).getLocationMetaData();
            if (RUCLogger.singleton().isTraceEnabled())
                log("WSE API returned location metadata: " + locMetaData, methodName);
            for (Iterator iterator = locMetaData.keySet().iterator(); iterator.hasNext(); ) {
                key = (String) iterator.next();
                mdvalue = locMetaData.get(key);
                String key_withoutPrefix = key;
                if (key_withoutPrefix.toUpperCase().startsWith("EPCIS.")) {
                    key_withoutPrefix = key_withoutPrefix.substring("EPCIS.".length());
                }
                switch (SpecialAggEventAttributeKey.toAggEventSpecialAttribute(key_withoutPrefix)) {
                    // PARENTID and PARENTTAG are interchangeable: whichever is seen last, location
                    // first and then event, becomes the parent. Without either key the parent
                    // column is stored as null.
                    case PARENTID:
                    case PARENTTAG:
                        _parentId = mdvalue;
                        break;
                    case BIZSTEP:
                        _bizStep = mdvalue;
                        break;
                    case DISPOSITION:
                        _disposition = mdvalue;
                        break;
                    case READPOINT:
                        _readPoint = mdvalue;
                        break;
                    case BIZLOCATION:
                        _bizLocation = mdvalue;
                        break;
                    case ACTION:
                    case KEY_TO_IGNORE:
                        // IGNORE THIS
                        break;
                    case BIZTRANSACTION:
                        _bizTransaction = mdvalue;
                        break;
                    case BIZTRANSACTIONTYPE:
                        _bizTransactionType = mdvalue;
                        break;
                    default:
                        if (RUCLogger.singleton().isTraceEnabled())
                            log("Found non-special attribute in location metadata: " + key + ", " + mdvalue, methodName);
                        try {
                            if (key != null && mdvalue != null) {
                                pstmt_md.setString(1, eventId);
                                pstmt_md.setString(2, key);
                                pstmt_md.setString(3, mdvalue);
                                pstmt_md.executeUpdate();
                            }
                        } catch (java.sql.SQLException e) {
                            logException(e, methodName);
                        }
                        break;
                }
            }
            // Get the metadata from the incoming event normalized map and place it in a new map
            Map<String, Object> allMD = ud.getAllMetadata();
            // iterate over the newly created map
            // collect the special attributes and persist the remaining ones as metadata
            for (Iterator iter = allMD.keySet().iterator(); iter.hasNext(); ) {
                key = (String) iter.next();
                if (key == null) { continue; }
                // The same String cast as the object path applies; a non-String value ends the
                // event in the outer catch before the event row is written.
                value = (String) allMD.get(key);
                if (RUCLogger.singleton().isTraceEnabled())
                    log("Iterating over attribute '" + key + "' with value '" + value + "' from metadata", methodName);
                String key_withoutPrefix = key;
                if (key_withoutPrefix.toUpperCase().startsWith("EPCIS.")) {
                    key_withoutPrefix = key_withoutPrefix.substring("EPCIS.".length());
                }
                switch (SpecialAggEventAttributeKey.toAggEventSpecialAttribute(key_withoutPrefix)) {
                    case PARENTID:
                    case PARENTTAG:
                        _parentId = value;
                        break;
                    case BIZSTEP:
                        _bizStep = value;
                        break;
                    case DISPOSITION:
                        _disposition = value;
                        break;
                    case READPOINT:
                        _readPoint = value;
                        break;
                    case BIZLOCATION:
                        _bizLocation = value;
                        break;
                    case ACTION:
                    case KEY_TO_IGNORE:
                        // IGNORE THIS
                        break;
                    case BIZTRANSACTION:
                        _bizTransaction = value;
                        break;
                    case BIZTRANSACTIONTYPE:
                        _bizTransactionType = value;
                        break;
                    default:
                        if (RUCLogger.singleton().isTraceEnabled())
                            log("Found non-special attribute in event metadata: " + key + ", " + value, methodName);
                        try {
                            if (key != null && value != null) {
                                pstmt_md.setString(1, eventId);
                                pstmt_md.setString(2, key);
                                pstmt_md.setString(3, value);
                                pstmt_md.executeUpdate();
                            }
                        }
                        catch (java.sql.SQLException e) {
                            logException(e, methodName);
                        }
                        break;
                }
            }
            pstmt_md.close();
            // Persist into the AGGregateEVENTS table
            if (RUCLogger.singleton().isTraceEnabled())
                log("Preparing statement to insert AGGEVENT", methodName);
            // Twelve parameters in the column order of PREPARED_INSERT_AGGEVENT. The parent goes
            // in third place, ahead of the child list.
            PreparedStatement pstmt = conn.prepareStatement(PREPARED_INSERT_AGGEVENT);
            pstmt.setString(1, eventId);
            pstmt.setTimestamp(2, new Timestamp(eventTime), GMT_CAL);
            pstmt.setString(3, _parentId);
            // The child preview is built from the whole payload, so unlike the tag rows it can
            // include the parent's own tag.
            pstmt.setString(4, encodeTagList(tagsInPayload)); // Stores the EPCs in the payload into a childepclist
            pstmt.setString(5, action);
            pstmt.setString(6, _bizStep);
            pstmt.setString(7, _disposition);
            pstmt.setString(8, _readPoint);
            pstmt.setString(9, _bizLocation);
            pstmt.setString(10, _bizTransaction);
            pstmt.setString(11, _bizTransactionType);
            pstmt.setTimestamp(12, new Timestamp(new java.util.Date().getTime()), GMT_CAL);
            pstmt.executeUpdate();
            pstmt.close();
            if (RUCLogger.singleton().isTraceEnabled())
                log("Successfully called Prepared statement to insert AGGEVENT", methodName);
            // Set the epc's of each tag into the aggeventstags table
            if (persistIndividualTags) {
                PreparedStatement pstmt_tag = conn.prepareStatement(PREPARED_INSERT_AGGEVENTTAG);
                pstmt_tag.setString(1, eventId);
                for (int i = 0; i < tagsInPayload.size(); i++) {
                    // A payload tag equal to the parent id, ignoring case, is left out, so a
                    // parent never becomes its own child in the tree queries. For payload [P, a,
                    // b] with parent p, only a and b get rows.
                    if ( (_parentId == null) || (!_parentId.equalsIgnoreCase(tagsInPayload.get(i))) ) {
                        pstmt_tag.setString(2, tagsInPayload.get(i));
                        pstmt_tag.executeUpdate();
                    }
                }
                pstmt_tag.close();
            }
        } catch (NullPointerException e) {
            logException(e, methodName);
        } catch (Exception e) {
            logException(e, methodName);
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
    }

    /**
     * Builds the EPCLIST preview. A tag is appended only if the current length plus the tag, its
     * braces and separator stays under 255, so each tag costs its length plus 3. With 24-character
     * tags, nine fit in 243 characters and a tenth would reach 270, so it is skipped, while a
     * shorter later tag can still fit. Null input gives an empty string.
     */
    private String encodeTagList(List<String> tags) {
        String methodName = "encodeTagList";
        StringBuffer buff = new StringBuffer();
        if (tags == null) {
            return "";
        }
        for (int i = 0; i < tags.size(); i++) {
            // Keep the epclist preview under 255 characters
            if (buff.length() +
                    TAG_START_STR.length() +
                    tags.get(i).length() +
                    TAG_END_STR.length() +
                    TAG_SEPARATOR_STR.length() < 255) {
                buff.append(TAG_START_STR);
                buff.append(tags.get(i));
                buff.append(TAG_END_STR);
                buff.append(TAG_SEPARATOR_STR);
            } else {
                if (RUCLogger.singleton().isTraceEnabled())
                    log("WARNING: Truncating epclist field. All tags will still be recorded in the tags table, but epclist preview will not include tag: " + tags.get(i), "encodeTagList");
            }
        }
        return buff.toString();
    }

    /**
     * Reverses encodeTagList for the history queries: it splits on commas and trims one leading
     * brace and one trailing brace from each token. The trailing comma yields no empty token, and
     * null or empty input gives an empty list.
     */
    private List<String> decodeTagList(String tags) {
        List<String> taglist = new ArrayList<String>();
        if (tags == null || tags.length() == 0) {
            return taglist;
        }
        StringTokenizer toke = new StringTokenizer(tags, TAG_SEPARATOR_STR);
        while (toke.hasMoreTokens()) {
            String tag = toke.nextToken();
            if (tag.startsWith(TAG_START_STR)) {
                tag = tag.substring(1);
            }
            if (tag.endsWith(TAG_END_STR)) {
                tag = tag.substring(0, tag.length() - 1);
            }
            taglist.add(tag);
        }
        return taglist;
    }

    /**
     * Lists OBSERVE events whose READPOINT matches the location, newest first, each as a map of
     * fixed keys plus that event's metadata. Start is inclusive and end exclusive, and either may
     * be null or empty to leave that side open. SQL errors are logged, and the rows collected
     * before the failure are returned.
     */
    public Map<String, Object>[] getLocationTagHistory(String location, String startTime, String endTime, int eventCountLimit, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "getLocationTagHistory";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        boolean useStart = false;
        boolean useEnd = false;
        StringBuilder pOuterQuery = new StringBuilder(100);
        pOuterQuery.append("SELECT *");
        pOuterQuery.append(" FROM SAGE.OBJECTEVENTS");
        pOuterQuery.append(" WHERE READPOINT LIKE ?");
        pOuterQuery.append(" AND ACTION = '");
        pOuterQuery.append(OBJECTEVENT_ACTION_OBSERVE);
        pOuterQuery.append("'");
        // How many placeholders the query has depends on which bounds are given, so the binding
        // below must follow the same flags: location is always parameter 1, the start bound 2, and
        // the end bound 2 or 3.
        if ((startTime != null) && (startTime.length() > 0)) {
            pOuterQuery.append(" AND EVENTTIME >= ?");
            useStart = true;
        }
        if ((endTime != null) && (endTime.length() > 0)) {
            pOuterQuery.append(" AND EVENTTIME < ?");
            useEnd = true;
        }
        pOuterQuery.append(" ORDER BY EVENTTIME DESC");
        String pInnerQuery =
                "SELECT * FROM SAGE.OBJECTEVENTSMETADATA WHERE EVENTID=?";
        Connection conn = null;
        List<Map<String, Object>> tagsMapList = new ArrayList<Map<String, Object>>();
        try {
            conn = getConnection();
            // A null or empty location binds '%', which matches every read point. Because the
            // column is compared with LIKE, a caller may also pass its own % or _ wildcards.
            PreparedStatement pOuterStmt = conn.prepareStatement(pOuterQuery.toString());
            PreparedStatement pInnerStmt = conn.prepareStatement(pInnerQuery);
            // Location
            pOuterStmt.setString(1, (location == null || location.length() == 0) ? "%" : location);
            if (useStart) {
                pOuterStmt.setTimestamp(2, parseTimestamp(startTime), GMT_CAL);
            }
            if (useEnd) {
                if (useStart) {
                    pOuterStmt.setTimestamp(3, parseTimestamp(endTime), GMT_CAL);
                } else {
                    pOuterStmt.setTimestamp(2, parseTimestamp(endTime), GMT_CAL);
                }
            }
            ResultSet rs = pOuterStmt.executeQuery();
            String _eventId = null;
            String _action = null;
            String _bizStep = null;
            String _disposition = null;
            String _readPoint = null;
            String _bizLocation = null;
            String _bizTransaction = null;
            String _bizTransactionType = null;
            String _assetId = null;
            List<String> tagsInPayload = null;
            int counter = 0;
            // An eventCountLimit of 0 turns the cap off; with limit 3 the loop stops after the
            // third row even if more rows match. A negative limit makes the counter test false
            // from the start, so nothing is returned.
            while (rs.next() && ((eventCountLimit == 0) || counter < eventCountLimit)) {
                counter++;
                Map<String, Object> tagMap = new HashMap<String, Object>();
                _eventId = rs.getString("EVENTID");
                Date _eventTime = rs.getTimestamp("EVENTTIME", GMT_CAL);
                Date _recordTime = rs.getTimestamp("RECORDTIME", GMT_CAL);
                _action = rs.getString("ACTION");
                _bizStep = rs.getString("BIZSTEP");
                _disposition = rs.getString("DISPOSITION");
                _readPoint = rs.getString("READPOINT");
                _bizLocation = rs.getString("BIZLOCATION");
                _bizTransaction = rs.getString("BIZTRANSACTION");
                _bizTransactionType = rs.getString("BIZTRANSACTIONTYPE");
                _assetId = rs.getString("ASSETID");
                // Decoding EPCLIST gives only the preview list, so an event with many tags reports
                // only those that fitted in 255 characters.
                tagsInPayload = decodeTagList(rs.getString("EPCLIST"));
                StringBuffer logbuf = new StringBuffer(100);
                logbuf.append("Adding HashMap to find result array for location '");
                logbuf.append(_bizLocation);
                logbuf.append("': tag list='");
                logbuf.append(tagsInPayload.toString());
                logbuf.append("'");
                if (RUCLogger.singleton().isTraceEnabled()) log(logbuf.toString(), methodName);
                if (RUCLogger.singleton().isTraceEnabled())
                    log("EVENTTIME from DB is: " + _eventTime, methodName);
                if (RUCLogger.singleton().isTraceEnabled())
                    log("EVENTTIME after formatting as ISO8601Date is: " + formatISO8601Date(_eventTime), methodName);
                // Default Reusable Metadata
                tagMap.put("com.ibm.premises.reusable.eventId", _eventId != null ? _eventId : "");
                // Times are returned as ISO 8601 strings in GMT with a Z suffix. A null column
                // gives a null value rather than the empty string the other fixed keys use.
                tagMap.put("eventTime", formatISO8601Date(_eventTime));
                tagMap.put("recordTime", formatISO8601Date(_recordTime));
                tagMap.put("action", _action != null ? _action : "");
                // The taglist entry is a List, not a String, which is why the map values are typed
                // Object.
                tagMap.put("com.ibm.premises.reusable.taglist", tagsInPayload);
                // WSE metadata
                tagMap.put("bizStep", _bizStep != null ? _bizStep : "");
                tagMap.put("disposition", _disposition != null ? _disposition : "");
                tagMap.put("readPoint", _readPoint != null ? _readPoint : "");
                tagMap.put("bizLocation", _bizLocation != null ? _bizLocation : "");
                tagMap.put("bizTransaction", _bizTransaction != null ? _bizTransaction : "");
                tagMap.put("bizTransactionType", _bizTransactionType != null ? _bizTransactionType : "");
                tagMap.put("assetId", _assetId != null ? _assetId : "");
                // Inner Query to loop through metadata results and add to map
                pInnerStmt.setString(1, _eventId);
                String key;
                String value;
                logbuf = new StringBuffer(100);
                logbuf.append("Adding metadata from query to observed event map");
                ResultSet rs2 = pInnerStmt.executeQuery();
                while (rs2.next()) {
                    // Metadata keys lose any EPCIS. or EXTENSION. prefix and are put after the
                    // fixed keys. A stored key that strips to a fixed name, such as
                    // EXTENSION.bizStep becoming bizStep, therefore replaces the column value in
                    // the map, and a null value is stored as an empty string.
                    key = stripKeySpecialPrefixes(rs2.getString("EVENTMDKEY"));
                    value = rs2.getString("EVENTMDVALUE");
                    if (value == null) { value = ""; }
                    logbuf.append(" key=");
                    logbuf.append(key);
                    logbuf.append(", value=");
                    logbuf.append(value);
                    logbuf.append(" \n");
                    tagMap.put(key, value);
                }
                rs2.close();
                if (RUCLogger.singleton().isTraceEnabled()) log(logbuf.toString(), methodName);
                tagsMapList.add(tagMap);
            }
            // Clean up
            rs.close();
            pOuterStmt.close();
            pInnerStmt.close();
            // On success both this close and closeConnection in finally run. Closing an already
            // closed JDBC connection has no effect, so the finally call matters only when an
            // exception skips this line.
            conn.close();
        } catch (SQLException e) {
            logException(e, methodName);
        } finally {
            closeConnection(conn, methodName);
        }
        // A generic array cannot be created directly, so a raw Map array sized to the list is
        // created and filled by toArray, with the unchecked warning suppressed on it.
        @SuppressWarnings("unchecked")
        Map<String, Object>[] hashMapArray = new Map[tagsMapList.size()];
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return tagsMapList.toArray(hashMapArray);
    }

    /**
     * Returns an array of HashMap objects, where each HashMap is an event.
     * note that the HashMap will include some metadata.
     */
    public Map<String, Object>[] getTagLocationHistory(String tag, String startTime, String endTime, int eventCountLimit, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "getTagLocationHistory";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        boolean useStart = false;
        boolean useEnd = false;
        StringBuilder pOuterQuery = new StringBuilder(100);
        pOuterQuery.append("SELECT *");
        pOuterQuery.append(" FROM SAGE.OBJECTEVENTS");
        // Joining the tags table matches on the exact EPC, so events whose tag fell outside the
        // EPCLIST preview are still found. A payload that listed the same tag twice has two tag
        // rows, so that event appears twice.
        pOuterQuery.append(", SAGE.OBJECTEVENTSTAGS WHERE SAGE.OBJECTEVENTS.EVENTID=SAGE.OBJECTEVENTSTAGS.EVENTID");
        pOuterQuery.append(" AND EPC=?");
        pOuterQuery.append(" AND ACTION = '");
        pOuterQuery.append(OBJECTEVENT_ACTION_OBSERVE);
        pOuterQuery.append("'");
        if ((startTime != null) && (startTime.length() > 0)) {
            pOuterQuery.append(" AND EVENTTIME >= ?");
            useStart = true;
        }
        if ((endTime != null) && (endTime.length() > 0)) {
            pOuterQuery.append(" AND EVENTTIME < ?");
            useEnd = true;
        }
        pOuterQuery.append(" ORDER BY EVENTTIME DESC");
        String pInnerQuery =
                "SELECT * FROM SAGE.OBJECTEVENTSMETADATA WHERE EVENTID=?";
        Connection conn = null;
        List<Map<String, Object>> tagsMapList = new ArrayList<Map<String, Object>>();
        try {
            conn = getConnection();
            PreparedStatement pOuterStmt = conn.prepareStatement(pOuterQuery.toString());
            PreparedStatement pInnerStmt = conn.prepareStatement(pInnerQuery);
            // Tag
            pOuterStmt.setString(1, tag);
            // Parameter positions follow the same rule as in getLocationTagHistory: the tag is 1,
            // the start bound 2, and the end bound 2 or 3.
            if (useStart) {
                pOuterStmt.setTimestamp(2, parseTimestamp(startTime), GMT_CAL);
            }
            if (useEnd) {
                if (useStart) {
                    pOuterStmt.setTimestamp(3, parseTimestamp(endTime), GMT_CAL);
                } else {
                    pOuterStmt.setTimestamp(2, parseTimestamp(endTime), GMT_CAL);
                }
            }
            ResultSet rs = pOuterStmt.executeQuery();
            String _eventId = null;
            String _action = null;
            String _bizStep = null;
            String _disposition = null;
            String _readPoint = null;
            String _bizLocation = null;
            String _bizTransaction = null;
            String _bizTransactionType = null;
            String _assetId = null;
            List<String> tagsInPayload = null;
            int counter = 0;
            // The limit works as in getLocationTagHistory, with 0 meaning no limit; locate passes
            // 1 to get only the newest row.
            while (rs.next() && ((eventCountLimit == 0) || (counter < eventCountLimit))) {
                counter++;
                Map<String, Object> tagMap = new HashMap<String, Object>();
                _eventId = rs.getString("EVENTID");
                Date _eventTime = rs.getTimestamp("EVENTTIME", GMT_CAL);
                Date _recordTime = rs.getTimestamp("RECORDTIME", GMT_CAL);
                _action = rs.getString("ACTION");
                _bizStep = rs.getString("BIZSTEP");
                _disposition = rs.getString("DISPOSITION");
                _readPoint = rs.getString("READPOINT");
                _bizLocation = rs.getString("BIZLOCATION");
                _bizTransaction = rs.getString("BIZTRANSACTION");
                _bizTransactionType = rs.getString("BIZTRANSACTIONTYPE");
                _assetId = rs.getString("ASSETID");
                tagsInPayload = decodeTagList(rs.getString("EPCLIST"));
                StringBuffer logbuf = new StringBuffer(100);
                logbuf.append("Adding HashMap to find result array for location '");
                logbuf.append(_bizLocation);
                logbuf.append("': tag list='");
                logbuf.append(tagsInPayload.toString());
                logbuf.append("'");
                if (RUCLogger.singleton().isTraceEnabled()) log(logbuf.toString(), methodName);
                // Default Reusable Metadata
                tagMap.put("com.ibm.premises.reusable.eventId", _eventId != null ? _eventId : "");
                tagMap.put("eventTime", formatISO8601Date(_eventTime));
                tagMap.put("recordTime", formatISO8601Date(_recordTime));
                tagMap.put("action", _action != null ? _action : "");
                tagMap.put("com.ibm.premises.reusable.taglist", tagsInPayload);
                // WSE metadata
                tagMap.put("bizStep", _bizStep != null ? _bizStep : "");
                tagMap.put("disposition", _disposition != null ? _disposition : "");
                tagMap.put("readPoint", _readPoint != null ? _readPoint : "");
                tagMap.put("bizLocation", _bizLocation != null ? _bizLocation : "");
                tagMap.put("bizTransaction", _bizTransaction != null ? _bizTransaction : "");
                tagMap.put("bizTransactionType", _bizTransactionType != null ? _bizTransactionType : "");
                tagMap.put("assetId", _assetId != null ? _assetId : "");
                // Inner Query to loop through metadata results and add to map
                pInnerStmt.setString(1, _eventId);
                String key;
                String value;
                logbuf = new StringBuffer(100);
                logbuf.append("Adding metadata from query to observed event map");
                ResultSet rs2 = pInnerStmt.executeQuery();
                while (rs2.next()) {
                    key = stripKeySpecialPrefixes(rs2.getString("EVENTMDKEY"));
                    value = rs2.getString("EVENTMDVALUE");
                    if (value == null) { value = ""; }
                    logbuf.append(" key=");
                    logbuf.append(key);
                    logbuf.append(", value=");
                    logbuf.append(value);
                    logbuf.append(" \n");
                    tagMap.put(key, value);
                }
                rs2.close();
                if (RUCLogger.singleton().isTraceEnabled()) log(logbuf.toString(), methodName);
                tagsMapList.add(tagMap);
            }
            // Clean up
            rs.close();
            pOuterStmt.close();
            pInnerStmt.close();
            conn.close();
        } catch (SQLException e) {
            logException(e, methodName);
        } finally {
            closeConnection(conn, methodName);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object>[] hashMapArray = new Map[tagsMapList.size()];
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return tagsMapList.toArray(hashMapArray);
    }

    /**
     * This method will return the last known location of an object.
     * It will simply look at the most recent read of a tag and return that as the location.
     */
    public Map<String, Object> locate(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "locate";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        // With limit 1 and newest-first ordering, the single entry is the tag's most recent
        // OBSERVE event. Null is returned when the tag was never observed or the query failed.
        Map<String, Object>[] tagEvents =
                getTagLocationHistory(tag, null, null, 1, systemProperties, agentProperties);
        Map<String, Object> result = null;
        if (tagEvents.length > 0) {
            if (RUCLogger.singleton().isTraceEnabled()) log("Returning first HashMap array entry out of " + tagEvents.length, methodName);
            result = tagEvents[0];
        } else {
            if (RUCLogger.singleton().isTraceEnabled()) log("No observe event history was provided for this tag", methodName);
        }
        if (RUCLogger.singleton().isTraceEnabled()) RUCLogger.singleton().traceExit(this, methodName);
        return result;
    }

    /**
     * This will strip the EPCIS. and EXTENSION. prefixes from the key provided (should be user provided unaltered keys)
     */
    private String stripKeySpecialPrefixes(String key) {
        // Removes at most one of each prefix, EPCIS. first, matched case-insensitively.
        // 'epcis.extension.color' becomes 'color', but 'extension.epcis.color' becomes
        // 'epcis.color'.
        if (key.toUpperCase().startsWith("EPCIS.")) {
            key = key.substring("EPCIS.".length());
        }
        if (key.toUpperCase().startsWith("EXTENSION.")) {
            key = key.substring("EXTENSION.".length());
        }
        return key;
    }

    /**
     * Returns true if all tag(s) currently are 'active'
     * that is their most recent commission or decommission event was a commission
     */
    public boolean validate(SensorEvents ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "validate";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().trace(this, methodName, "NEW EVENT MODEL NEEDS IMPL");
        boolean result;
        try {
            // All EPCs in the payload are checked against commission history. A
            // SensorEventException while reading the payload makes the result false instead of
            // propagating.
            result = handleValidationQuery(AbstractRUCAgent.getAllEPCsFromPayload(ibmse));
        } catch (SensorEventException e) {
            logException(e, methodName);
            result = false;
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return result;
    }

    /**
     * XML form of validate. A failed check or parse throws ReusableComponentException instead of
     * returning false, and the return inside the try still lets finally write the trace exit.
     */
    public boolean validate(String sensorEventsXML, Map<String, String> systemProperties, Map<String, String> agentProperties) throws ReusableComponentException {
        String methodName = "validate(XML)";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        try {
            if (!SDOHelper.singleton().isSDOEvent(sensorEventsXML)) {
                throw new SensorEventException(INVALID_EVENT_FORMAT_MESSAGE);
            }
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
     * Returns true if all tag(s) currently are 'active'
     * that is their most recent commission or decommission event was a commission
     */
    public boolean validate(ISensorEvent ibmse, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "validate";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        boolean result;
        try {
            // Same rules as the SensorEvents form, with the EPCs taken from the ISensorEvent
            // payload.
            result = handleValidationQuery(AbstractRUCAgent.getAllEPCsFromPayload(ibmse));
        } catch (SensorEventException e) {
            logException(e, methodName);
            result = false;
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return result;
    }

    /**
     * Returns true only if every distinct tag's newest ADD/DELETE object row is ADD. It seeds each
     * tag with false, runs one query over those rows for all tags in time order, and lets each row
     * overwrite its tag's entry, so the last row wins. A tag never commissioned stays false, and a
     * SQL failure before any row is read leaves every seed at false.
     */
    private boolean handleValidationQuery(List<String> tagsInPayload) {
        String methodName = "handleValidationQuery";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        if (RUCLogger.singleton().isTraceEnabled())
            log("Handling Validation query for tags: " + tagsInPayload, methodName);
        // An empty or null list has nothing to disprove, so it counts as valid.
        if (tagsInPayload == null || tagsInPayload.size() == 0) {
            if (RUCLogger.singleton().isTraceEnabled())
                log("Tag list from payload is null or empty, nothing to validate", methodName);
            if (RUCLogger.singleton().isTraceEnabled())
                RUCLogger.singleton().traceExit(this, methodName);
            // I guess there is nothing wrong with this tag list
            return true;
        }
        StringBuffer pQuery = new StringBuffer(100);
        pQuery.append("SELECT SAGE.OBJECTEVENTS.EVENTID, EPC, ACTION FROM SAGE.OBJECTEVENTS, SAGE.OBJECTEVENTSTAGS");
        pQuery.append(" WHERE SAGE.OBJECTEVENTS.EVENTID = SAGE.OBJECTEVENTSTAGS.EVENTID AND ( ACTION='");
        pQuery.append(OBJECTEVENT_ACTION_COMM);
        pQuery.append("' OR ACTION='");
        pQuery.append(OBJECTEVENT_ACTION_DECOMM);
        pQuery.append("' )");
        // One placeholder per payload tag, comma separated: three tags produce IN (?, ?, ?).
        // Duplicate tags add placeholders but collapse to one map entry.
        pQuery.append(" AND EPC IN (");
        for (int i = 0; i < tagsInPayload.size(); i++) {
            if (i > 0) {
                pQuery.append(", ");
            }
            pQuery.append("?");
        }
        pQuery.append(" ) ");
        // Ascending time order makes the last row for a tag its current state: ADD, DELETE, ADD
        // leaves true, and ADD, DELETE leaves false.
        pQuery.append(" ORDER BY EVENTTIME ASC");
        boolean allTagsAreValid = true;
        Map<String, Boolean> epcIsCommissionedMap = new HashMap<String, Boolean>(tagsInPayload.size());
        String epc = null;
        for (int i = 0; i < tagsInPayload.size(); i++) {
            epc = tagsInPayload.get(i);
            epcIsCommissionedMap.put(epc, Boolean.valueOf(false));
        }
        Connection conn = null;
        try {
            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement(pQuery.toString());
            // Placeholders are bound in payload order, the same order in which they were appended
            // to the query.
            for (int i = 0; i < tagsInPayload.size(); i++) {
                stmt.setString(i + 1, tagsInPayload.get(i));
            }
            ResultSet rs = null;
            if (RUCLogger.singleton().isTraceEnabled())
                log("Executing query to validate all tags in ibmse", methodName);
            rs = stmt.executeQuery();
            boolean isAdd = false;
            List<String> epcList = null;
            while (rs.next()) {
                isAdd = OBJECTEVENT_ACTION_COMM.equalsIgnoreCase(rs.getString("ACTION"));
                // Each row is one tag of a matched event, read from the tags table, which holds
                // every tag (the EPCLIST preview drops those past 255 characters).
                epcList = java.util.Collections.singletonList(rs.getString("EPC"));
                for (int epcidx = 0; epcidx < epcList.size(); epcidx++) {
                    epc = epcList.get(epcidx);
                    // Only tags seeded from the payload are updated, so the map keeps exactly the
                    // requested keys.
                    if (epcIsCommissionedMap.containsKey(epc)) {
                        if (RUCLogger.singleton().isTraceEnabled() && RUCLogger.singleton().isTraceEnabled())
                            log("Updating map for EPC='" + epc + "' to boolean=" + isAdd, methodName);
                        if (isAdd) {
                            epcIsCommissionedMap.put(epc, Boolean.TRUE);
                        } else {
                            epcIsCommissionedMap.put(epc, Boolean.FALSE);
                        }
                    }
                }
            }
            rs.close();
            stmt.close();
            conn.close();
        } catch (SQLException e) {
            logException(e, methodName);
        } catch (Exception e) {
            logException(e, methodName);
        } finally {
            closeConnection(conn, methodName);
        }
        // Valid means no entry is still false. With tag a (ADD) and tag b (ADD then DELETE) the
        // map is {a=true, b=false} and the result is false.
        allTagsAreValid = !epcIsCommissionedMap.values().contains(Boolean.FALSE);
        if (RUCLogger.singleton().isTraceEnabled())
            log("Returning boolean value for all tags are valid: " + allTagsAreValid, methodName);
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return allTagsAreValid;
    }

    /**
     * Populate:
     * <br>
     * 1.  a Map with key=parentId and value=a Collection of all children
     */
    private Collection<String> buildParentsToChildrenMap(String parentId, Map<String, Collection<String>> parentsToChildren, boolean recurse) {
        String methodName = "buildParentsToChildrenMap";
        Collection<String> children = null;
        if (RUCLogger.singleton().isTraceEnabled())
            log("ParentId = " + parentId, methodName);
        Connection conn = null;
        PreparedStatement pstmt;
        ResultSet rs = null;
        children = new HashSet<String>();
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(PREPARED_QUERY_AGGEVENTWITHPARENT);
            pstmt.setString(1, parentId);
            if (RUCLogger.singleton().isTraceEnabled())
                log("Executing SQL...", methodName);
            rs = pstmt.executeQuery();
            boolean isAgg = true;
            String epc = null;
            while (rs.next()) {
                // A child that is added, removed and added again ends up in the set, because only
                // the order of rows matters.
                isAgg = AGGEVENT_ACTION_AGGREGATE.equalsIgnoreCase(rs.getString("ACTION"));
                epc = rs.getString("EPC");
                if (isAgg) {
                    if (RUCLogger.singleton().isTraceEnabled())
                        log("Adding child EPC: " + epc, methodName);
                    children.add(epc);
                } else {
                    if (RUCLogger.singleton().isTraceEnabled())
                        log("Removing child EPC: " + epc, methodName);
                    children.remove(epc);
                }
            }
            rs.close();
            pstmt.close();
            conn.close();
        } catch (SQLException e) {
            logException(e, methodName);
        } catch (Exception e) {
            logException(e, methodName);
        } finally {
            closeConnection(conn, methodName);
        }
        // children is never null here. Empty sets are not stored, so tags with no current children
        // never become keys, which getLeafChildren relies on when it removes keys.
        if ((children != null) && (children.size() > 0)) {
            if (RUCLogger.singleton().isTraceEnabled())
                log("Adding for parent " + parentId + " collection of children: " + children, methodName);
            parentsToChildren.put(parentId, children);
            if (recurse) {
                if (RUCLogger.singleton().isTraceEnabled())
                    log("RECURSING", methodName);
                String currChild = null;
                for (Iterator<String> kidIter = children.iterator(); kidIter.hasNext(); ) {
                    currChild = kidIter.next();
                    if (RUCLogger.singleton().isTraceEnabled())
                        log("Recursing on child: " + currChild, methodName);
                    // Each recursive call opens its own connection; this call's connection has
                    // already been closed in the finally block above.
                    buildParentsToChildrenMap(currChild, parentsToChildren, true);
                }
                return children;
            }
        }
        return children;
    }

    /**
     * Populate:
     * <br>
     * 1.  a Map with key=EPC and value=parentId
     */
    private String buildChildrenToParentsMap(String childEPC, Map<String, String> childrenToParents, boolean recurse) {
        String methodName = "buildChildrenToParentsMap";
        String parent = null;
        if (RUCLogger.singleton().isTraceEnabled())
            log("ChildEPC = " + childEPC, methodName);
        Connection conn = null;
        PreparedStatement pstmt;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(PREPARED_QUERY_AGGEVENTWITHCHILD);
            pstmt.setString(1, childEPC);
            if (RUCLogger.singleton().isTraceEnabled())
                log("Executing SQL...", methodName);
            rs = pstmt.executeQuery();
            boolean isAgg = true;
            while (rs.next()) {
                isAgg = AGGEVENT_ACTION_AGGREGATE.equalsIgnoreCase(rs.getString("ACTION"));
                if (isAgg) {
                    parent = rs.getString("PARENTID");
                    if (RUCLogger.singleton().isTraceEnabled())
                        log("Setting parent of child EPC to: " + parent, methodName);
                } else {
                    if (RUCLogger.singleton().isTraceEnabled())
                        log("Un-setting parent of childEPC", methodName);
                    parent = null;
                }
            }
            rs.close();
            pstmt.close();
            conn.close();
        } catch (SQLException e) {
            logException(e, methodName);
        } catch (Exception e) {
            logException(e, methodName);
        } finally {
            closeConnection(conn, methodName);
        }
        String parentOfParent = null;
        if (parent != null) {
            if (RUCLogger.singleton().isTraceEnabled())
                log("Adding for child " + childEPC + " this parent: " + parent, methodName);
            childrenToParents.put(childEPC, parent);
            if (recurse) {
                if (RUCLogger.singleton().isTraceEnabled())
                    log("RECURSING", methodName);
                if (RUCLogger.singleton().isTraceEnabled())
                    log("Recursing on " + parent, methodName);
                parentOfParent = buildChildrenToParentsMap(parent, childrenToParents, true);
            }
        }
        // At the top of the chain the parent's own lookup yields null, so that level returns its
        // own parent, which becomes the root passed back down.
        if (parentOfParent != null) {
            return parentOfParent;
        }
        return parent;
    }

    /**
     * Returns one map per current direct child of the tag, each with the single key 'tag'. Order
     * follows the HashSet and carries no meaning, and an unknown tag or failed query gives an
     * empty array.
     */
    public Map<String, Object>[] getImmediateChildren(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "getImmediateChildren";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        // Will first want to generate a map of parentId to collection of children
        Map<String, Collection<String>> parentsToChildren =
                new HashMap<String, Collection<String>>();
        // With recurse false, parentsToChildren holds at most this tag's own entry and is used
        // only for tracing.
        Collection<String> immediateChildren = buildParentsToChildrenMap(tag, parentsToChildren, false);
        @SuppressWarnings("unchecked")
        Map<String, Object>[] immediateChildrenArray = new Map[immediateChildren.size()];
        Map<String, Object> tempMap = null;
        String currChild = null;
        Iterator<String> kidIter = immediateChildren.iterator();
        for (int i = 0; (kidIter.hasNext()) && (i < immediateChildrenArray.length); i++) {
            currChild = kidIter.next();
            tempMap = new HashMap<String, Object>();
            tempMap.put("tag", currChild);
            immediateChildrenArray[i] = tempMap;
        }
        if (RUCLogger.singleton().isTraceEnabled()) {
            log("Printing the children collection returned: ", methodName);
            log(immediateChildren.toString(), methodName);
        }
        if (RUCLogger.singleton().isTraceEnabled()) {
            log("Printing the entire Map passed by reference (many parentId to collection Mappings?): ", methodName);
            log(parentsToChildren.toString(), methodName);
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return immediateChildrenArray;
    }

    /**
     * Walks the whole subtree below the tag and returns its leaves as maps keyed 'tag'. Leaves are
     * all children minus every tag that is itself a parent: for P with children A and B, and A
     * with children C and D, the union is {A,B,C,D}, and removing P and A leaves B, C and D.
     */
    public Map<String, Object>[] getLeafChildren(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "getLeafChildren";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        // Will first want to generate a map of parentId to children
        // {90035=[ eee ], 10034=[ bbb, ccc ], 10033=[ aaa, bbb ]}
        Map<String, Collection<String>> parentsToChildren =
                new HashMap<String, Collection<String>>();
        // The return value is not needed, because the recursive call has filled parentsToChildren
        // with every parent in the subtree.
        buildParentsToChildrenMap(tag, parentsToChildren, true);
        // Loop over the values, which should be a ${epc}[] or java collection
        Collection<String> leafChildren = new HashSet<String>();
        for (Iterator<Collection<String>> allChildren = parentsToChildren.values().iterator(); allChildren.hasNext(); ) {
            Collection<String> tempChildren = allChildren.next();
            // Now add all the leaf children to a one dimensional collection
            leafChildren.addAll(tempChildren);
        }
        // Now remove ALL sub-parent from this collection (we want TRUE leaf children)
        for (Iterator<String> allSubParents = parentsToChildren.keySet().iterator(); allSubParents.hasNext(); ) {
            // Removing keys drops every intermediate parent, and also the start tag should it
            // appear as a child further down.
            String tempSubParent = allSubParents.next();
            leafChildren.remove(tempSubParent);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object>[] leafChildrenArray = new Map[leafChildren.size()];
        Map<String, Object> tempMap = null;
        String currChild = null;
        Iterator<String> kidIter = leafChildren.iterator();
        for (int i = 0; (kidIter.hasNext()) && (i < leafChildrenArray.length); i++) {
            currChild = kidIter.next();
            tempMap = new HashMap<String, Object>();
            tempMap.put("tag", currChild);
            leafChildrenArray[i] = tempMap;
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return leafChildrenArray;
    }

    /**
     * Returns {tag=parent} for the tag's current direct parent, or null when it has none.
     */
    public Map<String, Object> getImmediateParent(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "getImmediateParent";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        // Will first want to generate a map of child to parent
        Map<String, String> childrenToParents = new HashMap<String, String>();
        String immediateParent = buildChildrenToParentsMap(tag, childrenToParents, false);
        Map<String, Object> resultParentMap = null;
        if (immediateParent != null) {
            resultParentMap = new HashMap<String, Object>(1);
            resultParentMap.put("tag", immediateParent);
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return resultParentMap;
    }

    /**
     * Climbs parent links to the outermost container. A tag with no current parent returns null
     * rather than itself, so a top-level tag looks the same as an unknown one.
     */
    public Map<String, Object> getRootParent(String tag, Map<String, String> systemProperties, Map<String, String> agentProperties) {
        String methodName = "getRootParent";
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceEntry(this, methodName);
        // Will first want to generate a map of child to parent
        Map<String, String> childrenToParents = new HashMap<String, String>();
        String rootParent = buildChildrenToParentsMap(tag, childrenToParents, true);
        Map<String, Object> resultParentMap = null;
        if (rootParent != null) {
            resultParentMap = new HashMap<String, Object>(1);
            resultParentMap.put("tag", rootParent);
        }
        if (RUCLogger.singleton().isTraceEnabled())
            RUCLogger.singleton().traceExit(this, methodName);
        return resultParentMap;
    }

    /**
     * The asset-type methods below follow one pattern: open a connection, wrap it in AssetTypeApi
     * and delegate, handing the connection over without closing it here. If no connection can be
     * obtained, the SQLException is logged and a neutral value is returned, here 0.
     */
    public int addAssetType(AssetType assetType, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "addAssetType";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "addAssetType");
        }
        if (api != null) {
            return api.addAssetType(assetType, userId);
        }
        return 0;
    }

    /**
     * Returns false when no connection is available, the same value a rejected edit would give.
     */
    public boolean editAssetType(AssetType assetType, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "editAssetType";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "editAssetType");
        }
        if (api != null) {
            return api.editAssetType(assetType, userId);
        }
        return false;
    }

    /**
     * updateTime is passed to AssetTypeApi unchanged; the result is false when no connection is
     * available.
     */
    public boolean deleteAssetType(String assetTypeName, java.sql.Timestamp updateTime, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "deleteAssetType";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "deleteAssetType");
        }
        if (api != null) {
            return api.deleteAssetType(assetTypeName, updateTime);
        }
        return false;
    }

    /**
     * Lookup by type name; null when no connection is available.
     */
    public AssetType getAssetType(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAssetType";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAssetType");
        }
        if (api != null) {
            return api.getAssetType(assetTypeName);
        }
        return null;
    }

    /**
     * Lookup by numeric id; it differs from the name form only in the key passed to AssetTypeApi.
     */
    public AssetType getAssetType(int assetTypeId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAssetType(int, Map, Map)";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAssetType(int, Map, Map)");
        }
        if (api != null) {
            return api.getAssetType(assetTypeId);
        }
        return null;
    }

    /**
     * Returns the primary-key names that AssetTypeApi reports for the type, or null without a
     * connection.
     */
    public List<String> getPrimaryKeyName(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getPrimaryKeyName";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getPrimaryKeyName");
        }
        if (api != null) {
            return api.getPrimaryKeyName(assetTypeName);
        }
        return null;
    }

    /**
     * updateAssetTypeByTagId treats 0 from this method as 'no such type', a value that also
     * results from a missing connection.
     */
    public int getAssetTypeId(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAssetTypeId";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAssetTypeId");
        }
        if (api != null) {
            return api.getAssetTypeId(assetTypeName);
        }
        return 0;
    }

    /**
     * Maps an id back to its type name; null without a connection.
     */
    public String getAssetTypeName(int assetTypeId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAssetTypeName";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAssetTypeName");
        }
        if (api != null) {
            return api.getAssetTypeName(assetTypeId);
        }
        return null;
    }

    /**
     * Returns full type objects from AssetTypeApi; callers must handle null when no connection was
     * available.
     */
    public List<AssetType> getAllAssetTypes(Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAllAssetTypes";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAllAssetTypes");
        }
        if (api != null) {
            return api.getAllAssetTypes();
        }
        return null;
    }

    /**
     * Names only, as opposed to getAllAssetTypes; null without a connection.
     */
    public List<String> getAllAssetTypeNames(Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAllAssetTypeNames";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAllAssetTypeNames");
        }
        if (api != null) {
            return api.getAllAssetTypeNames();
        }
        return null;
    }

    /**
     * Returns the data-type id to name map from AssetTypeApi, or null without a connection.
     */
    public Map<Integer, String> getAllDataTypes(Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAllDataTypes";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAllDataTypes");
        }
        if (api != null) {
            return api.getAllDataTypes();
        }
        return null;
    }

    /**
     * The asset methods mirror the asset-type ones but wrap the connection in AssetApi. This one
     * returns 0 without a connection.
     */
    public int addAsset(Asset asset, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "addAsset";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "addAsset");
        }
        if (api != null) {
            return api.addAsset(asset, userId);
        }
        return 0;
    }

    /**
     * ret starts false, so a missing connection reports that no asset with the key exists.
     */
    public boolean assetWithPrimaryKeyExists(Asset asset, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "assetWithPrimaryKeyExists";
        AssetApi api = null;
        boolean ret = false;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "assetWithPrimaryKeyExists");
        }
        if (api != null) {
            ret = api.assetWithPrimaryKeyExists(asset);
        }
        return ret;
    }

    /**
     * Errors from this method are logged under the name addAssetProperty; updateGroupByTagId uses
     * it to set the group property.
     */
    public boolean updateAssetProperty(int assetId, String propName, Object propValue, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "addAssetProperty";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "addAssetProperty");
        }
        if (api != null) {
            return api.updateAssetProperty(assetId, propName, propValue);
        }
        return false;
    }

    /**
     * Errors from this method are logged under the name addAsset; updateTime goes to AssetApi
     * unchanged.
     */
    public boolean deleteAsset(int assetId, java.sql.Timestamp updateTime, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "addAsset";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "addAsset");
        }
        if (api != null) {
            return api.deleteAsset(assetId, updateTime);
        }
        return false;
    }

    /**
     * updateAssetTypeByTagId calls this with a null userId after changing the type id.
     */
    public boolean editAsset(Asset asset, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "editAsset";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "editAsset");
        }
        if (api != null) {
            return api.editAsset(asset, userId);
        }
        return false;
    }

    /**
     * Hands the whole list to AssetApi in one call over one connection.
     */
    public boolean editAssets(List<Asset> assets, Integer userId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "editAssets";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "editAssets");
        }
        if (api != null) {
            return api.editAssets(assets, userId);
        }
        return false;
    }

    /**
     * All search criteria go to AssetApi.findAssets as given; how null or empty criteria combine
     * is decided there.
     */
    public List<Asset> findAssets(String assetTypeName, boolean allAssetTypeDescendants, List<String> tagId, Map<String, Object> assetProperties, Integer parentAssetId, boolean allParentAssetDescendants, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "findAssets";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "findAssets");
        }
        if (api != null) {
            return api.findAssets(assetTypeName, allAssetTypeDescendants, tagId, assetProperties, parentAssetId, allParentAssetDescendants);
        }
        return null;
    }

    /**
     * Returns asset ids of the named type, including subtypes when allAssetTypeDescendants is set;
     * null without a connection.
     */
    public List<Integer> findAssetsByAssetTypeName(String assetTypeName, boolean allAssetTypeDescendants, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "findAssetsByAssetTypeName";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "findAssetsByAssetTypeName");
        }
        if (api != null) {
            return api.findAssetsByAssetTypeName(assetTypeName, allAssetTypeDescendants);
        }
        return null;
    }

    /**
     * Returns ids of assets carrying any of the given tags; getAssetByTagId uses it with a
     * one-element list.
     */
    public List<Integer> findAssetsByTagId(List<String> tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "findAssetsByTagId";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "findAssetsByTagId");
        }
        if (api != null) {
            return api.findAssetsByTagId(tagId);
        }
        return null;
    }

    /**
     * Property-based id search delegated to AssetApi; null without a connection.
     */
    public List<Integer> findAssetsByProperties(Map<String, Object> assetProperties, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "findAssetsByProperties";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "findAssetsByProperties");
        }
        if (api != null) {
            return api.findAssetsByProperties(assetProperties);
        }
        return null;
    }

    /**
     * Returns ids of assets under the given parent asset; null without a connection.
     */
    public List<Integer> findAssetsByParentId(Integer parentAssetId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "findAssetsByParentId";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "findAssetsByParentId");
        }
        if (api != null) {
            return api.findAssetsByParentId(parentAssetId);
        }
        return null;
    }

    /**
     * Null both when AssetApi finds no asset and when no connection is available.
     */
    public Asset getAssetById(int assetId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAssetById";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAssetById");
        }
        if (api != null) {
            return api.getAssetById(assetId);
        }
        return null;
    }

    /**
     * Returns false without a connection; otherwise the result comes from AssetApi.assignTag.
     */
    public boolean assignTag(int assetId, String tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "assignTag";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "assignTag");
        }
        if (api != null) {
            return api.assignTag(assetId, tagId);
        }
        return false;
    }

    /**
     * Mirror of assignTag, also false without a connection.
     */
    public boolean unassignTag(int assetId, String tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "unassignTag";
        AssetApi api = null;
        try {
            api = new AssetApi(getConnection());
        } catch (SQLException e) {
            logException(e, "unassignTag");
        }
        if (api != null) {
            return api.unassignTag(assetId, tagId);
        }
        return false;
    }

    /**
     * Finds the assets carrying the tag and loads only the first id in the list. Null when there
     * is none; the two steps each open their own connection.
     */
    public Asset getAssetByTagId(String tagId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        List<String> tagIds = new ArrayList<String>(1);
        tagIds.add(tagId);
        List<Integer> assetIds = findAssetsByTagId(tagIds, systemProperties, agentProperties);
        Asset myAsset = null;
        if ((assetIds != null) && (assetIds.size() > 0)) {
            myAsset = getAssetById(assetIds.get(0).intValue(), systemProperties, agentProperties);
        }
        return myAsset;
    }

    /**
     * Exact type only, since descendants is passed as false. Ids whose asset does not load are
     * skipped, and a null id list gives an empty list rather than null.
     */
    public List<Asset> getAssetsByAssetType(String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        List<Integer> assetIds = findAssetsByAssetTypeName(assetTypeName, false, systemProperties, agentProperties);
        List<Asset> myAssets = new ArrayList<Asset>();
        Asset myAsset = null;
        if (assetIds == null) {
            return myAssets;
        }
        for (Iterator<Integer> assetIdIter = assetIds.iterator(); assetIdIter.hasNext(); ) {
            int assetId = assetIdIter.next().intValue();
            myAsset = getAssetById(assetId, systemProperties, agentProperties);
            if (myAsset != null) {
                myAssets.add(myAsset);
            }
        }
        return myAssets;
    }

    public List<Asset> getAssetsByGroupName(String groupName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        // TODO Implement this Method!!
        throw new BackendMethodNotImplementedException();
    }

    /**
     * Moves the asset carrying the tag to the named type. False when no asset carries the tag or
     * no type has that name.
     */
    public boolean updateAssetTypeByTagId(String tagId, String assetTypeName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        Asset myAsset = getAssetByTagId(tagId, systemProperties, agentProperties);
        int assetTypeId = getAssetTypeId(assetTypeName, systemProperties, agentProperties);
        if (myAsset == null || assetTypeId == 0) {
            return false;
        }
        // Only the type id changes on the loaded asset; editAsset then writes the whole asset back
        // with a null user id.
        myAsset.setAssetTypeId(assetTypeId);
        return editAsset(myAsset, null, systemProperties, agentProperties);
    }

    /**
     * Puts the asset carrying the tag in the named group, which is its AssetApi.GROUP_PROPERTY
     * property. False when no asset carries the tag.
     */
    public boolean updateGroupByTagId(String tagId, String groupName, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        // The && short-circuits, so no property update is attempted when no asset carries the tag.
        Asset myAsset = getAssetByTagId(tagId, systemProperties, agentProperties);
        return myAsset != null && updateAssetProperty(myAsset.getAssetId(), AssetApi.GROUP_PROPERTY, groupName, systemProperties, agentProperties);
    }

    /**
     * Returns the EPCLIST previews of object events that have at least one metadata row matching
     * any key/value pair in properties. Both key and value are LIKE patterns, so % wildcards work.
     * Null or empty properties return an empty array without touching the database, and an SQL
     * error is rethrown as ReusableComponentException.
     */
    public String[] getEPCsBySearchCriteria(Properties properties) throws ReusableComponentException {
        String methodName = "getEPCsBySearchCriteria";
        if (RUCLogger.singleton().isTraceEnabled()) {
            RUCLogger.singleton().traceEntry(this, methodName);
        }
        String[] tags = new String[0];
        Connection conn = null;
        try {
            if (properties != null && properties.size() != 0) {
                List<String> list = new ArrayList<String>();
                // Key and value patterns, bound in the order of the placeholders
                List<String> params = new ArrayList<String>();
                // Each property adds '(B.EVENTMDKEY LIKE ? AND B.EVENTMDVALUE LIKE ?) OR', and
                // params receives the key then the value in the same order, so placeholder i+1
                // gets params[i].
                StringBuffer buf = new StringBuffer(100);
                buf.append("SELECT EPCLIST FROM SAGE.OBJECTEVENTS A WHERE A.EVENTID IN(");
                buf.append("SELECT EVENTID FROM SAGE.OBJECTEVENTSMETADATA B WHERE ");
                String value;
                for (Iterator<Object> keyIter = properties.keySet().iterator(); keyIter.hasNext(); ) {
                    Object keyObj = keyIter.next();
                    // A property value that is not a String throws ClassCastException here, which
                    // this method's catch does not cover.
                    value = (String) properties.get(keyObj);
                    buf.append("(B.EVENTMDKEY LIKE ?");
                    buf.append(" AND B.EVENTMDVALUE LIKE ?");
                    buf.append(") OR");
                    params.add(String.valueOf(keyObj));
                    params.add(value);
                }
                // Cutting two characters removes the last 'OR' and leaves the space before it.
                // With two properties the text ends in '... LIKE ?) ' before the closing
                // parenthesis of the IN subquery is appended.
                String sql = buf.toString().substring(0, buf.length() - 2);
                sql = sql + ")";
                conn = getConnection();
                PreparedStatement pstmt = conn.prepareStatement(sql);
                for (int i = 0; i < params.size(); i++) {
                    pstmt.setString(i + 1, params.get(i));
                }
                ResultSet rs = pstmt.executeQuery();
                // Each result is an encoded preview string such as '{a},{b},', not a decoded tag.
                // An event appears once even if several of its rows match, because the match runs
                // through the IN subquery.
                while (rs.next()) {
                    list.add(rs.getString(1));
                }
                tags = list.toArray(new String[list.size()]);
                rs.close();
                pstmt.close();
                conn.close();
                return tags;
            }
        } catch (SQLException e) {
            RUCLogger.singleton().exception(this, methodName, e);
            // The new exception is given the SQLException's stack trace, so logs point at the
            // database call.
            StackTraceElement[] ste = e.getStackTrace();
            ReusableComponentException rce = new ReusableComponentException(e);
            rce.setStackTrace(ste);
            throw rce;
        } finally {
            // Runs after both the early return and the exception path; conn is still null when
            // properties were empty, so nothing is closed then.
            closeConnection(conn, methodName);
            if (RUCLogger.singleton().isTraceEnabled()) {
                RUCLogger.singleton().traceExit(this, methodName);
            }
        }
        return tags;
    }

    private void log(String s, String methodName) {
        RUCLogger.singleton().trace(this, methodName, s);
    }

    /**
     * Closes the connection a method opened, if it got one; a failure to close is logged.
     */
    private void closeConnection(Connection conn, String methodName) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            logException(e, methodName);
        }
    }

    private void logException(Throwable e, String methodName) {
        RUCLogger.singleton().exception(this, methodName, e);
    }

    /**
     * Returns the descendant type ids from AssetTypeApi for the given type id, or null without a
     * connection.
     */
    public List<Integer> getAssetTypeDescendants(int assetTypeId, Map<String, String> systemProperties, Map<String, String> agentProperties) throws AssetRUCException {
        String methodName = "getAssetTypeDescendants";
        AssetTypeApi api = null;
        try {
            api = new AssetTypeApi(getConnection());
        } catch (SQLException e) {
            logException(e, "getAssetTypeDescendants");
        }
        if (api != null) {
            return api.getAssetTypeDescendants(assetTypeId);
        }
        return null;
    }

    /**
     * This enum defines the managed attribute keys for generic object events
     */
    private static enum SpecialAttributeKey {

        /**
         * Constant names are compared with upper-cased metadata keys, so each constant's spelling,
         * ignoring case, is the key it captures.
         */
        ACTION,
        BIZSTEP,
        DISPOSITION,
        READPOINT,
        BIZLOCATION,
        BIZTRANSACTION,
        BIZTRANSACTIONTYPE,
        ASSETID,
        /**
         * KEY_TO_HANDLE marks a key that is not special and is stored as a metadata row; the
         * switches reach it through their default branch.
         */
        KEY_TO_HANDLE,
        /**
         * KEY_TO_IGNORE marks keys that are dropped: null keys and the reusable tag and taglist
         * keys. A metadata key spelled key_to_ignore also lands here, since valueOf accepts it.
         */
        KEY_TO_IGNORE;

        /**
         * valueOf throws IllegalArgumentException for unknown names, and the catch turns that into
         * KEY_TO_HANDLE. For example, 'color' gives KEY_TO_HANDLE and 'readpoint' gives READPOINT.
         */
        public static SpecialAttributeKey toSpecialAttribute(final String key) {
            try {
                if (key == null) {
                    return KEY_TO_IGNORE;
                }
                if (key.equalsIgnoreCase("com.ibm.premises.reusable.tag") ||
                        key.equalsIgnoreCase("com.ibm.premises.reusable.taglist")
                        ) {
                    return KEY_TO_IGNORE;
                }
                return SpecialAttributeKey.valueOf(key.toUpperCase());
            } catch (final Exception e) {
                return KEY_TO_HANDLE;
            }
        }
    }

    /**
     * This enum defines the managed attribute keys for generic aggregation events
     */
    private static enum SpecialAggEventAttributeKey {

        /**
         * Same lookup as SpecialAttributeKey, with the two parent keys added and ASSETID left out.
         */
        ACTION,
        PARENTID,
        PARENTTAG,
        BIZSTEP,
        DISPOSITION,
        READPOINT,
        BIZLOCATION,
        BIZTRANSACTION,
        BIZTRANSACTIONTYPE,
        KEY_TO_HANDLE,
        KEY_TO_IGNORE;

        /**
         * Mirrors toSpecialAttribute. A key such as 'parentTag' maps to PARENTTAG, which the
         * aggregation handler treats the same as PARENTID.
         */
        public static SpecialAggEventAttributeKey toAggEventSpecialAttribute(final String key) {
            try {
                if (key == null) {
                    return KEY_TO_IGNORE;
                }
                if (key.equalsIgnoreCase("com.ibm.premises.reusable.tag") ||
                        key.equalsIgnoreCase("com.ibm.premises.reusable.taglist")
                        ) {
                    return KEY_TO_IGNORE;
                }
                return SpecialAggEventAttributeKey.valueOf(key.toUpperCase());
            } catch (final Exception e) {
                return KEY_TO_HANDLE;
            }
        }
    }

    protected String cleanseForSQL(String s) {
        if (s != null) {
            return s.replaceAll("'", "''");
        }
        return null;
    }

    /**
     * Converts ISO 8601 text to a Timestamp through parseISO8601Date; null or empty input gives
     * null. The history queries call it only for non-empty bounds.
     */
    protected Timestamp parseTimestamp(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        Date d = parseISO8601Date(s);
        return new Timestamp(d.getTime());
    }

    /**
     * Reads fixed character positions in the form yyyy-MM-ddTHH:mm:ss without checking the
     * separators, and interprets the fields as GMT. Any zone offset in the text is ignored for
     * hours and minutes, and null input gives null.
     */
    protected Date parseISO8601Date(String s) {
        String year = null;
        String month = null;
        String day = null;
        String hour = null;
        String minute = null;
        String seconds = null;
        String millis = null;
        Calendar calendar = null;
        if (s == null) {
            return null;
        }
        // Positions 0-3 hold the year, 5-6 the month, 8-9 the day, 11-12 the hour, 14-15 the
        // minute and 17-18 the second. Text shorter than 19 characters throws
        // StringIndexOutOfBoundsException to the caller.
        year = s.substring(0, 4);
        month = s.substring(5, 7);
        day = s.substring(8, 10);
        hour = s.substring(11, 13);
        minute = s.substring(14, 16);
        seconds = s.substring(17, 19);
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The numeric fields are Calendar.YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and
        // SECOND. MONTH is zero-based, hence the minus one.
        calendar.set(1, Integer.parseInt(year));
        calendar.set(2, Integer.parseInt(month) - 1);
        calendar.set(5, Integer.parseInt(day));
        calendar.set(11, Integer.parseInt(hour));
        calendar.set(12, Integer.parseInt(minute));
        calendar.set(13, Integer.parseInt(seconds));
        try {
            // Everything from position 20 on, once a trailing Z is dropped, is padded or cut to
            // three digits and read as milliseconds, so '.123Z' gives 123 and '.5' gives 500. Text
            // with no fraction, or with an offset such as '+02:00', fails to parse and falls back
            // to 0 ms.
            millis = s.substring(20);
            if (millis.endsWith("Z"))
                millis = millis.substring(0, millis.length() - 1);
            millis = (millis + "00").substring(0, 3);
            calendar.set(14, Integer.parseInt(millis));
        } catch (Exception e) {
            calendar.set(14, 0);
        }
        return calendar.getTime();
    }

    /**
     * Returns ISO8601 formatted date string in UTC time zone.
     */
    protected String formatISO8601Date(Date d) {
        // Null passes through as null, which the history maps then store as the eventTime or
        // recordTime value.
        if (d == null) {
            return null;
        }
        return formatISO8601Date(d, TimeZone.getTimeZone("GMT"));
    }

    /**
     * Returns ISO8601 formatted date string in specified time zone.
     */
    protected String formatISO8601Date(Date date, TimeZone timeZone) {
        // A null zone falls back to the JVM default zone; the one-argument form always passes GMT.
        Calendar calendar = null;
        if (timeZone == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        calendar.setTime(date);
        // The output has the shape yyyy-MM-ddTHH:mm:ss.SSS followed by Z or a signed hh:mm offset,
        // at most 29 characters for a four-digit year.
        StringBuffer buffer = new StringBuffer(29);
        appendDate(calendar, buffer);
        buffer.append("T");
        appendTime(calendar, buffer);
        appendTimeZone(calendar, buffer);
        return buffer.toString();
    }

    /**
     * Appends date to formatted output.
     */
    private void appendDate(Calendar calendar, StringBuffer buffer) {
        // Field 1 is Calendar.YEAR, written without padding, so a year below 1000 has fewer than
        // four digits. Field 2 is the zero-based MONTH and field 5 is DAY_OF_MONTH, both padded to
        // two digits, so month index 2 prints as 03.
        int year = calendar.get(1);
        buffer.append(year);

        buffer.append('-');

        int month = calendar.get(2) + 1;
        if (month < 10) {
            buffer.append('0');
        }
        buffer.append(month);

        buffer.append('-');

        int day = calendar.get(5);
        if (day < 10) {
            buffer.append('0');
        }
        buffer.append(day);
    }

    /**
     * Appends time to formatted output.
     */
    private void appendTime(Calendar calendar, StringBuffer buffer) {
        // Fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Milliseconds
        // get up to two leading zeros, so 7 prints as 007 and 45 as 045.
        int hour = calendar.get(11);
        if (hour < 10) {
            buffer.append('0');
        }
        buffer.append(hour);

        buffer.append(':');

        int minute = calendar.get(12);
        if (minute < 10) {
            buffer.append('0');
        }
        buffer.append(minute);

        buffer.append(':');

        int second = calendar.get(13);
        if (second < 10) {
            buffer.append('0');
        }
        buffer.append(second);

        buffer.append('.');

        int millisecond = calendar.get(14);
        if (millisecond < 100) {
            buffer.append('0');
        }
        if (millisecond < 10) {
            buffer.append('0');
        }
        buffer.append(millisecond);
    }

    /**
     * Appends timezone to formatted output.
     */
    private void appendTimeZone(Calendar calendar, StringBuffer buffer) {
        // getRawOffset excludes daylight saving, so a zone is written with its standard offset all
        // year. Hours and minutes come from the absolute offset: -19800000 ms gives 5 hours and 30
        // minutes, printed as -05:30, and a zero offset prints Z.
        long offset = calendar.getTimeZone().getRawOffset();
        long hour = (offset < 0) ? -offset / 3600000 : offset / 3600000;
        long minute =
                offset < 0 ? -offset % 3600000 / 60000 : offset % 3600000 / 60000;
        if ((hour == 0) && (minute == 0)) {
            buffer.append("Z");
            return;
        }
        buffer.append(offset < 0 ? '-' : '+');
        if (hour < 10) {
            buffer.append('0');
        }
        buffer.append(hour);
        buffer.append(':');
        if (minute < 10) {
            buffer.append('0');
        }
        buffer.append(minute);
    }
}
