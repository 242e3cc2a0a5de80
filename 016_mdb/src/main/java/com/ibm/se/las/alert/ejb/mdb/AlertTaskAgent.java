/*
 * Carries out the actions configured for each alert event: a log line, a republish as an alerted
 * event, and a display flag plus an alert record in the database. onIBMSensorEvent gathers the
 * tag, zone, rule and alert fields from the events and asks determineActions which actions apply.
 * It then performs them in that order: log, republish, display. determineActions takes the action
 * list from the event itself, from a system property for two built-in rule names, or from a stored
 * rule's parameters. If setting the display flag fails, the failure is recorded through
 * escalateAlerting; other failures are logged and end the processing of the batch.
 */
package com.ibm.se.las.alert.ejb.mdb;

import com.ibm.atlas.adminobjects.AlertingError;
import com.ibm.atlas.adminobjects.CurrentTag;
import com.ibm.atlas.cep.alerts.AlertActions;
import com.ibm.atlas.datamanager.SystemPropertiesManager;
import com.ibm.atlas.dbaccess.DBAlertingError;
import com.ibm.atlas.dbaccess.DBAlerts;
import com.ibm.atlas.dbaccess.DBCurrentTag;
import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.db.rules.DBRules;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;
import com.ibm.se.cmn.utils.exception.SensorEventException;
import com.ibm.se.cmn.utils.logger.RuntimeLogger;
import com.ibm.se.cmn.utils.logger.WseLogger;
import com.ibm.se.mdl.sdo.Condition;
import com.ibm.se.mdl.sdo.Element;
import com.ibm.se.mdl.sdo.Location;
import com.ibm.se.mdl.sdo.SensorEvent;
import com.ibm.se.mdl.sdo.SensorEvents;
import com.ibm.se.mdl.sdo.Subject;
import com.ibm.se.rt.utils.engine.baseagent.IBMSEAbstractTaskAgent;
import com.ibm.se.rtls.pref.utils.PrefDataUpdate;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * AlertTaskAgent processes alert events.
 * <p>
 * Depending on the actions determined for the alert, AlertTaskAgent will produce a log message
 * containing information about the alert (tag ID, zone, time-stamp, alert type and alert name),
 * republish the event as an "alerted" event, and/or flag the tag for display and insert a record
 * in the alerts table.
 */
@SuppressWarnings("unchecked")
@MessageDriven(activationConfig = { @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Topic") })
public class AlertTaskAgent extends IBMSEAbstractTaskAgent implements MessageListener {

    public AlertTaskAgent() {
    }

    public void onMessage(Message message) {
        super.onMessage(message);
    }

    public void onIBMSensorEvent(SensorEvents sensorEvents) {
        long start = System.currentTimeMillis();
        String methodName = "onIBMSensorEvent";
        WseLogger logger = RuntimeLogger.singleton();
        // Loaded on every event; it supplies the default alert name, the localized alert names
        // keyed by AlertName, and the message templates.
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.se.las.alert.ejb.resources.Messages");

        if (logger.isTraceEnabled()) {
            logger.traceEntry(this, methodName);
        }

        String eventTime = null;
        String eventType = null;
        // Fallbacks kept when no event carries a RuleName or AlertName field.
        String type = "GenericWSEInternalRule";
        String name = rb.getString("defaultAlertName");
        String tagId = null;
        String zoneId = null;
        String trigger = null;
        String originatingEventId = null;

        try {
            originatingEventId = sensorEvents.getOriginatingEventId();
            eventTime = sensorEvents.getEventTimeString();
            eventType = sensorEvents.getEventType();
            List<SensorEvent> sensorEventList = sensorEvents.getSensorEventList();
            // Each event overwrites tag and zone, but overwrites type, name and trigger only when
            // it carries the field. After several events the values can therefore come from
            // different events; with one event they all describe it.
            for (SensorEvent se : sensorEventList) {
                List<Subject> subjectList = se.getSubjectList();
                Subject subject = subjectList.get(0);
                tagId = subject.getId();
                Location location = se.getLocation();
                zoneId = location.getZone();

                Condition condition = se.getCondition();
                Element ruleName = condition.getField("RuleName");
                Element alertName = condition.getField("AlertName");
                Element alertAction = condition.getField("AlertAction");

                if (ruleName != null)
                    type = (String) ruleName.value;
                if (alertName != null) {
                    try {
                        // The AlertName value is used as a bundle key, not as display text; if the
                        // key is missing, the exception is logged only under trace and the
                        // previous name stays.
                        name = rb.getString((String) alertName.value);
                    } catch (Exception e) {
                        if (logger.isTraceEnabled()) {
                            logger.exception(this, methodName, e);
                        }
                    }
                }
                if (alertAction != null) {
                    trigger = (String) alertAction.value;
                }
            }
            // Without a zone nothing is published or stored. The return still runs the finally
            // block but skips the performance record.
            if (zoneId == null) {
                String message = rb.getString("error.zoneId");
                Object[] parms = { tagId, type, name };
                logger.info(this, methodName, MessageFormat.format(message, parms));
                return;
            }

            // trigger is the event's own AlertAction text; when it is null, the rule name decides
            // where the actions come from.
            AlertActions alertActions = (AlertActions) determineActions(type, trigger);
            if (alertActions.isLogAlert()) {
                String message = rb.getString("logAlertmsg");
                Object[] parms = { tagId, zoneId, eventTime, type, name };
                logger.info(this, methodName, MessageFormat.format(message, parms));
            }

            // Both rewrites run so that either an alert or a filteredalert type ends as alerted,
            // for example .../location/filteredalert becomes .../location/alerted; the first
            // pattern cannot match the filteredalert form, because there location/ is followed by
            // filtered.
            if (alertActions.isCustomizeAlert()) {
                // Change the eventType to alerted instead of alert / filteredalert
                eventType = eventType.replaceFirst("report/asset/observation/location/alert",
                        "report/asset/observation/location/alerted");
                eventType = eventType.replaceFirst("report/asset/observation/location/filteredalert",
                        "report/asset/observation/location/alerted");
                if (logger.isTraceEnabled()) {
                    logger.trace(this, methodName, "publishOutbound with eventType=" + eventType);
                }
                // The rewritten type is set on the batch before the batch goes to publishOutbound.
                sensorEvents.setEventType(eventType);
                publishOutbound(sensorEvents);
            }
            if (alertActions.isDisplayAlert()) {
                // A failure to set the display flag is stored as an alerting error, with the
                // formatted text in the error field and no message id. The alert record below is
                // still created.
                try {
                    setAlertFlagForDisplay(tagId);
                } catch (Exception ex) {
                    logger.exception(this, methodName, ex.getMessage());
                    String message = rb.getString("error.display");
                    Object[] parms = { ex.getMessage() };
                    escalateAlerting(type, null, null, null, MessageFormat.format(message, parms));
                }
                // An exception from this insert or from escalateAlerting reaches the general
                // handler, which logs it.
                DBAlerts dbAlerts = new DBAlerts();
                dbAlerts.create(tagId, type, name, zoneId, eventTime);
            }
        } catch (SensorEventException se) {
            logger.error(this, methodName, se.toString());
            if (logger.isTraceEnabled()) {
                logger.exception(this, methodName, se);
            }
        } catch (RuleNotFoundException rnfe) {
            if (logger.isTraceEnabled()) {
                logger.exception(this, methodName, rnfe);
            }
            // With no stored rule for the type and no explicit action, the alert is still logged
            // with the standard message, as the log action would.
            String message = rb.getString("logAlertmsg");
            Object[] parms = { tagId, zoneId, eventTime, type, name };
            logger.info(this, methodName, MessageFormat.format(message, parms));
        } catch (Exception e) {
            logger.error(this, methodName, e.toString());
            logger.exception(this, methodName, e);
        } finally {
            if (logger.isTraceEnabled()) {
                logger.traceExit(this, methodName);
            }
        }

        // Measured after the finally block, so it is recorded on a normal end and after a caught
        // exception, but not after the early return for a missing zone.
        long end = System.currentTimeMillis() - start;
        if (PrefDataUpdate.singleton().getPrefUpdateValue() || PrefDataUpdate.singleton().getPrefUpdateDetailValue()) {
            PrefDataUpdate.singleton().updateData(2, 4, tagId, originatingEventId, end,
                            "AlertTaskAgent - " + methodName);
        }
    }

    /**
     * Log a Alerting Error when a Alert cannot complete some action
     * 
     * @param alertType
     * @param alertAttributes
     * @param messageID
     * @param message
     * @param error
     */
    private void escalateAlerting(String alertType, Map<String, String> alertAttributes, String messageID,
                    String message, String error) throws AtlasDBException {
        // Builds one AlertingError from the arguments and inserts it; database failures propagate
        // to the caller as AtlasDBException.
        String methodName = "escalateAlerting";
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceEntry(this, methodName);
        }
        AlertingError alertingError = new AlertingError();
        alertingError.setAlertType(alertType);
        alertingError.setMessageID(messageID);
        alertingError.setMessage(message);
        alertingError.setError(error);
        DBAlertingError dbAlertingError = new DBAlertingError();
        dbAlertingError.create(alertingError);
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceExit(this, methodName);
        }
    }

    // Updating the currentTag table for the alert flag
    private void setAlertFlagForDisplay(String tagID) throws AtlasDBException {
        String methodName = "setAlertFlagForDisplay";
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceEntry(this, methodName);
            RuntimeLogger.singleton().trace(this, methodName, "tagID :" + tagID);
        }

        // Finds the tag's current record and sets its alert flag to Y; database failures reach the
        // caller, which escalates them.
        DBCurrentTag dbCurrentTag = new DBCurrentTag(false);
        CurrentTag updTag = dbCurrentTag.findByTagId(tagID);
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().trace(this, methodName, "CurrentTag :" + updTag.toString());
        }
        dbCurrentTag.updateAlertFlag(updTag, "Y");

        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceExit(this, methodName);
        }
    }

    // Picks actions in priority order: the event's explicit action string, then the system
    // property for LASStationaryMoved or LASManDown, otherwise the parameters of the stored rule
    // named alertTypeName.
    private AlertActions determineActions(String alertTypeName, String alertAction) throws AtlasDBException,
                    RuleNotFoundException {
        AlertActions alertActions = null;
        String methodName = "determineActions";
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceEntry(this, methodName);
            RuntimeLogger.singleton().trace(this, methodName, "alertTypeName :" + alertTypeName);
            RuntimeLogger.singleton().trace(this, methodName, "alertAction :" + alertAction);
        }
        alertActions = new AlertActions();
        // Fetched on every call, though only the two built-in rule branches read it.
        SystemPropertiesManager spManager = SystemPropertiesManager.getInstance();
        if (alertAction != null) {
            // Matching is by substring after upper-casing, so order and separators do not matter;
            // event,custom becomes EVENT,CUSTOM and turns on log and customize but not display.
            alertAction = alertAction.toUpperCase();
            if ((alertAction.indexOf("EVENT"))
                            >= 0)
                alertActions.setLogAlert(true);
            if ((alertAction.indexOf("DISPLAY"))
                            >= 0)
                alertActions.setDisplayAlert(true);
            if ((alertAction.indexOf("CUSTOM"))
                            >= 0)
                alertActions.setCustomizeAlert(true);
        } else if ("LASStationaryMoved".equals(alertTypeName)) {
            // Stationary moved
            String stationaryAlert = spManager.getSystemProperty(
                            "IsStationaryRuleAlertAction",
                            "None").toUpperCase();
            // The default None contains none of the three keywords, so an unset property turns
            // every action off.
            if ((stationaryAlert.indexOf("EVENT"))
                            >= 0)
                alertActions.setLogAlert(true);
            if ((stationaryAlert.indexOf("DISPLAY"))
                            >= 0)
                alertActions.setDisplayAlert(true);
            if ((stationaryAlert.indexOf("CUSTOM"))
                            >= 0)
                alertActions.setCustomizeAlert(true);
        } else if ("LASManDown".equals(alertTypeName)) {
            // Man down
            String stationaryAlert = spManager.getSystemProperty("ManDownRuleAlertAction",
                            "None").toUpperCase();
            // Same keyword test against the man down property, with the same default.
            if ((stationaryAlert.indexOf("EVENT"))
                            >= 0)
            {
                alertActions.setLogAlert(true);
            }
            if ((stationaryAlert.indexOf("DISPLAY"))
                            >= 0)
            {
                alertActions.setDisplayAlert(true);
            }
            if ((stationaryAlert.indexOf("CUSTOM"))
                            >= 0)
            {
                alertActions.setCustomizeAlert(true);
            }
        } else {
            // Other rule names need a stored rule; a missing one raises RuleNotFoundException,
            // which the caller turns into a plain log message.
            DBRules dbRules = new DBRules();
            Rule rule = dbRules.findByRuleName(alertTypeName);
            if (rule == null) {
                throw new RuleNotFoundException();
            }
            HashMap<String, String> ruleParameterMap = parametersListToHashMap(rule.getParameters());
            // The actions then come from the rule's parameters, as read by AlertActions, replacing
            // the empty instance created above.
            alertActions = new AlertActions(ruleParameterMap);
        }

        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().trace(this, methodName, "alertActions :" + alertActions.toString());
            RuntimeLogger.singleton().traceExit(this, methodName);
        }
        return alertActions;
    }

    // Copies each RuleParameter's name and value into a map; a null list gives an empty map, and
    // when names repeat, the later parameter's value wins.
    private HashMap<String, String> parametersListToHashMap(List parametersList) {
        String methodName = "parametersListToHashMap";
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceEntry(this, methodName);
        }
        if (parametersList != null) {
            int size = parametersList.size();
            for (int i = 0; i < size; i++) {
                RuleParameter ruleParameter = (RuleParameter) parametersList.get(i);
                parametersMap.put(ruleParameter.getName(), ruleParameter.getValue());
                if (RuntimeLogger.singleton().isTraceEnabled()) {
                    RuntimeLogger.singleton().trace(this, methodName,
                                    ruleParameter.getName() + " = " + ruleParameter.getValue());
                }
            }
        }
        if (RuntimeLogger.singleton().isTraceEnabled()) {
            RuntimeLogger.singleton().traceExit(this, methodName);
        }
        return parametersMap;
    }
}
